/*
 * Screen for changing the account's bound phone number. onCreate wires the send-code and confirm
 * buttons to a SignChangePhonePresenter, and the presenter answers through the ChangePhoneView
 * callbacks below. Confirm first checks that both the phone and code fields have text, then sends
 * the stored token, the phone and the code. On success the new number goes into both UserPrefs and
 * the cached UserData user before the screen closes. Failures show the message they carry, and a
 * captcha request opens CaptchaDialog for the typed phone. The presenter is attached in onCreate
 * and detached in onDestroy.
 */
package com.veltarel.sign.change;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.veltarel.account.UserPrefs;
import com.veltarel.sign.R;
import com.veltarel.sign.captcha.CaptchaDialog;
import com.veltarel.sign.model.ChangePhoneModel;
import com.veltarel.sign.presenter.SignChangePhonePresenter;
import com.veltarel.sign.view.ChangePhoneView;

import org.ellalix.toast.ToastUtils;
import org.veltarel.finance.common.data.UserData;

/**
 * 更换绑定手机：输入新手机号，获取验证码后提交
 */
public class ChangePhoneActivity extends AppCompatActivity implements ChangePhoneView {

    private SignChangePhonePresenter presenter;
    private EditText phoneInput;
    private EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_activity_change_phone);
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_code);
        // The presenter gets the application context, not the activity. It reaches this screen
        // only through attachView.
        presenter = new SignChangePhonePresenter(getApplicationContext());
        presenter.attachView(this);
        findViewById(R.id.btn_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sendVerifyCode(phoneInput.getText().toString());
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must hold text, or the request is not sent. Text made only of spaces
                // still passes this check.
                if (TextUtils.isEmpty(phoneInput.getText()) || TextUtils.isEmpty(codeInput.getText())) {
                    ToastUtils.show(ChangePhoneActivity.this, "请输入手机号和验证码");
                    return;
                }
                // The token is read from UserPrefs at the moment of the click.
                presenter.changePhone(UserPrefs.getInstance().getToken(), phoneInput.getText().toString(), codeInput.getText().toString());
            }
        });
    }

    @Override
    public void onChangePhoneSuccess(ChangePhoneModel model) {
        // The number saved is the field's text read again at this point. It goes into UserPrefs,
        // written at once by save(), and into UserData below, so the two stores agree.
        UserPrefs.getInstance().setPhone(phoneInput.getText().toString()).save();
        // This changes the user object that getUser returns, then writes that same object back
        // with saveUser.
        UserData.getInstance(this).getUser().phone = phoneInput.getText().toString();
        UserData.getInstance(this).saveUser(UserData.getInstance(this).getUser());
        ToastUtils.show(this, "手机号已更换");
        finish();
    }

    @Override
    public void onVerifyCodeSent(String code) {
        ToastUtils.show(this, getString(R.string.tr_send_phone_code_success));
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void onChangePhoneFailed(int code, String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void onCaptchaRequired() {
        new CaptchaDialog(this, phoneInput.getText().toString(), 0).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
