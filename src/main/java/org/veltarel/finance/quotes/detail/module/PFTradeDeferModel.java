/*
 * Deferral fee record with date, name, deal price, quote id and direction, all kept as strings
 * that default to empty.
 */
package org.veltarel.finance.quotes.detail.module;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 递延费
 */

public class PFTradeDeferModel extends BaseModel {

    public String date = "";
    public String name = "";
    public String dealPrice = "";
    public String qid = "";
    public String direction = "";

}
