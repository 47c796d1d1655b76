/*
 * Response wrapper whose data field carries one TimeChartModule.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class TimeChartModuleInfo extends BaseRespModel {
    public TimeChartModule data;
}
