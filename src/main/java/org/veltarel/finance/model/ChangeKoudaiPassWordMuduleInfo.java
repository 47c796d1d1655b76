package org.veltarel.finance.model;

import org.veltarel.baseModule.mvp.BaseRespModel;

/**
 * 修改登录密码接口的返回
 */
public class ChangeKoudaiPassWordMuduleInfo extends BaseRespModel {
}
