/*
 * Holds one indicator result: chart indicator data with its candle, indicator and K types, a
 * position and an update flag.
 */
package org.veltarel.finance.quotes.indicator.module;

import com.kingbi.corechart.data.KIndicatorData;

import org.veltarel.baseModule.netmodel.BaseModel;

public class ResultData extends BaseModel {

    public int candleType;
    public KIndicatorData indicatorData;
    public int indicatorType;
    public int position;
    public int kType;
    public boolean update;
}
