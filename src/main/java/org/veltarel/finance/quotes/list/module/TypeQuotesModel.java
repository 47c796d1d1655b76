/*
 * Payload with an id, a name, a child flag and BigQuotesBean entries, each of which carries its
 * own nested quote list.
 */
package org.veltarel.finance.quotes.list.module;

import java.util.ArrayList;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 *  @desc 根据品种id获取报价接口数据存放实体类
 *
 */
public class TypeQuotesModel extends BaseModel{
    public String id="";
    public String name="";
    public boolean hasChild;
    public ArrayList<BigQuotesBean > list;
}
