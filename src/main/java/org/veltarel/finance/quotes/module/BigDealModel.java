/*
 * Holds one contract's large-trade data: its qid and base name, a range string, the trading-time
 * windows and the list of individual large trades. Both nested types are non-static inner classes,
 * so each instance belongs to an enclosing BigDealModel instance.
 */
package org.veltarel.finance.quotes.module;

import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;

public class BigDealModel extends BaseModel {

    public String qid;
    public String baseName;

    public String bigDealRange;

    /**
     * 成交时间段，start、end，都是周期内前面秒数之后
     */
    public List<BigDealRangs> tradeTimeRanges;

    public List<BigDealItem> items;

    public class BigDealRangs extends BaseModel {
        public long start;
        public long end;

    }

    /**
     * One large trade: a long time, price and margin strings, an int volume and an int price type.
     */
    public class BigDealItem extends BaseModel {
        public long time;
        public String price;
        public int vol;
        public int priceType;
        public String margin;
        public String positionVolDifference;
    }


}
