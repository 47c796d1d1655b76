/*
 * Extends QuotesBean with a hasChild flag and a nested list of QuotesBean.
 */
package org.veltarel.finance.quotes.module;

import java.util.List;

import org.veltarel.finance.bean.QuotesBean;

public class QuoteSubTypeItem extends QuotesBean {

    public boolean hasChild;

    public List<QuotesBean> list;

}
