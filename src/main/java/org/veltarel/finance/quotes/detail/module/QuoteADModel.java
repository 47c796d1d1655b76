package org.veltarel.finance.quotes.detail.module;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 广告
 */
public class QuoteADModel extends BaseModel {
    public String advertisingIcon = "";//图标地址
    public String advertisingDesc = "";//描述
    public String advertisingActionType = "";//跳转类型 1网站 2版内
    /**
     * Target for the Android client, read together with the action type above.
     */
    public String advertisingActionAndroid = "";//跳转地址
}
