package com.kingbi.corechart.data;

/**
 * Main-chart entry of the time-share and five-day charts: the running average price up to this
 * point of the day, with the running sums it was computed from.
 */
public class AverageEntry extends MainEntry {
    private float averagePrice;
    double sumAmount;
    double sumVolume;
    double sumClose;
    int count;
    private double dealMoney;
    private double dealVolume;

    public float getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(float averagePrice) {
        this.averagePrice = averagePrice;
    }

    /** The quote's own total amount of the day, as the last point's live update brings it. */
    public void setDealMoney(double dealMoney) {
        this.dealMoney = dealMoney;
    }

    public double getDealMoney() {
        return dealMoney;
    }

    /** The quote's own total volume of the day. */
    public void setDealVolume(double dealVolume) {
        this.dealVolume = dealVolume;
    }

    public double getDealVolume() {
        return dealVolume;
    }
}
