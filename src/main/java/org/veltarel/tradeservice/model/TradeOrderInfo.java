/*
 * Plain mutable holder for one order's pricing, quantity, remark and flag values, with no
 * behavior.
 */
package org.veltarel.tradeservice.model;

public class TradeOrderInfo {
    public double price;
    public int direction;
    public int orderType;
    public double limitPrice;
    public int quantity;
    public String remark;
    public boolean enabled;
    public double percent;
}
