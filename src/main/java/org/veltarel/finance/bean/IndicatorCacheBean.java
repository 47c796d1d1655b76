/*
 * Plain holder, not a network model, for an indicator's type, item kind, closed flag and title.
 */
package org.veltarel.finance.bean;

public class IndicatorCacheBean {
    public int type = -1;
    public int itemType = 0;
    public boolean isClosed;
    public String title = "";

    public IndicatorCacheBean(int type, int itemType) {
        this.type = type;
        this.itemType = itemType;
    }
}
