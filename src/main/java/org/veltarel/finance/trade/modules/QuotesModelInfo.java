/*
 * Batch quote response holding a list of QuotesBean. The no-argument constructor leaves data null,
 * and the other constructor wraps an existing list.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.finance.bean.QuotesBean;

/**
 * 批量报价的返回：data 为报价列表
 */
public class QuotesModelInfo extends BaseRespModel {
    public ArrayList<QuotesBean> data;

    public QuotesModelInfo() {
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through here.
     */
    public QuotesModelInfo(ArrayList<QuotesBean> data) {
        this.data = data;
    }
}
