/*
 * Rise and fall row that can nest child rows of the same type through subList; itemType defaults
 * to 0.
 */
package org.veltarel.finance.quotes.module;

import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * <p>
 * 主力合约的涨跌幅
 */
public class MainRiseAndFallModel extends BaseModel {

    public String name = "";
    public String mp = "";
    public String id;
    public String typeId;
    public List<MainRiseAndFallModel> subList;
    public int itemType = 0;
}
