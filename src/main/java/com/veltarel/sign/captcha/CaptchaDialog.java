/*
 * Shows a modal dialog that asks for an image captcha, then sends it with a phone number or
 * account token to one of several server endpoints that send an SMS code. The integer type given
 * at construction decides where the captcha image comes from and which request the OK button
 * fires. Each request callback posts what/arg1/obj messages to one shared Handler. That Handler
 * turns success into a PhoneCodeEvent, a toast and dismissal, and turns a rejected captcha into a
 * cleared input and a reloaded image. For type 5 the image arrives as Base64 text inside a server
 * response instead of from a URL, so it is decoded locally and put into the same Glide target.
 */
package com.veltarel.sign.captcha;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import org.veltarel.net.RequestParams;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.veltarel.sign.ResponseCodeParser;
import com.veltarel.sign.R;
import com.veltarel.sign.api.ResponseCallback;
import com.veltarel.sign.api.SignApi;
import com.veltarel.sign.model.PhoneVailCodeModel;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.ellalix.img.ImageLoader;
import org.ellalix.toast.ToastUtils;
import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.bean.BocSetSafeCodeModelInfo;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.PhoneCodeEvent;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.trade.modules.SendPhoneCodeModelInfo;
import org.veltarel.finance.util.CommonUtils;

/**
 * 验证码
 */
public class CaptchaDialog implements View.OnClickListener {
    private ImageView captchaImage;
    private Button okButton;
    private Button cancelButton;
    private EditText captchaInput;
    private LinearLayout refreshLayout;
    /**
     * Holds the text read from the input at the moment OK is pressed; it is not updated while the
     * user types.
     */
    private String captchaText = "";
    /**
     * Selects the flow: 0 and 3 call sendPhoneCode, 1 calls sendTdPhoneCode, 2 calls
     * sendBaoPhoneCode, 4 calls checkOldPhone and 5 calls sendSafeCode; loadCaptcha also branches
     * on it.
     */
    private int type;
    private Context context;
    private Dialog dialog;
    private String phone;
    /**
     * Invoked only on the success path of sendPhoneCode, so other types never call it.
     */
    public OnSuccessCallback successListener;
    /**
     * Base64 image text used only by type 5; it is filled from the server reply when data.code is
     * "1007".
     */
    private String imageData = "";
    /**
     * Sent as IDCard by sendTdPhoneCode only when non-empty, and as idCard by sendSafeCode every
     * time.
     */
    private String idCard;

    /**
     * Building the dialog already starts the first captcha load through initViews, before show()
     * is called; touches outside the dialog do not close it.
     */
    public CaptchaDialog(Context context, String mPhone, int type) {
        this.context = context;
        this.phone = mPhone;
        this.type = type;
        dialog = new Dialog(context, R.style.public_dialog_style);
        dialog.setCanceledOnTouchOutside(false);
        initViews();
    }

    /**
     * Inflates the layout, wires every clickable view to this listener, and creates imageTarget
     * before loadCaptcha, because both loading paths draw into that target.
     */
    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_captcha, null);
        dialog.setContentView(contentView);

        captchaInput = (EditText) contentView.findViewById(R.id.et_captcha);
        okButton = (Button) contentView.findViewById(R.id.dl_btn_bottom_ok);
        cancelButton = (Button) contentView.findViewById(R.id.dl_btn_bottom_cancel);
        captchaImage = (ImageView) contentView.findViewById(R.id.imgv_captcha);
        refreshLayout = (LinearLayout) contentView.findViewById(R.id.llyt_refresh);
        refreshLayout.setOnClickListener(this);
        captchaImage.setOnClickListener(this);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        imageTarget = new CaptchaImageTarget(captchaImage);
        loadCaptcha();
    }

    /**
     * Taps on the refresh area and on the image itself both fetch a new captcha, but only while
     * imageLoaded is true.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llyt_refresh || id == R.id.imgv_captcha) {
            if (imageLoaded) {
                // For type 5 a new image is requested by calling sendSafeCode with an empty
                // captcha; the server then answers with code "1007" and Base64 image data.
                if (type == 5) {
                    sendSafeCode("");
                } else {
                    loadCaptcha();
                }
            }
        } else if (id == R.id.dl_btn_bottom_ok) {
            captchaText = captchaInput.getText().toString();
            // Input shorter than four characters is rejected locally with no request; for example
            // "12a" has length 3 and only marks the field.
            if (captchaText.length() < 4) {
                captchaInput.setError("");
            } else {
                switch (type) {
                    case 5:
                        sendSafeCode(captchaText);
                        break;
                    // Type 4 passes the phone field into checkOldPhone's accessToken parameter.
                    case 4:
                        checkOldPhone(phone, captchaText);
                        break;
                    case 3:
                        sendPhoneCode(phone, captchaText);
                        break;
                    case 2:
                        sendBaoPhoneCode(captchaText);
                        break;
                    case 1:
                        sendTdPhoneCode(captchaText, phone);
                        break;
                    case 0:
                        sendPhoneCode(phone, captchaText);
                        break;
                }
            }
        } else if (id == R.id.dl_btn_bottom_cancel) {
            dismiss();
        }
    }

    // 3791: request started, 3792: code sent, 3793: sending failed
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // obj carries the server desc or a resource string; when it is null or empty the
                // default success text is shown instead.
                case 3792:
                    EventBus.getDefault().post(new PhoneCodeEvent());
                    if (msg.obj == null || TextUtils.isEmpty(msg.obj.toString())) {
                        ToastUtils.show(context.getApplicationContext(), context.getResources().getString(R.string.tr_send_phone_code_success));
                    } else {
                        ToastUtils.show(context.getApplicationContext(), msg.obj.toString());
                    }
                    dismiss();
                    break;
                case 3793:
                    // arg1 1012 marks a rejected captcha; it is set when the server returns status
                    // 1016 or data.code "1008". The input is cleared and a fresh image is fetched
                    // so the user can try again.
                    if (msg.arg1 == 1012) {
                        if (captchaInput != null) {
                            captchaInput.setError("");
                            captchaInput.setText("");
                            // The refresh area is made visible so the user can also ask for
                            // another image by hand.
                            if (refreshLayout.getVisibility() != View.VISIBLE) {
                                refreshLayout.setVisibility(View.VISIBLE);
                            }
                            if (type == 5) {
                                sendSafeCode("");
                            } else {
                                loadCaptcha();
                            }
                        }
                    } else {
                        // Any other failure shows obj as a toast, or the common default message
                        // when obj is null.
                        ToastUtils.show(context, msg.obj == null ? CommonUtils.getDefaultMessage() : msg.obj.toString());
                    }
                    break;
            }
        }
    };
    private CaptchaImageTarget imageTarget;
    /**
     * Gates refresh taps; it starts true and every CaptchaImageTarget callback sets it back to
     * true.
     */
    private boolean imageLoaded = true;

    /**
     * Type 5 redraws from the stored imageData. Other types build the URL as a base chosen by type
     * plus the phone; for example type 1 loads ServerUrls.tdCaptchaUrl followed by the phone
     * digits.
     */
    public void loadCaptcha() {
        if (type == 5) {
            showCaptchaImage();
        } else {
            String url = "";
            switch (type) {
                case 0:
                case 3:
                    url = ServerUrls.captchaImageUrl;
                    break;
                case 1:
                    url = ServerUrls.tdCaptchaUrl;
                    break;
                case 4:
                    url = ServerUrls.captchaImageByTokenUrl;
                    break;
            }
            url += phone;
            // Adds a platform header to the image request, using the form that Glide's GlideUrl
            // accepts for custom headers.
            GlideUrl glideUrl = new GlideUrl(url, new Headers() {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("platform", "web");
                    return headers;
                }
            });

            // Disk and memory caching are both off, so a reload of the same URL fetches a new
            // captcha instead of showing the cached picture.
            ImageLoader.load(context, glideUrl, imageTarget, ImageLoader.options().placeholder(R.drawable.home_bg_new_banner).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate());
        }
    }

    /**
     * Wraps the decoded bitmap in a drawable and hands it to the Glide target; any exception is
     * logged and the current image is left in place.
     */
    private void showCaptchaImage() {
        BitmapDrawable bitmapDrawable = null;
        try {
            bitmapDrawable = new BitmapDrawable(context.getResources(), decodeBitmap(imageData));
            imageTarget.setDrawable(bitmapDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes Base64 text to bytes and then to a Bitmap. It returns null when the text is not
     * valid Base64 (the exception is caught) or when the bytes are not a decodable image.
     */
    private Bitmap decodeBitmap(String string) {
        Bitmap bitmap = null;
        try {
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Does nothing when context is null. Otherwise it asks the server to send an SMS code for the
     * phone, and reports the outcome through a PhoneCodeEvent and handler messages.
     */
    public void sendPhoneCode(String phone, String captcha) {
        if (context == null) {
            return;
        }
        String url = "";
        RequestParams request;
        if (type == 0) {
            request = new RequestParams("phoneCode/send");
            request.put("phone", phone);
            request.put("captcha", captcha);
            url = ServerUrls.userServerUrl;
        } else {
            request = new RequestParams("SendPhoneCode");
            request.put("phone", phone);
            request.put("captcha", captcha);
            url = ServerUrls.quoteApiUrl;
        }

        // Posts 3791 before the request starts; the handler has no case for it.
        handler.sendEmptyMessage(3791);

        // The call always goes through SignApi with the user server URL, the phone and the
        // captcha.
        SignApi.sendPhoneCode(ServerUrls.userServerUrl, phone, captcha, new ResponseCallback<BaseObjectResponse<PhoneVailCodeModel>>() {
            @Override
            public void onSuccess(BaseObjectResponse<PhoneVailCodeModel> response) {
                if (response != null) {
                    // Success needs both status 1000 and a data object; a 1000 reply with no data
                    // is treated as a failure and shows desc.
                    if (response.status == 1000 && response.data != null) {
                        String verification = "";
                        try {
                            verification = new ResponseCodeParser().parse(response.data.code);
                        } catch (IllegalBlockSizeException e) {
                            e.printStackTrace();
                        } catch (BadPaddingException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block runs whether or not parse threw. An empty result
                            // posts an event of type 2, and a non-empty result posts type 1
                            // carrying the code.
                            if (TextUtils.isEmpty(verification)) {
                                PhoneCodeEvent eventBusBean = new PhoneCodeEvent();
                                eventBusBean.type = 2;
                                eventBusBean.message = verification;
                                EventBus.getDefault().post(eventBusBean);
                            } else {
                                PhoneCodeEvent eventBusBean = new PhoneCodeEvent();
                                eventBusBean.type = 1;
                                eventBusBean.code = verification;
                                EventBus.getDefault().post(eventBusBean);
                            }
                        }

                        // Queues the success message, which toasts and dismisses, and then calls
                        // the listener; the listener call does not wait for that message to be
                        // handled.
                        handler.obtainMessage(3792, response.desc).sendToTarget();
                        if (successListener != null) {
                            successListener.onSuccess();
                        }
                    } else {
                        // Non-1000 statuses go out with arg1 0, so the handler only toasts desc
                        // and does not reload the captcha.
                        handler.obtainMessage(3793, response.desc).sendToTarget();

                    }
                } else {
                    handler.obtainMessage(3793, CommonUtils.getDefaultMessage()).sendToTarget();
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                handler.obtainMessage(3793, CommonUtils.getDefaultMessage()).sendToTarget();
            }
        });
    }


    /**
     * Sends the captcha together with num as goldenNum over the session request. The reply is
     * handled in onAsyncResponse; onResponse is left empty.
     */
    public void sendTdPhoneCode(final String code, String num) {
        handler.sendEmptyMessage(3791);
        RequestParams quotesRequest = new RequestParams("sendTDPhoneCode");
        if (num.contains("")) {
            num = num.replace("", "");
        }
        quotesRequest.put("goldenNum", num);
        if (!TextUtils.isEmpty(idCard)) {
            quotesRequest.put("IDCard", idCard);
        }
        quotesRequest.put("captcha", code);
        String tdUrl = ServerUrls.tradeTdUrl;
        HttpRequests.getInstance().getHandlingSession(1, tdUrl, CommonUtils.getRequestParams(context.getApplicationContext(), quotesRequest), quotesRequest, BaseRespModel.class, new HttpRequests.ResultCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handler.obtainMessage(3793, CommonUtils.getDefaultMessage()).sendToTarget();
            }

            @Override
            public void onResponse(Object response) {

            }

            @Override
            public void onAsyncResponse(Object asyncResponse) {
                BaseRespModel model = (BaseRespModel) asyncResponse;
                if (model != null) {
                    // On status 1000 an event of type 1 is posted with no code attached, followed
                    // by the default success text.
                    if (model.status == 1000) {
                        PhoneCodeEvent eventBusBean = new PhoneCodeEvent();
                        eventBusBean.type = 1;
                        EventBus.getDefault().post(eventBusBean);

                        handler.obtainMessage(3792, context.getResources().getString(R.string.tr_send_phone_code_success)).sendToTarget();
                    } else if (model.status == 1016) {
                        handler.obtainMessage(3793, 1012, 0, model.desc).sendToTarget();
                    } else {
                        handler.obtainMessage(3793, model.desc).sendToTarget();

                    }
                } else {
                    handler.obtainMessage(3793, CommonUtils.getDefaultMessage()).sendToTarget();
                }
            }
        });
    }

    /**
     * Uses the access token of the stored user and maps its reply the same way as sendTdPhoneCode:
     * 1000 means success, 1016 means the captcha was rejected, anything else is a toast.
     */
    public void sendBaoPhoneCode(String captchaText) {
        RequestParams request = new RequestParams("sendBaoPhoneCode");
        request.put("accessToken", UserData.getInstance(context).getUser().accessToken);
        request.put("captcha", captchaText);
        HttpRequests.getInstance().getSigned(1, ServerUrls.quoteApiUrl, CommonUtils.getRequestParams(context, request), request, BaseRespModel.class, new HttpRequests.ResultCallback() {
            @Override
            public void onAsyncResponse(Object asyncResponse) {
                BaseRespModel model = (BaseRespModel) asyncResponse;
                if (model != null) {
                    if (model.status == 1000) {
                        PhoneCodeEvent eventBusBean = new PhoneCodeEvent();
                        eventBusBean.type = 1;
                        EventBus.getDefault().post(eventBusBean);

                        handler.obtainMessage(3792, context.getResources().getString(R.string.tr_send_phone_code_success)).sendToTarget();
                    } else if (model.status == 1016) {
                        handler.obtainMessage(3793, 1012, 0, model.desc).sendToTarget();
                    } else {
                        handler.obtainMessage(3793, model.desc).sendToTarget();

                    }
                } else {
                    handler.obtainMessage(3793, CommonUtils.getDefaultMessage()).sendToTarget();
                }
            }

            @Override
            public void onResponse(Object response) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                handler.obtainMessage(3793, CommonUtils.getDefaultMessage()).sendToTarget();

            }
        });
    }

    /**
     * Follows the same reply handling as sendPhoneCode, including the decoded code event, but it
     * has no 1016 branch and does not call successListener.
     */
    public void checkOldPhone(String accessToken, String captchaText) {
        if (context == null) {
            return;
        }
        RequestParams request = new RequestParams("user/CheckOldPhone");
        request.put("accessToken", accessToken);
        request.put("captcha", captchaText);
        handler.sendEmptyMessage(3791);
        HttpRequests.getInstance().getSigned(1, ServerUrls.userServerUrl, CommonUtils.getRequestParams(context.getApplicationContext(), request), request, SendPhoneCodeModelInfo.class, new HttpRequests.ResultCallback() {
            @Override
            public void onAsyncResponse(Object asyncResponse) {
                SendPhoneCodeModelInfo model = (SendPhoneCodeModelInfo) asyncResponse;
                if (model != null) {
                    if (model.status == 1000 && model.data != null) {
                        String verification = "";
                        try {
                            verification = new ResponseCodeParser().parse(model.data.code);
                        } catch (IllegalBlockSizeException e) {
                            e.printStackTrace();
                        } catch (BadPaddingException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } finally {
                            if (TextUtils.isEmpty(verification)) {
                                PhoneCodeEvent eventBusBean = new PhoneCodeEvent();
                                eventBusBean.type = 2;
                                eventBusBean.message = verification;
                                EventBus.getDefault().post(eventBusBean);
                            } else {
                                PhoneCodeEvent eventBusBean = new PhoneCodeEvent();
                                eventBusBean.type = 1;
                                eventBusBean.code = verification;
                                EventBus.getDefault().post(eventBusBean);
                            }
                        }

                        handler.obtainMessage(3792, model.desc).sendToTarget();
                    } else {
                        handler.obtainMessage(3793, model.desc).sendToTarget();

                    }
                } else {
                    handler.obtainMessage(3793, CommonUtils.getDefaultMessage()).sendToTarget();
                }
            }

            @Override
            public void onResponse(Object response) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                handler.obtainMessage(3793, CommonUtils.getDefaultMessage()).sendToTarget();

            }
        });
    }


    /**
     * Serves two purposes for type 5. An empty captchaCode asks for a new image, and a non-empty
     * one submits the answer. The result arrives in onResponse, unlike the other senders.
     */
    public void sendSafeCode(final String captchaCode) {
        handler.sendEmptyMessage(3791);
        RequestParams request = new RequestParams("accountStatus/sendNote");
        request.put("accessToken", UserData.getInstance(context).getAccessToken());
        request.put("idCard", idCard);
        request.put("code", captchaCode);
        HttpRequests.getInstance().getTimed(1, ServerUrls.accountStatusUrl, CommonUtils.getRequestParams(context, request), request, BocSetSafeCodeModelInfo.class, new HttpRequests.ResultCallback() {
            @Override
            public void onAsyncResponse(Object asyncResponse) {

            }

            @Override
            public void onResponse(Object response) {
                BocSetSafeCodeModelInfo model = (BocSetSafeCodeModelInfo) response;
                if (model != null) {
                    if (model.status == 1000) {
                        // Inside a 1000 status the outcome depends on data.code: "1" means sent,
                        // "0" means failed with data.msg, "1007" means a new image, and "1008"
                        // means a rejected captcha.
                        if (TextUtils.equals(model.data.code, "1")) {
                            PhoneCodeEvent eventBusBean = new PhoneCodeEvent();
                            eventBusBean.type = 1;
                            EventBus.getDefault().post(eventBusBean);

                            handler.obtainMessage(3792, context.getResources().getString(R.string.tr_send_phone_code_success)).sendToTarget();
                        } else if (TextUtils.equals(model.data.code, "0")) {
                            handler.obtainMessage(3793, model.data.msg).sendToTarget();

                        } else if (TextUtils.equals(model.data.code, "1007")) {
                            imageData = model.data.img;
                            loadCaptcha();
                            // When this was a refresh, the new image is stored and shown. When
                            // this was a submitted answer, the input is cleared and the refresh
                            // area is revealed.
                            if (TextUtils.isEmpty(captchaCode)) {
                                imageData = model.data.img;
                                loadCaptcha();
                            } else {
                                if (captchaInput != null) {
                                    captchaInput.setError("");
                                    captchaInput.setText("");
                                    if (refreshLayout.getVisibility() != View.VISIBLE) {
                                        refreshLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else if (TextUtils.equals(model.data.code, "1008")) {
                            // arg1 1012 makes the handler call sendSafeCode with an empty code,
                            // which leads back into the "1007" branch with a new image.
                            handler.obtainMessage(3793, 1012, 0, model.desc).sendToTarget();
                        }
                    } else {
                        // Failures during a refresh (empty captchaCode) show a toast directly and
                        // send no handler message, so the captcha is not reloaded.
                        if (TextUtils.isEmpty(captchaCode)) {
                            ToastUtils.show(context, "");
                        } else {
                            handler.obtainMessage(3793, model.desc).sendToTarget();
                        }

                    }
                } else {
                    if (TextUtils.isEmpty(captchaCode)) {
                        ToastUtils.show(context, "");
                    } else {
                        handler.obtainMessage(3793, CommonUtils.getDefaultMessage()).sendToTarget();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (TextUtils.isEmpty(captchaCode)) {
                    ToastUtils.show(context, "");
                } else {
                    handler.obtainMessage(3793, CommonUtils.getDefaultMessage()).sendToTarget();
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }

    /**
     * Checks isShowing first, so calling it before show() or a second time does nothing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    //点击"获取验证码成功"后的回调
    public interface OnSuccessCallback {
        void onSuccess();
    }

    /**
     * Replaces any earlier listener; passing null turns the callback off.
     */
    public void setOnSuccessListener(OnSuccessCallback listener) {
        this.successListener = listener;
    }

    /**
     * Inner, non-static class, so each load callback can write the outer dialog's imageLoaded flag
     * after letting Glide update the ImageView.
     */
    public class CaptchaImageTarget extends com.bumptech.glide.request.target.DrawableImageViewTarget {

        public CaptchaImageTarget(ImageView view) {
            super(view);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            imageLoaded = true;
        }

        @Override
        public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> glideAnimation) {
            super.onResourceReady(resource, glideAnimation);
            imageLoaded = true;
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);

            imageLoaded = true;
        }
    }
}
