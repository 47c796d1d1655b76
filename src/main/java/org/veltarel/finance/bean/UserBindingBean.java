package org.veltarel.finance.bean;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 第三方账号绑定信息（UserData 按 qq / weixin / sina 分别保存）
 */
public class UserBindingBean extends BaseModel {
    /** 绑定的第三方：qq / weixin / sina */
    public String authLoginType = "";
}
