/*
 * Response wrapper whose data field holds the extra quote details.
 */
package org.veltarel.finance.quotes.detail.module;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class QuoteExtraModuleInfo extends BaseRespModel {
    public QuoteExtraModel data;
}
