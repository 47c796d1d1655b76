package org.veltarel.finance.bean;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * Jump target for opening an account; every field starts empty rather than null.
 */
public class OpenAccountJumpBean extends BaseModel {

    /**
     * name : 示例期货
     * action : open
     * detail : https://open.example/manager_protocol.html
     * desc :
     */

    public String name = "";
    public String action = "";//open:直接跳转 info：跳转http
    public String detail = "";//action=open：address action=http:url
    public String desc = "";

}
