/*
 * Response model with a status code, a description and an optional dialog, built on BaseModel. Its
 * nested types hold the same dialog and button fields as BaseResp1014 and its button class.
 */
package org.veltarel.baseModule.mvp;

import android.os.Parcel;

import org.veltarel.baseModule.netmodel.BaseModel;

public class BaseRespModel extends BaseModel {
    public int status;
    public String desc = "";
    public CustomResp1014 dialog;

    public static class CustomResp1014 extends BaseModel {
        public String dialog_title = "";   //弹框标题
        public String dialog_text = "";    //弹框文案
        public DialogButtonModel dialog_button;  //按钮信息
        public String cancel_btn_text = ""; //取消模式下的按钮文案
    }

    /**
     * 按钮信息
     */
    public static class DialogButtonModel extends BaseModel {
        public String btn_text = "";   //按钮名称
        public String btn_action = "";   //按钮行为
        public String btn_action_detail = "";  //按钮行为扩展
    }

    public BaseRespModel() {
    }

    protected BaseRespModel(Parcel in) {
        super(in);
    }

    @Override
    public String toString() {
        // Only status and desc are printed; dialog is left out.
        return "status: " + status + "\tdesc: " + desc;
    }
}
