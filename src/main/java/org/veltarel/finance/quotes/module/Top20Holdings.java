/*
 * Top 20 holdings section: a trade date, key and value display lists, separate buy and sell
 * holding series, and nested DataLineModel lists for several lines.
 */
package org.veltarel.finance.quotes.module;

import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.finace.module.DataDisplaysModel;
import org.veltarel.finace.module.DataLineModel;

public class Top20Holdings extends BaseModel {

    public String tradeDate;

    public List<DataDisplaysModel> keyDisplays;
    public List<DataDisplaysModel> valueDispalys;

    /**
     * The sell and buy series both use Top20BuySellHoldingsItem, one entry per trade date.
     */
    public List<Top20BuySellHoldingsItem> sellHoldingList;
    public List<Top20BuySellHoldingsItem> buyHoldingsList;
    /**
     * 多条折线图
     */
    public List<List<DataLineModel>> multyModels;
}
