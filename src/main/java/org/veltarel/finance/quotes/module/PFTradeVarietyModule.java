/*
 * Trading variety settings with Gson annotations renaming some fields and Java defaults such as
 * minUnit 0.01 and digits 2.
 */
package org.veltarel.finance.quotes.module;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * <p>
 * 品种信息类
 */
public class PFTradeVarietyModule extends BaseModel {

    public String FinanceID = "";
    public String AgreementCode = "";
    public String AgreementNo = "";
    public String RangePercent = "";
    public String CautionMoneyPercent = "";
    /**
     * Read from the JSON key MinTrade rather than minUnit.
     */
    @SerializedName("MinTrade")
    public double minUnit = 0.01;
    public int Unit;
    @Expose
    public int digits = 2;
    public int Ratio;
    /**
     * Mapped from the JSON key diff and kept as a string defaulting to "10".
     */
    @SerializedName("diff")
    public String productCount = "10";
    public int type = 0;
}
