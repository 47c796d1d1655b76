/*
 * Extra quote details: exchange identity, current unit and quote id, trading status, decimal
 * digits, and a list of unit conversion options.
 */
package org.veltarel.finance.quotes.detail.module;

import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;

public class QuoteExtraModel extends BaseModel {
    public String exchangeId;
    public String exchangeInfoName = "";
    public String nowUnit = "";
    public String nowQid;
    // 交易状态
    public boolean canTrade;
    public int digits;

    public List<QuoteConversionModel> unitConversion;
}
