/*
 * Candlestick payload made of a time string, an info header, an int type, a CandleBean list and a
 * list of CandleItemTime entries.
 */
package org.veltarel.finance.quotes.module;

import java.util.ArrayList;

import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.finance.quotes.detail.module.CandleBean;

public class CandleStickModule extends BaseModel {

    public String time;
    public InfoEntity info;
    public int type;

    public ArrayList<CandleBean> candle;
    public ArrayList<CandleItemTime> candle_ts;

    /**
     * Static nested type, so it can be created without an enclosing CandleStickModule; holds four
     * long fields.
     */
    public static class CandleItemTime extends BaseModel{
        public long o;
        public long c;
        public long h;
        public long l;
    }

    /**
     * Static nested header with name, id and a long timestamp; vt starts at 0.
     */
    public static class InfoEntity extends BaseModel{
        public String name;
        public String id;
        public long timestamp;
        public int vt = 0;

    }
}
