/*
 * Two string fields initialised to empty strings, so they start non-null.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 预测行情：关联的行情 qid 与气泡文案
 */
public class ForecastQuoteDetail extends BaseModel {
    public String qid = "";
    public String bubbleCopywriting = "";
}
