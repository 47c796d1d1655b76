/*
 * A QuotesBean that adds a list of further QuotesBean entries.
 */
package org.veltarel.finance.quotes.list.module;

import java.util.ArrayList;

import org.veltarel.finance.bean.QuotesBean;

/**
 * 大品种,有可能是一个特殊的bean
 */
public class BigQuotesBean extends QuotesBean {

    public ArrayList<QuotesBean> list;/*小的品种列表*/

}
