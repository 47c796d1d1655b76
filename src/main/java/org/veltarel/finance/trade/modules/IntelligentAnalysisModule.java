/*
 * Response model for an indicator-based buy, wait or sell analysis. The data block holds overall
 * tallies, one entry per technical indicator, and a moving-average block with its own tallies and
 * per-line entries.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 智能分析：技术指标与均线的买卖判断
 */
public class IntelligentAnalysisModule extends BaseRespModel {
    public DataBean data;

    public static class DataBean extends BaseModel {
        public long time;
        /**
         * These are plain counts as received. Nothing in this class recomputes them from items or
         * ma, so they can disagree with the lists if the data does.
         */
        public int buyCount, waitCount, sellCount;
        public ArrayList<ItemsBean> items;
        public Ma ma;

        /** 均线的汇总与各条均线 */
        public static class Ma extends BaseModel {
            public int buyCount, waitCount, sellCount;
            public ArrayList<MaBean> list;
        }

        /** 一项技术指标：resultCode 1 买入、-1 卖出、0 中性 */
        public static class ItemsBean extends BaseModel {
            public String indexName, indexValue, desc, resultDesc;
            public int resultCode;
            public boolean isEmpty;
        }

        /** 一条均线：resultCode 同上 */
        public static class MaBean extends BaseModel {
            public String name, ma, advice;
            public int resultCode;
            public boolean isEmpty;
        }
    }
}
