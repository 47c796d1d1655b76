package org.veltarel.finance.arouter.map;

import org.ellalix.arouter.BaseIProvider;

/***
 * 地图模块
 */
public interface MapIProvider extends BaseIProvider {

}
