package com.kingbi.corechart.data;

/** One bar of a PARTLINE2 line: its price (-100000 where the line is off) and colour name. */
public class KIndicatorPartLineData {
    private double price;
    private String color;

    public double getPrice() {
        return price;
    }
}
