/*
 * One unit conversion entry that pairs a quote id with a display name and a unit.
 */
package org.veltarel.finance.quotes.detail.module;

import org.veltarel.baseModule.netmodel.BaseModel;

public class QuoteConversionModel extends BaseModel {

    public String qid = "";
    public String name = "";
    public String unit = "";
    public String convertName;//切成相同单位的qid中的币种名称
}
