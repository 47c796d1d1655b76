/*
 * Holds a channel string, a level and an int setting that defaults to 0.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 功能：视频直播实体类
 */

public class VideoConfigModule extends BaseModel {
    public String channel;
    public int c_level;

    public int sl_future_open = 0;   //0:库存 1:开仓小于库存 2: 开库存
}
