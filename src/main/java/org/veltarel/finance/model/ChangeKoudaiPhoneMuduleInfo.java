package org.veltarel.finance.model;

import org.veltarel.baseModule.mvp.BaseRespModel;

/**
 * 更换手机号接口的返回
 */
public class ChangeKoudaiPhoneMuduleInfo extends BaseRespModel {
}
