/*
 * Bull and bear counts as strings with a name, two int fields defaulting to 0 and an isKoudai
 * flag.
 */
package org.veltarel.finance.quotes.module;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * <p>
 * 看涨看跌类型
 */
public class VolPercentModule extends BaseModel {

    public String bullNum = "";
    public String bearNum = "";
    public String name = "";
    public int type = 0;
    public int seria = 0;
    public boolean isKoudai;
}
