package com.kingbi.corechart.data;

/** Where a DRAWTEXT call puts its text at one bar; -100000 when it draws nothing there. */
public class KIndicatorTextData {
    private double price;

    public double getPrice() {
        return price;
    }
}
