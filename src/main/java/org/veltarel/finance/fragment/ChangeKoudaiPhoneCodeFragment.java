/*
 * Changes the account phone number with SMS codes in two steps, and the "isPutNew" extra selects
 * the step. Without the extra, the current phone is filled in and locked, and submit sends the
 * code to checkOldPhone. With the extra, the user types a new number and submit calls release on
 * ChangePhonePresenter. Tapping the send-code text calls verifyCaptcha, and showMessage or a
 * CountDownEvent starts a resend countdown. A Timer drives that countdown by posting ticks to
 * CountDownHandler. onDestroy saves the remaining seconds and the save time to Preferences, and
 * initViews reads them back, so the countdown carries over to the next screen.
 */
package org.veltarel.finance.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.ellalix.arouter.ILoginIProvider;
import org.ellalix.log.LogUtil;
import org.ellalix.widget.DialogBuilder;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.account.ChangePhonePresenter;
import org.veltarel.finance.arouter.h5.H5IProvider;
import org.veltarel.finance.event.CountDownEvent;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.module_my.R;
import org.veltarel.finance.view.TradeStatusView;
import org.veltarel.resource.GKDFormInput;

public class ChangeKoudaiPhoneCodeFragment extends BaseFragment implements TradeStatusView {
    private TextView titleView;
    private TextView btnSubmit;
    private EditText phoneEditText;
    private EditText codeEditText;
    private TextView sendCodeButton;
    private GKDFormInput codeInput;
    private GKDFormInput phoneInput;
    private AlertDialog loadingDialog;
    private boolean putNew;
    private RelativeLayout connectLayout;
    private Timer countDownTimer;
    private TimerTask countDownTask;
    private CountDownHandler countDownHandler;
    private Preferences preferences;
    /**
     * Seconds left on the resend countdown. 60 also serves as the idle value, because the handler
     * resets the count to 60 when a run ends.
     */
    private int countDown = 60;
    private String verifyToken = "";
    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_change_koudai_phone;
    }

    public ChangePhonePresenter buildPresenter() {
        return new ChangePhonePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        btnSubmit = (TextView) findViewById(R.id.btn_submit);
        titleView = (TextView) findViewById(R.id.public_tb_tv_title);
        connectLayout = (RelativeLayout) findViewById(R.id.rl_connect);
        codeInput = (GKDFormInput) findViewById(R.id.fm_code);
        phoneInput = (GKDFormInput) findViewById(R.id.fm_phone);
        btnSubmit.setOnClickListener(this);
        
        View endTip = phoneInput.findViewById(R.id.tv_gkd_form_input_end_tip);
        endTip.setVisibility(View.GONE);

        View endLine = codeInput.findViewById(R.id.v_gkd_form_input_end_line);
        endLine.setVisibility(View.GONE);
        sendCodeButton = (TextView) codeInput.findViewById(R.id.tv_gkd_form_input_end_tip);
        sendCodeButton.setText("获取验证码");
        sendCodeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.stock_orange_color));

        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        findViewById(R.id.ll_connect).setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        preferences = Preferences.getInstance(getContext().getApplicationContext());
        putNew = readPutNewExtra();
        // Must run before startCountDown below, because the timer task sends to this handler from
        // the timer thread and would fail if it were null.
        ensureHandler();
        updateForMode(putNew);
        // Resumes a saved countdown if fewer than the saved seconds have passed. For example, 45
        // seconds saved 10,500 ms ago gives 10500 <= 45000, so countDown becomes 45 - 10 = 35.
        long now = System.currentTimeMillis();
        long last = preferences.getLastBaoSafeCodeTime();
        int restSeconds = preferences.getLastSafeBaoCodeRestTime();


        if (now - last <= restSeconds * 1000) {
            countDown = restSeconds - (int) ((now - last) / 1000L);
            LogUtil.debug("changePhoneNum:", "countDownTime:\t" + this.countDown);
            startCountDown();

        }
    }

    private void ensureHandler() {
        if (countDownHandler == null) {
            countDownHandler = new CountDownHandler(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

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
     * Both modes hide the connect row and start with submit disabled. Only the old-phone step
     * prefills the phone from the stored user and makes the field non-focusable. It does this
     * before bindPhoneInput attaches its watcher, so that text triggers no refresh.
     */
    private void updateForMode(boolean putNew) {
        String headTitle = "原手机号验证";
        String codeHint = "请输入验证码";
        String buttonText = "下一步";
        btnSubmit.setEnabled(false);
        if (putNew) {
            headTitle = "验证新手机号";
            buttonText = "提交";
        } else {
            EditText phoneEditText = (EditText) phoneInput.findViewById(R.id.et_gkd_form_input_edit);
            String phone = UserData.getInstance(getActivity().getApplicationContext()).getUser().phone;
            phoneEditText.setText(phone);
            phoneEditText.setFocusable(false);
        }
        titleView.setText(headTitle);
        connectLayout.setVisibility(View.GONE);
        btnSubmit.setText(buttonText);
        bindCodeInput(codeHint);
        bindPhoneInput();
    }

    /**
     * Stores the code field and recomputes the submit state on every edit.
     */
    private void bindCodeInput(String codeHint) {
        codeEditText = (EditText) codeInput.findViewById(R.id.et_gkd_form_input_edit);
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                refreshSubmitState();
            }
        });
        codeEditText.setHint(codeHint);
    }

    private void bindPhoneInput() {
        phoneEditText = (EditText) phoneInput.findViewById(R.id.et_gkd_form_input_edit);
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                refreshSubmitState();
            }
        });
    }

    /**
     * Enables submit only when both the code and the phone hold text. Nothing is trimmed, so
     * spaces count as text.
     */
    private void refreshSubmitState() {
        if (isEmptyText(codeEditText) || isEmptyText(phoneEditText)) {
            btnSubmit.setEnabled(false);
        } else {
            btnSubmit.setEnabled(true);
        }
    }

    /**
     * Treats an unbound field (null) as empty, so code edits made before the phone field is bound
     * keep submit disabled.
     */
    private boolean isEmptyText(EditText editText) {
        boolean result = true;
        if (editText != null) {
            String text = editText.getText().toString();
            result = TextUtils.isEmpty(text);
        }
        return result;
    }

    private void submit(boolean putNew) {
        // The new-number step calls release with no arguments. The old-number step sends the
        // access token and the trimmed code to checkOldPhone.
        if (putNew) {
            ((ChangePhonePresenter) presenter).release();
        } else {
            ((ChangePhonePresenter) presenter).checkOldPhone(UserData.getInstance(getActivity().getApplicationContext()).getAccessToken(), codeEditText.getText().toString().trim());
        }
    }

    @Override
    public void onClick(View view) {
        // Only the code row's tip view uses this fragment as its listener, so the tip id always
        // means the send-code text.
        int id = view.getId();
        if (id == R.id.btn_submit) {
            submit(putNew);
        } else if (id == R.id.ll_connect) {
            onServiceClick();
        } else if (id == R.id.tv_gkd_form_input_end_tip) {
            ((ChangePhonePresenter) presenter).verifyCaptcha(this.verifyToken, UserData.getInstance(getActivity().getApplicationContext()).getAccessToken());
        } else if (id == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        }
    }

    /**
     * Does nothing if ARouter has no H5IProvider. Otherwise it opens the activity class the
     * provider returns, with the consultation page and a localized title.
     */
    private void openServiceChat() {
        H5IProvider provider = ARouter.getInstance().navigation(H5IProvider.class);
        if(provider != null) {
            Intent intent = new Intent(getActivity(), (Class) provider.createView());
            intent.putExtra("url", "https://activity.app-portal.example/s/goQQ/index.html");
            intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
            getActivity().startActivity(intent);
        }
    }

    private void onServiceClick() {
        openServiceChat();
    }

    /**
     * A cancelled Timer cannot be scheduled again, so a new one is made whenever the field has
     * been cleared, as the handler and onDestroy do after cancelling. Each call schedules a fresh
     * task that fires at once and then every second, sending message 1 to the handler.
     */
    private void startCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new Timer();
        }

        countDownTask = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                countDownHandler.sendMessage(message);
            }
        };
        countDownTimer.schedule(countDownTask, 0L, 1000L);
    }

    @Override
    public void showProgress() {
        if (loadingDialog == null) {
            loadingDialog = DialogBuilder.with(getActivity()).build();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showContent() {

    }

    /**
     * Does nothing if the activity is gone or finishing. Otherwise it logs out through the login
     * provider, if ARouter has one, and closes the screen.
     */
    @Override
    public void showError() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (ARouter.getInstance().navigation(ILoginIProvider.class) != null) {
                ARouter.getInstance().navigation(ILoginIProvider.class).logout(getContext());
            }
            getActivity().finish();
        }
    }

    /**
     * Opens login through the same provider with the access token and a fixed code. It does
     * nothing if no provider is registered.
     */
    @Override
    public void showNetworkError() {
        if (ARouter.getInstance().navigation(ILoginIProvider.class) != null) {
            ARouter.getInstance().navigation(ILoginIProvider.class).launchLogin(getActivity(), UserData.getInstance(getActivity().getApplicationContext()).getAccessToken(), 4);
        }
    }

    /**
     * The message text is not shown; any message starts the countdown.
     */
    @Override
    public void showMessage(String msg) {
        startCountDown();
    }

    public void onEvent(CountDownEvent event) {
        startCountDown();
    }

    /**
     * An idle count of 60 is saved as 0, so an idle screen hands no remaining seconds to the
     * restore in initViews. Cancelling and clearing the timer stops further ticks and makes
     * startCountDown build a new Timer next time.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDown == 60) {
            countDown = 0;
        }
        preferences.setLastBaoSafeCodeTime(System.currentTimeMillis());
        preferences.setLastSafeBaoCodeRestTime(this.countDown);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    /**
     * 更新验证码按钮的倒计时
     */
    static class CountDownHandler extends Handler {

        /**
         * A weak reference, so a queued tick does not keep the fragment alive. Ticks are dropped
         * once the fragment is collected or detached, or its activity is finishing.
         */
        WeakReference<ChangeKoudaiPhoneCodeFragment> fragmentRef;

        CountDownHandler(ChangeKoudaiPhoneCodeFragment fragment) {
            fragmentRef = new WeakReference<ChangeKoudaiPhoneCodeFragment>(fragment);
        }

        /**
         * Each tick locks the button and shows the current count before decrementing. For example,
         * at 2 the tick shows 2 and leaves 1. The next tick shows 1 and reaches 0, which swaps in
         * the resend text, restores the orange colour, resets the count to 60, stops the timer and
         * unlocks the button. The countDownTimer check stops counting once onDestroy has cleared
         * the timer.
         */
        @Override
        public void handleMessage(Message msg) {
            ChangeKoudaiPhoneCodeFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isDetached()) {
                if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                    return;
                }
                int what = msg.what;
                switch (what) {
                    case 1:
                        fragment.sendCodeButton.setClickable(false);
                        fragment.sendCodeButton.setText("已发送(" + fragment.countDown + ")");
                        fragment.sendCodeButton.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.stock_dim_text_color));

                        if (fragment.countDownTimer != null && fragment.countDown > 0) {
                            fragment.countDown--;
                            if (fragment.countDown == 0) {
                                fragment.sendCodeButton.setText("重新发送");
                                fragment.sendCodeButton.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.stock_orange_color));
                                fragment.countDown = 60;
                                fragment.countDownTimer.cancel();
                                fragment.countDownTimer = null;
                                fragment.sendCodeButton.setClickable(true);
                            }
                        }
                        break;
                }
            }
        }
    }

}
