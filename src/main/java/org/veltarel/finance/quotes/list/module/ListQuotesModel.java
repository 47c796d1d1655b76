/*
 * Payload with an id, a name, a child flag and a flat QuotesBean list; id and name start as empty
 * strings rather than null.
 */
package org.veltarel.finance.quotes.list.module;

import java.util.ArrayList;

import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.finance.bean.QuotesBean;

/**
 *  @desc 报价数据存放实体类
 *
 */
public class ListQuotesModel extends BaseModel{
    public String id="";
    public String name="";
    public boolean hasChild;
    public ArrayList<QuotesBean > list;
}
