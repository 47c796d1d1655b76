/*
 * The dialog that a server response can carry: title, text, one action button and the button text
 * for cancel mode. BaseResponse.dialog holds it. The strings default to empty, and the button can
 * be null.
 */
package org.veltarel.baseModule.netmodel;

public class BaseResp1014 extends BaseModel {

    public String dialog_title = "";   //弹框标题
    public String dialog_text = "";    //弹框文案
    public BaseDialogButtonModel dialog_button;  //按钮信息
    public String cancel_btn_text = ""; //取消模式下的按钮文案

    /**
     * 按钮信息
     */
    public static class BaseDialogButtonModel extends BaseModel {
        public String btn_text = "";   //按钮名称
        public String btn_action = "";   //按钮行为
        public String btn_action_detail = "";  //按钮行为扩展
    }
}
