/*
 * Shows a dialog-styled screen with a title, a message and one or two buttons, and runs the
 * confirm button's action. The static openActivity overloads copy a response's dialog fields into
 * intent extras and start this activity. When the response has no dialog they only show its
 * description as a toast. The String overloads build such a response and delegate. onCreate finds
 * the views and bindIntentData reads the same extra keys back, so the keys written in openActivity
 * and read there must match; onClick then uses the stored action fields to open a native page,
 * post a scheme event or open a web page before closing.
 */
package org.veltarel.finance.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gkoudai.middleware.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.ellalix.log.LogUtil;
import org.ellalix.router.Router;
import org.ellalix.toast.ToastUtils;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.baseModule.netmodel.BaseResponse;
import org.veltarel.finance.arouter.login.LoginHelper;
import org.veltarel.finance.event.SchemeEvent;
import org.veltarel.finance.util.CommonUtils;

public class NoticeActivity extends AbstractActivity implements View.OnClickListener {
    TextView titleView;
    TextView contentView;

    Button cancelButton;
    Button okButton;
    /**
     * Overwritten by bindIntentData from the extras, which can leave these null when an extra is
     * absent.
     */
    private String btnAction = "";
    private String btnActionDetail = "";
    /**
     * Set false only when the extras say there is no action button; the confirm button is then
     * hidden.
     */
    private boolean hasButton=true;

    public static void openActivity(Context context, BaseResponse baseModel) {
        // With no dialog payload nothing is started; only the description is shown as a toast.
        if (baseModel.dialog == null) {
            ToastUtils.show(context, baseModel.desc);
            return;
        }
        Intent intent = new Intent(context, NoticeActivity.class);
        // Starting an activity from a context that is not an activity requires the new-task flag;
        // clear-top is added alongside it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        LogUtil.warn("NoticeActivity----baseModel.dialog.dialog_title---"+baseModel.dialog.dialog_title);
        LogUtil.warn("NoticeActivity----baseModel.dialog.dialog_text---"+baseModel.dialog.dialog_text);
        intent.putExtra("title", baseModel.dialog.dialog_title);
        intent.putExtra("text", baseModel.dialog.dialog_text);
        intent.putExtra("cancel_btn_text", baseModel.dialog.cancel_btn_text);

        // Without a button model, hasBtn false tells bindIntentData to hide the confirm button and
        // relabel cancel.
        if (baseModel.dialog.dialog_button == null) {
            intent.putExtra("hasBtn", false);
        } else {
            intent.putExtra("hasBtn", true);
            intent.putExtra("btnText", baseModel.dialog.dialog_button.btn_text);
            intent.putExtra("btnAction", baseModel.dialog.dialog_button.btn_action);
            intent.putExtra("btnActionDetail", baseModel.dialog.dialog_button.btn_action_detail);
        }

        context.startActivity(intent);
    }

    /**
     * Same packing as the BaseResponse overload, for the other response type; both must write
     * identical keys.
     */
    public static void openActivity(Context context, BaseRespModel baseModel) {
        if (baseModel.dialog == null) {
            ToastUtils.show(context, baseModel.desc);
            return;
        }
        Intent intent = new Intent(context, NoticeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        LogUtil.warn("NoticeActivity----baseModel.dialog.dialog_title---"+baseModel.dialog.dialog_title);
        LogUtil.warn("NoticeActivity----baseModel.dialog.dialog_text---"+baseModel.dialog.dialog_text);
        intent.putExtra("title", baseModel.dialog.dialog_title);
        intent.putExtra("text", baseModel.dialog.dialog_text);
        intent.putExtra("cancel_btn_text", baseModel.dialog.cancel_btn_text);

        if (baseModel.dialog.dialog_button == null) {
            intent.putExtra("hasBtn", false);
        } else {
            intent.putExtra("hasBtn", true);
            intent.putExtra("btnText", baseModel.dialog.dialog_button.btn_text);
            intent.putExtra("btnAction", baseModel.dialog.dialog_button.btn_action);
            intent.putExtra("btnActionDetail", baseModel.dialog.dialog_button.btn_action_detail);
        }

        context.startActivity(intent);
    }

    // 使用弹框形式显示提示文字
    public static void openActivity(Context context, String content) {

        // Null or empty content starts nothing and shows no toast.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        BaseRespModel baseModel = new BaseRespModel();
        baseModel.dialog = new BaseRespModel.CustomResp1014();
        baseModel.dialog.dialog_text = content;
        // No button model is set, so the dialog shows a single button carrying this fixed label.
        baseModel.dialog.cancel_btn_text = "我知道了";
        openActivity(context, baseModel);

    }

    /**
     * Adds a button model, so the confirm button appears with btnText and runs btnAction with
     * btnActionDetai when tapped.
     */
    public static void openActivity(Context context, String content, String btnText,
                                    String cancelText, String btnAction, String btnActionDetai) {

        if (TextUtils.isEmpty(content)) {
            return;
        }
        BaseRespModel baseModel = new BaseRespModel();
        baseModel.dialog = new BaseRespModel.CustomResp1014();
        baseModel.dialog.dialog_text = content;
        baseModel.dialog.cancel_btn_text = cancelText;

        baseModel.dialog.dialog_button = new BaseRespModel.DialogButtonModel();
        baseModel.dialog.dialog_button.btn_action = btnAction;
        baseModel.dialog.dialog_button.btn_text = btnText;
        baseModel.dialog.dialog_button.btn_action_detail = btnActionDetai;
        openActivity(context, baseModel);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_notice);
        titleView = (TextView) findViewById(R.id.public_dl_tv_title);
        contentView = (TextView) findViewById(R.id.dl_tv_content);
        cancelButton = (Button) findViewById(R.id.dl_btn_bottom_cancel);
        okButton = (Button) findViewById(R.id.dl_btn_bottom_ok);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        setSwipeBackEnable(false);
        ButterKnife.bind(this);

        // Without an intent there is nothing to show, so it closes and returns before
        // bindIntentData reads any extras.
        if (getIntent() == null) {
            finish();
            ToastUtils.show(getApplicationContext(), "读取数据错误");
            return;
        }


        bindIntentData();
    }

    private void bindIntentData() {
        String title = getIntent().getStringExtra("title");
        // A missing or empty title falls back to the confirm_title string.
        if (TextUtils.isEmpty(title)) {
            this.titleView.setText(R.string.confirm_title);
        } else {
            this.titleView.setText(title);
        }
        LogUtil.warn("NoticeActivity----getStringExtra------"+getIntent().getStringExtra("text"));
        LogUtil.warn("NoticeActivity----setText---"+(TextUtils.isEmpty(getIntent().getStringExtra("text"))?"":getIntent().getStringExtra("text")));
        // A missing message shows as empty text.
        contentView.setText(TextUtils.isEmpty(getIntent().getStringExtra("text")) ? "" : getIntent().getStringExtra("text"));

        // Defaults to true, so an intent without this extra keeps the confirm button.
        hasButton = getIntent().getBooleanExtra("hasBtn", true);

        if (!hasButton) {
            okButton.setVisibility(View.GONE);
            // With a single button the cancel button carries the ensure label, which a non-empty
            // cancel text below still replaces.
            cancelButton.setText(getResources().getText(R.string.ensure));

        } else {
            okButton.setText(TextUtils.isEmpty(getIntent().getStringExtra("btnText")) ?
                    getResources().getText(R.string.ensure) :
                    getIntent().getStringExtra("btnText"));
        }
        String cancelBtnText = getIntent() != null ? getIntent().getStringExtra("cancel_btn_text") : "";
        // Only a non-empty cancel text overrides the label; otherwise the layout's or the ensure
        // label stays.
        if (!TextUtils.isEmpty(cancelBtnText)) {
            cancelButton.setText(cancelBtnText);

        }
        btnAction = getIntent().getStringExtra("btnAction");
        btnActionDetail = getIntent().getStringExtra("btnActionDetail");
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == R.id.dl_btn_bottom_ok) {
            if (!hasButton) {
                finish();
            } else {
                try {
                    if (TextUtils.equals("PAGE", btnAction)) { // 原生页面
                        String routerUrl = "";
                        if (btnActionDetail.startsWith("scheme:")) {
                            if (btnActionDetail.split("scheme:").length > 1) {
                                routerUrl = btnActionDetail.split("scheme:")[1];
                            }
                            // Only a URL containing a fixed substring is posted as a SchemeEvent;
                            // any other scheme URL opens nothing and the screen just closes.
                            if (routerUrl.contains("icbc")) {
                                SchemeEvent tuEvent = new SchemeEvent();
                                tuEvent.url = routerUrl;
                                EventBus.getDefault().post(tuEvent);
                            }
                        } else {
                            HashMap<String, String> params = new HashMap<>();
                            // The detail is resolved to an activity class, and the params map
                            // passed in is read afterwards to copy each entry into the intent
                            // extras.
                            Class clazz = CommonUtils.loadClassWithParams(btnActionDetail, params);
                            // When the resolved class is the register class, the login flow starts
                            // instead of that class.
                            if (clazz == LoginHelper.getRegisterClass()) {
                                LoginHelper.startLogin(this, "", "", -1);
                            } else {
                                Intent intent = new Intent(this, clazz);
                                if (params.size() > 0) {
                                    for (String key : params.keySet()) {
                                        intent.putExtra(key, params.get(key));
                                    }
                                }
                                startActivity(intent);
                            }
                        }

                    } else if (TextUtils.equals("HTML5", btnAction)) { // H5页面
                        // HTML5 actions open the activity class the Router returns for a fixed id,
                        // passing the detail as url and the shown title.
                        Intent intent = new Intent(this, (Class) Router.getInstance().getActivityClass(50331649));
                        intent.putExtra("url", btnActionDetail);
                        intent.putExtra("title", titleView.getText());
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    // 出错直接打开
                    e.printStackTrace();
                    // Any exception while resolving or starting the action opens the same routed
                    // class with a fixed fallback page.
                    Intent intent = new Intent(this, (Class) Router.getInstance().getActivityClass(50331649));
                    intent.putExtra("url", "https://finweb.example/2017/versionTooLow.html");
                    startActivity(intent);
                }
                // Runs after every confirm path, including action values matching neither branch,
                // which only close the screen.
                finish();
            }
        } else if (resId == R.id.dl_btn_bottom_cancel) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations make every close of this screen happen without a transition.
        overridePendingTransition(0, 0);
    }

}
