/*
 * Holds margin detail data: a single BBRBean, a list of BBRBean entries, and one deferral fee
 * record stored under the key extention.
 */
package org.veltarel.finance.quotes.detail.module;

import java.util.ArrayList;

import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.finance.bean.BBRBean;

/**
 * 保证金加载详情
 */

public class PFTradeDeferAndVolModule extends BaseModel {
    public BBRBean bbrData;//只有一个
    public ArrayList<BBRBean> bbrDataList;//有集合

    public PFTradeDeferModel extention;//只有一个
}
