/*
 * Describes one bottom tab: its position, which defaults to 3, two icons and a label.
 */
package org.veltarel.finance.init;

import org.veltarel.baseModule.netmodel.BaseModel;

public class TabModule extends BaseModel {
    public int pos = 3;
    public String icon = "";
    public String s_icon = "";
    public String text = "";
}
