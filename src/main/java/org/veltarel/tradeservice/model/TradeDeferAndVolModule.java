/*
 * Carries one BBRBean and a list of BBRBean as a BaseModel payload.
 */
package org.veltarel.tradeservice.model;

import java.util.ArrayList;

import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.finance.bean.BBRBean;

public class TradeDeferAndVolModule extends BaseModel {
    public BBRBean bbrData;
    public ArrayList<BBRBean> bbrDataList;
}
