/*
 * Seasonal series header with name, long updateTime, show name and description, followed by its
 * QuotesSeasonItemModule entries.
 */
package org.veltarel.finance.quotes.module;

import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * <p>
 * 季节性时间序列 model
 */
public class QuotesSeasonModule extends BaseModel {


    public String name;
    public long updateTime;
    public String seasonShowName;
    public String description;
    public List<QuotesSeasonItemModule> datas;
}
