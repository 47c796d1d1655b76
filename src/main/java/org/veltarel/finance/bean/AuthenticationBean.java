/*
 * Network model holding a verification type code and its review status code.
 */
package org.veltarel.finance.bean;

import org.veltarel.baseModule.netmodel.BaseModel;

public class AuthenticationBean extends BaseModel {

    public int type;  //实名 4 手机号  3

    public int authenticationStatus;   //0未认证，2.审核中 3.审核失败、1.审核成功

}
