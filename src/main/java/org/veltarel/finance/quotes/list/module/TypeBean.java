/*
 * Holds one quote category: a name, an id, an icon, a selection flag, an int type, an isMain
 * string and the QuotesBean list it contains. Quotes are added one at a time or replaced as a
 * whole list, and isFromType tests whether a quote is in the list.
 */
package org.veltarel.finance.quotes.list.module;

import java.util.ArrayList;

import org.ellalix.log.LogUtil;
import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.finance.bean.QuotesBean;

/**
 * 品种实体类
 *
 */
public class TypeBean extends BaseModel {

    public String tname = "";/*品种名称*/
    public String tid = "";/*品种id*/
    public String icon = "";/*品种icon*/
    public boolean isSelected = false;/*是否被选中*/
    public int type;/*品种类型*/
    public ArrayList<QuotesBean> quotes = new ArrayList<>();/*该品种下的所有报价list*/
    /**
     * A string flag that starts at "0", not a boolean.
     */
    public String isMain = "0";

    /**
     * 添加品种
     */
    public void addQuotes(QuotesBean quotesBean) {
        quotes.add(quotesBean);
    }

    public void setQuotesList(ArrayList<QuotesBean> list) {
        // Swaps the list reference; passing null makes addQuotes and isFromType throw.
        this.quotes = list;
    }

    public ArrayList<QuotesBean> getQuotesList() {
        return this.quotes;
    }

    /**
     * 设置品种的名称
     */
    public void setTypeName(String tname) {
        this.tname = tname;
    }

    /**
     * 获取品种的名称
     */
    public String getTypeName() {
        return this.tname;
    }

    /**
     * 设置品种的id
     */
    public void setTypeId(String tid) {
        this.tid = tid;
    }

    /**
     * 获取品种的id
     */
    public String getTypeId() {
        return this.tid;
    }

    /**
     * 根据quotesBean判断是否属于该品种，属于时返回"1"，否则返回null
     */
    public String isFromType(QuotesBean quotesBean) {

        // contains relies on QuotesBean.equals, which compares identity unless QuotesBean
        // overrides it.
        if (this.quotes.contains(quotesBean)) {
            // Logs the type name at verbose level on every match.
            LogUtil.verbose("isFromType", this.tname);
            return "1";
        }
        return null;
    }

    @Override
    public String toString() {
        // Prints the whole quotes list, so the output grows with the number of quotes.
        return "TypeBean{" +
                "tname='" + tname + '\'' +
                ", tid='" + tid + '\'' +
                ", icon='" + icon + '\'' +
                ", isSelected=" + isSelected +
                ", type=" + type +
                ", quotes=" + quotes +
                ", isMain='" + isMain + '\'' +
                '}';
    }
}
