/*
 * One ranked holding row with name, int sort order, change and number strings, plus the
 * isTopMaxThree and isTopMinThree flags.
 */
package org.veltarel.finance.quotes.module;

import org.veltarel.baseModule.netmodel.BaseModel;

public  class PositionItem  extends BaseModel {
    public String futuresName;
    public int futuresSort;
    public String incReduction;
    public String number;
    public boolean isTopMaxThree;
    public boolean isTopMinThree;

}
