/*
 * Holds the chart's start and end timestamps together with a list of TimeChartModule series.
 */
package org.veltarel.finance.quotes.detail.module;

import java.util.ArrayList;

import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.finance.trade.modules.TimeChartModule;

public class PKChartModule extends BaseRespModel {

    public long startT;//开始时间戳
    public long endT;//结束时间戳
    public ArrayList<TimeChartModule> data;
}
