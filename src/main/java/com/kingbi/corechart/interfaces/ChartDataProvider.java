package com.kingbi.corechart.interfaces;

import com.kingbi.corechart.data.CandleData;

/** A chart whose candle data others read. */
public interface ChartDataProvider {
    CandleData getCandleData();
}
