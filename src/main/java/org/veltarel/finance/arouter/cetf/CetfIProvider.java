package org.veltarel.finance.arouter.cetf;

import org.ellalix.arouter.BaseIProvider;

/**
 * @功能 cetf module 对外暴露方法
 */

public interface CetfIProvider extends BaseIProvider {


}
