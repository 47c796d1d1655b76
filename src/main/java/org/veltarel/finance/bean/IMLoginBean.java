/*
 * Network model holding a chat login username, password and nickname, all empty by default.
 */
package org.veltarel.finance.bean;

import org.veltarel.baseModule.netmodel.BaseModel;

public class IMLoginBean extends BaseModel {

    public String username = "";

    public String password = "";

    public String nickname = "";

}
