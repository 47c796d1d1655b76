package org.veltarel.finance.arouter.circle;

import org.ellalix.arouter.BaseIProvider;

/**
 * @功能 circle module 对外暴露方法
 */

public interface CircleIProvider extends BaseIProvider {

}
