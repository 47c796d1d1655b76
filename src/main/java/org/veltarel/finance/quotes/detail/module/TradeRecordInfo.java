/*
 * Response wrapper whose data field is a list of trade record rows.
 */
package org.veltarel.finance.quotes.detail.module;

import java.util.ArrayList;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class TradeRecordInfo extends BaseRespModel {
    public ArrayList<TradeRecordModule> data;
}
