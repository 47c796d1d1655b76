package org.veltarel.finance.arouter.app;

import org.ellalix.arouter.BaseIProvider;

/**
 * @功能 app module 对外暴露方法
 */

public interface AppIProvider extends BaseIProvider {

}
