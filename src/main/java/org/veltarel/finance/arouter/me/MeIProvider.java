package org.veltarel.finance.arouter.me;

import org.ellalix.arouter.BaseIProvider;

/**
 * @功能 me module 对外暴露方法
 */

public interface MeIProvider extends BaseIProvider {

}
