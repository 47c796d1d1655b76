/*
 * Shows a pushed message as a dialog-style activity whose title, body and action arrive as intent
 * extras. onCreate fills the views and picks a one-button or two-button layout from btnText.
 * onClick then closes the screen, opens a web page through the router, or launches a named page,
 * based on action and actionDetail. ButterKnife binds the views in onCreate and releases them in
 * onDestroy.
 */
package com.cymelix.stock.push.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cymelix.stock.R;

import org.ellalix.router.Router;
import org.ellalix.toast.ToastUtils;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.util.IntentLauncher;

/**
 * @desction : 推送弹窗
 */

public class PushCommonAlertActivity extends AbstractActivity {

    @BindView(R.id.public_dl_tv_title)
    TextView tv_title;
    @BindView(R.id.dl_tv_content)
    TextView tv_content;

    @BindView(R.id.dl_btn_bottom_cancel)
    Button btn_no;
    @BindView(R.id.dl_btn_bottom_ok)
    Button btn_yes;

    @BindView(R.id.dl_view_line)
    View view_line;

    Unbinder unbinder;

    private String title = "";
    private String content = "";
    private String action = "";
    private String actionDetail = "";
    private String btnText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_alert);
        //设置该activity不支持手势滑动退出
        setSwipeBackEnable(false);

        // Binding must come before the extras are applied, because the view fields are null until
        // then.
        unbinder = ButterKnife.bind(this);

        try {
            // A missing extra yields null and replaces the empty-string default; the later
            // TextUtils checks accept null.
            title = getIntent().getStringExtra("title");
            content = getIntent().getStringExtra("content");
            action = getIntent().getStringExtra("action");
            actionDetail = getIntent().getStringExtra("actionDetail");
            btnText = getIntent().getStringExtra("btnText");
            tv_title.setText(title);
            tv_content.setText(content);
            // Example: with no btnText there is a single "我知道了" button, and the divider and
            // confirm button are hidden; with btnText "查看" the dialog shows "取消" plus "查看".
            if (TextUtils.isEmpty(btnText)) {
                btn_no.setText("我知道了");
                view_line.setVisibility(View.GONE);
                btn_yes.setVisibility(View.GONE);
            } else {
                btn_no.setText("取消");
                btn_yes.setText(btnText);
                view_line.setVisibility(View.VISIBLE);
                btn_yes.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ToastUtils.show(getApplicationContext(), "读取数据错误");
            finish();
        }
    }

    @Override
    @OnClick({R.id.dl_btn_bottom_cancel, R.id.dl_btn_bottom_ok})
    public void onClick(View view) {

        // Cancel always closes the dialog; for the confirm button, only the action values "url"
        // and "view" are handled.
        if (view.getId() == R.id.dl_btn_bottom_cancel) {
            finish();
        } else if (TextUtils.equals("url", action)) {
            // H5页面
            isFinishToMainActivity = false;
            Intent intent = new Intent(PushCommonAlertActivity.this, (Class) Router.getInstance().getActivityClass(50331649));
            intent.putExtra("title", title);
            // In this branch actionDetail is the URL, and in the view branch it is the page
            // action.
            intent.putExtra("url", actionDetail);
            intent.putExtra("isFinishToMainActivity", true);
            startActivity(intent);
            finish();
        } else if (TextUtils.equals("view", action)) {
            // 跳转到指定页面
            isFinishToMainActivity = false;
            IntentLauncher.launchPageWithBackFlag(PushCommonAlertActivity.this, "PAGE", actionDetail, null, true);
            finish();
        } else {
            // An unknown action leaves the dialog open after the toast.
            ToastUtils.show(getApplicationContext(), "读取数据错误");
        }
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroy();
    }
}
