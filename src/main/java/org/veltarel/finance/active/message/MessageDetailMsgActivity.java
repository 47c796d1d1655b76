/*
 * Shows one notice, given by the msgId extra, with its title, content and formatted time. onCreate
 * reads the intent extras and starts loadNoticeDetail. The request callback never touches views
 * itself: it posts message codes 3291, 3292 or 3293 to MsgDetailHandler, which switches between
 * the loading layout, the failure layout and the filled text views. The retry button and the back
 * icon both go through onClickBack.
 */
package org.veltarel.finance.active.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import org.veltarel.net.RequestParams;
import com.android.volley.VolleyError;
import com.veltarel.message.R;
import com.veltarel.message.R2;
import com.veltarel.message.model.NewsBean;
import com.veltarel.message.model.NoticeDetailModelInfo;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.util.CommonUtils;

/**
 * 消息详情
 */
public class MessageDetailMsgActivity extends AbstractActivity {
    /**
     * Views bound by ButterKnife in onCreate; they are usable only between bind and the unbind in
     * onDestroy.
     */
    @BindView(R2.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R2.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R2.id.iv_network_failure)
    ImageView ivNetWork;
    @BindView(R2.id.tv_contextMsgTitle)
    TextView tvCTitle;
    @BindView(R2.id.tv_content)
    TextView tvContent;
    @BindView(R2.id.tv_time)
    TextView tvTime;
    @BindView(R2.id.llyt_loading)
    LinearLayout llyt_loading;
    @BindView(R2.id.tv_title)
    TextView tv_title;
    Unbinder unbinder;
    Handler handler;
    /**
     * Also reused by the retry button, which repeats the request only while this id is non-empty.
     */
    String msgId = "";//消息Id
    /**
     * Sent with the request only when non-empty, so a notice opened without a type omits the
     * parameter.
     */
    String noticeType = "";

    @OnClick({R2.id.public_tb_tv_icon1_left
            , R2.id.btn_network_failure
    })
    public void onClickBack(View view) {
        // Back icon closes the screen; the failure layout's button re-runs the same detail
        // request.
        int id = view.getId();
        if (id == R.id.public_tb_tv_icon1_left) {
            finish();
        } else if (id == R.id.btn_network_failure && !TextUtils.isEmpty(msgId)) {
            loadNoticeDetail(msgId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_msg_detail);
        // Binding must come before the handler posts anything, because handleMessage reads the
        // bound fields.
        unbinder = ButterKnife.bind(this);
        // Created on the main thread, so the handler delivers its messages on the main looper,
        // where view changes are allowed.
        handler = new MsgDetailHandler(this);
        // Default title, which each extra replaces when the intent is present.
        String titleStr = "系统公告";
        if (getIntent() != null) {
            msgId = getIntent().getStringExtra("msgId");
            titleStr = getIntent().getStringExtra("titleStr");
            noticeType = getIntent().getStringExtra("noticeType");
        }

        tv_title.setText(titleStr);

        loadNoticeDetail(msgId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because onDestroy can run without onCreate having bound the views.
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * 获取通知详情.
     */
    private void loadNoticeDetail(String msgId) {
        // Builds the GetNoticeDetail parameters; the same params object is also signed through
        // CommonUtils.getRequestParams.
        RequestParams request = new RequestParams("GetNoticeDetail");
        request.put("id", msgId);
        if(!TextUtils.isEmpty(noticeType)) {
            request.put("noticeType",noticeType);
        }
        // 3291: 加载中
        handler.sendEmptyMessage(3291);

        // 0: GET
        HttpRequests.getInstance().getSigned(0
                , ServerUrls.quoteApiUrl,
                CommonUtils.getRequestParams(getApplicationContext(), request),
                request, NoticeDetailModelInfo.class, new HttpRequests.ResultCallback<NoticeDetailModelInfo>() {
                    @Override
                    public void onAsyncResponse(NoticeDetailModelInfo respModel) {
                        // A null model is treated like a network failure and gets the default
                        // message.
                        if (respModel != null) {
                            // Success requires both status 1000 and non-null data; any other
                            // status goes to the failure branch with the server's desc.
                            if (respModel.status == 1000 && respModel.data != null) {
                                // Turns the numeric timestamp into text in the device's default
                                // time zone and stores it on the data object before it is handed
                                // to the handler.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                respModel.data.time = simpleDateFormat.format(new Date(respModel.data.timestamp));
                                handler.obtainMessage(3292, respModel.data).sendToTarget();
                            } else {
                                handler.obtainMessage(3293, respModel.desc).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(3293, CommonUtils.getDefaultMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onResponse(NoticeDetailModelInfo respModel) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors show the failure layout, from which the user can retry.
                        handler.obtainMessage(3293, CommonUtils.getDefaultMessage()).sendToTarget();
                    }
                });
    }

    /**
     * Static with only a weak reference, so pending messages do not keep a finished activity
     * alive.
     */
    static class MsgDetailHandler extends Handler {
        WeakReference<MessageDetailMsgActivity> activityRef;

        MsgDetailHandler(MessageDetailMsgActivity mainTabActivity) {
            activityRef = new WeakReference<>(mainTabActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageDetailMsgActivity activity = activityRef.get();
            if (activity == null)
                return;
            // Messages that arrive after the activity is collected or finishing are dropped.
            if (activity.isFinishing())
                return;
            switch (msg.what) {
                case 3291: // 加载中
                    // Each branch checks the bound layouts for null, so nothing is changed once
                    // the views have been unbound.
                    if (activity.llyt_loading != null && activity.llyNetWork != null) {
                        activity.llyt_loading.setVisibility(View.VISIBLE);
                        activity.llyNetWork.setVisibility(View.GONE);
                    }
                    break;
                case 3293: // 加载失败
                    if (activity.llyt_loading != null && activity.llyNetWork != null) {
                        activity.llyt_loading.setVisibility(View.GONE);
                        activity.llyNetWork.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3292: // 加载成功
                    if (activity.llyt_loading != null && activity.llyNetWork != null) {
                        // The object posted with 3292 is respModel.data, and this cast assumes it
                        // is a NewsBean.
                        NewsBean newsBean = (NewsBean) msg.obj;
                        activity.llyt_loading.setVisibility(View.GONE);
                        activity.llyNetWork.setVisibility(View.GONE);
                        if (newsBean != null) {
                            activity.tvCTitle.setText(newsBean.getTitle());
                            activity.tvContent.setText(newsBean.getContent());
                            // Concatenating with an empty string converts the time value into a
                            // string for setText.
                            activity.tvTime.setText(newsBean.getTime() + "");
                        }

                    }
                    break;
            }
        }
    }
}
