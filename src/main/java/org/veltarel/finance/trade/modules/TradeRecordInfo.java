/*
 * Response wrapper whose data field holds a list of TradeRecordModule entries.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class TradeRecordInfo extends BaseRespModel {
    public ArrayList<TradeRecordModule> data;
}
