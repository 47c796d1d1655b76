/*
 * Data holder for one bank entry: an id, a name, an int item type, a selection flag and its
 * QuotesBean list.
 */
package org.veltarel.finance.quotes.list.module;

import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.finance.bean.QuotesBean;

public class BankVarietyBean extends BaseModel {

    public String id;
    public String bankName;
    public int itemType;
    public boolean isSelected;
    public List<QuotesBean> list;

}
