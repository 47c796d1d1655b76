package org.veltarel.finance.arouter.niubiliby;

import org.ellalix.arouter.BaseIProvider;

/**
 * @功能 niubili module 对外暴露方法
 */

public interface NBIProvider extends BaseIProvider {

}
