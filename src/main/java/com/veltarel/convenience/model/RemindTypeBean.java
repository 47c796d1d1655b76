/*
 * A named group of quotes with id, icon, type, main and selection flags, whose quote list can be
 * grown, replaced or tested for membership.
 */
package com.veltarel.convenience.model;

import java.util.ArrayList;

import org.ellalix.log.LogUtil;
import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.finance.bean.QuotesBean;

public class RemindTypeBean  extends BaseModel{


    public String tname = "";
    public String tid = "";
    public ArrayList<QuotesBean> quotes;
    public String icon = "";
    public int type;
    public boolean isSelected = false;

    public String isMain = "0";

    public RemindTypeBean() {
        // quotes starts as an empty list so that addQuotes and isFromType work right after
        // construction; after setQuotesList(null) both would throw NullPointerException.
        quotes = new ArrayList<>();
        tname = "";
    }

    public void addQuotes(QuotesBean bean) {
        quotes.add(bean);
    }

    public void setQuotesList(ArrayList<QuotesBean> list) {
        // Stores the caller's list itself, not a copy, so later changes made through either
        // reference show in both.
        this.quotes = list;
    }
    public ArrayList<QuotesBean> getQuotesList() {
        return this.quotes;
    }


    public void setTypeName(String name) {
        this.tname = name;
    }
    public String getTypeName() {
        return tname;
    }

    public void setTypeId(String typeId) {
        this.tid = typeId;
    }
    public String getTypeId() {
        return tid;
    }

    //判断指定商品是否在该分组中
    public String isFromType(QuotesBean qb){
        // Membership uses ArrayList.contains and so goes by QuotesBean.equals; a match logs the
        // group name and returns "1", and no match returns null rather than "0".
        if (quotes.contains(qb)) {
            LogUtil.debug("isFromType", this.tname);
            return "1";
        }
        return null;
    }

}
