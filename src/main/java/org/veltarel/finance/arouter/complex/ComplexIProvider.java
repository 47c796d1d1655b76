package org.veltarel.finance.arouter.complex;

import org.ellalix.arouter.BaseIProvider;

/**
 * @功能 complex module 对外暴露方法
 */

public interface ComplexIProvider extends BaseIProvider {

}
