/*
 * Runs a two-step login password change in one fragment class, and the boolean "isPutNew" extra on
 * the host activity's intent selects the step. Without the extra, the screen takes the old
 * password and sends it to ChangePasswordPresenter.checkOldPassword. When showProgress is then
 * called, a second copy of this fragment opens with the extra set. That copy takes a new password,
 * calls changePassword, and its showEmpty ends the session and opens sign-in. Each copy registers
 * on EventBus while its view exists, so the Placeholder event posted by the second copy also
 * closes the first.
 */
package org.veltarel.finance.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import org.ellalix.router.Router;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.DialogBuilder;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.account.ChangePasswordPresenter;
import org.veltarel.finance.avatar.InputValidator;
import org.ellalix.router.event.LogoutEvent;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util2.Placeholder;
import org.veltarel.finance.module_my.R;
import org.veltarel.finance.util.ActivityLauncher;
import org.veltarel.finance.view.TradeBaseView;
import com.veltarel.account.LoginRouter;
import com.veltarel.account.UserPrefs;

public class ChangeKoudaiPassWordFragment extends BaseFragment implements TradeBaseView {
    private TextView titleView;
    private TextView btnSubmit;
    private EditText passwordInput;
    private TextView oldPswLabel;
    private TextView tvForgetPassword;
    private AlertDialog loadingDialog;
    /**
     * Read once in initViews. False means the old-password step and true the new-password step;
     * the value picks the labels, the input limits and which presenter call submit makes.
     */
    private boolean putNew;
    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_change_koudai_password;
    }

    public ChangePasswordPresenter buildPresenter() {
        // Dereferences getActivity(), so the fragment must be attached when the presenter is
        // created.
        return new ChangePasswordPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Guarded because EventBus throws when an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        btnSubmit = (TextView) findViewById(R.id.btn_submit);
        tvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
        // The old-password row is an included form widget: its label and edit text are found
        // inside it, and its trailing tip is hidden.
        View part = findViewById(R.id.fm_old_psw);
        oldPswLabel = (TextView) part.findViewById(R.id.tv_gkd_form_input_head_text);
        passwordInput = (EditText) part.findViewById(R.id.et_gkd_form_input_edit);
        View endTipView = part.findViewById(R.id.tv_gkd_form_input_end_tip);
        endTipView.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.public_tb_tv_title);
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);

        putNew = readPutNewExtra();
        updateForMode(putNew);
    }

    /**
     * Falls back to false, the old-password step, when the fragment is detached, the activity has
     * no intent or the extra is missing.
     */
    private boolean readPutNewExtra() {
        boolean putNew = false;
        Activity activity = getActivity();
        Intent intent = null;
        if (activity != null) {
            intent = activity.getIntent();
        }
        if (intent != null) {
            putNew = intent.getBooleanExtra("isPutNew", false);
        }
        return putNew;
    }

    /**
     * The defaults describe the old-password step, and the putNew branch overrides the texts and
     * adds input limits. The forget-password link is hidden in both modes.
     */
    private void updateForMode(boolean putNew) {
        String oldPlaceholder = "旧密码";
        String passwordHint = "请输入旧密码";
        String buttonText = "下一步";
        tvForgetPassword.setVisibility(View.GONE);
        btnSubmit.setEnabled(false);
        if (putNew) {
            oldPlaceholder = "新密码";
            passwordHint = "6-18位数字或字母";
            buttonText = "确定";

            // Only the new password gets the 18-character cap and a key listener limited to digits
            // and ASCII letters.
            passwordInput.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(18)
            });
            passwordInput.setKeyListener(DigitsKeyListener.getInstance("1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM"));
        }
        titleView.setText("修改登录密码");
        btnSubmit.setText(buttonText);
        oldPswLabel.setText(oldPlaceholder);
        passwordInput.setHint(passwordHint);
        // Enables submit at 6 characters or more, so "abc12" (5) keeps it disabled and "abc123"
        // (6) enables it. Nothing here checks an upper bound.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String txt = passwordInput.getText().toString();
                int len = txt.length();
                if (len >= 6) {
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        });
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private void submitPassword(boolean putNew) {
        // Sends the trimmed text with the stored access token. Only the new-password step
        // validates locally; if that check fails, it shows an inline error instead of calling the
        // presenter.
        String password = passwordInput.getText().toString().trim();
        String token = UserData.getInstance(getActivity().getApplicationContext()).getAccessToken();
        if (putNew) {
            boolean valid = InputValidator.isValid(password);
            if (valid) {
                ((ChangePasswordPresenter) presenter).changePassword(password, token);
            } else {
                passwordInput.requestFocus();
                passwordInput.setError("6~18位数字、字母或下划线");
            }
        } else {
            ((ChangePasswordPresenter) presenter).checkOldPassword(password, token);
        }
    }

    /**
     * Opens the password-recovery page in whatever activity class the Router returns for the
     * numeric key, passing the page address and title as extras.
     */
    private void openForgetPassword() {
        Bundle options = new Bundle();
        options.putString("url", "https://my.app-portal.example/resetPass.jsp");
        options.putString("title", "找回密码");

        Router router = Router.getInstance();
        Class activity = (Class) router.getActivityClass(50331649);
        Intent intent = new Intent(getActivity(), activity);
        intent.putExtras(options);

        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_submit) {
            submitPassword(putNew);
        } else if (id == R.id.tv_forget_password) {
            openForgetPassword();
        } else if (id == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        }
    }

    /**
     * Called once the old password is accepted. Instead of showing a spinner, it launches the
     * new-password step.
     */
    @Override
    public void showProgress() {
        openPutNewPasswordPage();
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showEmpty() {
        // Posting Placeholder first makes every registered copy finish its activity. EventBus
        // delivers onEvent on the posting thread, so this copy has already finished too, and the
        // isFinishing check skips a second finish.
        EventBus.getDefault().post(new Placeholder());
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
        EventBus.getDefault().post(new LogoutEvent());

        // The session is cleared from both UserPrefs and UserData before the sign-in screen opens.
        UserPrefs.getInstance().clear();
        UserData.getInstance(getContext().getApplicationContext()).clearUser();
        ToastUtils.show(getActivity().getApplicationContext(), "密码修改成功，请重新登录");
        LoginRouter.openSignActivityCompat(getActivity(), "", -1);
    }

    @Override
    public void showError() {
        // The loading dialog is built on the first call and reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = DialogBuilder.with(getActivity()).build();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void showContent() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Starts this same fragment class in EmptyActivity with isPutNew set to true, which
     * readPutNewExtra picks up in the new instance.
     */
    private void openPutNewPasswordPage() {
        Intent newPsw = new Intent(getActivity(), EmptyActivity.class);
        newPsw.putExtra("isPutNew", true);
        ActivityLauncher.startFragment(getActivity(),
                ChangeKoudaiPassWordFragment.class.getName(),
                newPsw);
    }

    @Override
    public void showNetworkError() {

    }

    /**
     * Closes the host activity unless it is gone or already finishing. This is how the
     * old-password screen closes after the change succeeds.
     */
    public void onEvent(Placeholder placeholder) {
        if (placeholder != null) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().finish();
        }
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }
}
