/*
 * Indicator list entry: name, type, and checked and locked flags, starting unchecked and locked.
 */
package org.veltarel.finance.quotes.indicator.module;

import org.veltarel.baseModule.netmodel.BaseModel;

public class IndicatorModule extends BaseModel {
    public boolean checked = false;
    public boolean locked = true;

    public int type=0;
    public String name = "";
}
