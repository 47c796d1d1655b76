/*
 * Shows the details of one pushed message or strategy-model item in an activity opened from a
 * notification. onCreate reads the id, page type, link, image address and back behaviour from the
 * Intent, then picks one of four request methods by pageType. Each request method sends a signed
 * GET through HttpRequests and posts the outcome as a Message to requestHandler. On the main
 * thread, requestHandler switches between the loading, content and error views, then passes the
 * returned MessageBean to fillContent and showTags. fillContent renders the HTML body, labels and
 * wires the bottom button from the link's scheme, and sets up an on-tap image download that
 * reports through downloadHandler. The content field is shared by share and by the HTML worker's
 * check for stale results.
 */
package com.cymelix.stock.push.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import org.veltarel.net.RequestParams;
import org.veltarel.baseModule.swipebacklayout.StatusBarUtils;
import com.cymelix.stock.R;
import com.cymelix.stock.push.module.MessageBean;
import com.cymelix.stock.push.module.MessageModelInfo;
import com.cymelix.stock.push.stats.LaunchTracker;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.ellalix.router.Router;
import org.ellalix.toast.ToastUtils;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.arouter.loading.LoadingHelper;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.BitmapLoader;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.util.CommonUtils;

/**
 * 打开推送消息并显示具体内容
 */
public class PushDetailsActivity extends AbstractActivity implements OnClickListener {
    //页面类型
    int pageType = 1;

    //声明控件
    ScrollView newsScrollView;
    /**
     * Shown together with loadingLayout while a request runs; in the error state it is hidden, so
     * only reloadText remains inside loadingLayout.
     */
    LinearLayout loadingContainer;
    RelativeLayout loadingLayout;
    TextView reloadText;
    TextView titleText;
    TextView timeText;
    TextView contentText;
    TextView cancelButton;
    TextView confirmButton;
    TextView titleBarTitle;
    ImageView pushImage;
    ProgressBar progressBar;
    FrameLayout imageLayout;
    TextView pushMessageText;

    //详情内容
    String title = "";
    /**
     * Milliseconds since the epoch as a decimal string, the form fillContent parses with
     * Long.parseLong.
     */
    String time = "";
    /**
     * HTML body of the current message, replaced on each success message. share reads it, and the
     * worker in fillContent compares it by reference to drop a late result.
     */
    String content = "";
    /**
     * Set only from the Intent; a server response never changes it. Its scheme decides the label
     * and click action of cancelButton in fillContent.
     */
    String linkUrl = "";
    /**
     * Image address from the Intent; when it is non-empty, fillContent shows imageLayout and lets
     * a tap on pushMessageText start downLoad.
     */
    String downloadUrl = "";
    //标题栏内容
    String titleBarName = "标题";

    /**
     * Sent as the id parameter on the first load and again on each tap of reloadText; it is null
     * when the Intent has no id extra.
     */
    String messageId = "";

    /**
     * When true, leaving through the back key or the title-bar back button first opens
     * LoadingHelper, and onCreate disables swipe-back.
     */
    private boolean backToApp = false;

    /**
     * Ten fixed tag slots that showTags fills in list order; a list longer than ten shows only its
     * first ten entries.
     */
    TextView tag1View;
    TextView tag2View;
    TextView tag3View;
    TextView tag4View;
    TextView tag5View;
    TextView tag6View;
    TextView tag7View;
    TextView tag8View;
    TextView tag9View;
    TextView tag10View;

    /**
     * Hidden when the tag list is empty, otherwise shown.
     */
    private HorizontalScrollView tagScrollView;

    /**
     * Called by Html.fromHtml once for each img tag. It blocks on an HTTP GET and decodes the body
     * into a BitmapDrawable bounded to the bitmap's own pixel size. Android forbids network access
     * on the main thread, so only the worker in fillContent passes this getter. Any exception is
     * printed, and the drawable built so far, possibly null, is returned.
     */
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String url) {
            Drawable drawable = null;
            try {
                HttpGet myGet = new HttpGet(url);
                HttpClient myClient = new DefaultHttpClient();
                HttpResponse myResponse = myClient.execute(myGet);
                InputStream is = myResponse.getEntity().getContent();
                Bitmap b = BitmapFactory.decodeStream(is);
                drawable = new BitmapDrawable(b);
                drawable.setBounds(0, 0, b.getWidth(), b.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return drawable;
        }
    };

    /**
     * Built when the activity is created, so handleMessage and the Runnable that fillContent posts
     * run on the main thread. The request callbacks and the HTML worker reach the views only
     * through this handler.
     */
    Handler requestHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Codes come in two families that make the same view changes: 3481, 3482 and 3483 from
            // loadPushMessage and sendTacticsDetail, and 3601, 3602 and 3603 from
            // loadTacticsDetailWithRetry. In each family the first code shows the spinner, the
            // second the content and the third the retry text.
            switch (msg.what) {
                //加载中
                case 3481:
                    // Loading: the content scroll view is hidden, and loadingLayout shows the
                    // spinner container without the retry text.
                    newsScrollView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingContainer.setVisibility(View.VISIBLE);
                    reloadText.setVisibility(View.GONE);
                    break;
                case 3482:
                    //显示新闻内容
                    newsScrollView.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    loadingContainer.setVisibility(View.GONE);
                    reloadText.setVisibility(View.GONE);

                    // msg.obj is response.data, which the sender has checked for null. title, time
                    // and content are stored in fields before fillContent runs, so share and the
                    // stale check see the same values.
                    MessageBean messageBean = (MessageBean) msg.obj;
                    title = messageBean.getTitle();
                    time = messageBean.getTime();
                    content = messageBean.getContext();
                    // linkUrl and downloadUrl are the Intent values held in fields, not values
                    // from the MessageBean.
                    fillContent(title,
                            time,
                            content,
                            linkUrl,
                            downloadUrl);

                    // showTags calls size() on this list, so getTagList must not return null here.
                    ArrayList<MessageBean.TagBean> tagModels = messageBean.getTagList();
                    showTags(tagModels);
                    break;
                // Error: loadingLayout stays visible and shows reloadText instead of the spinner;
                // tapping reloadText repeats the request for the same pageType through onClick.
                case 3483:
                    //显示获取错误页面
                    newsScrollView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingContainer.setVisibility(View.GONE);
                    reloadText.setVisibility(View.VISIBLE);
                    //设置返回按钮事件
                    cancelButton.setOnClickListener(new OnClickListener() {
                        // This listener makes cancelButton only close the activity, replacing any
                        // link action set by an earlier fillContent.
                        public void onClick(View arg0) {
                            finish();
                        }
                    });
                    break;
                //加载中
                case 3601:
                    // Same view changes as 3481.
                    newsScrollView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingContainer.setVisibility(View.VISIBLE);
                    reloadText.setVisibility(View.GONE);
                    break;
                case 3602:
                    //显示新闻内容
                    newsScrollView.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    loadingContainer.setVisibility(View.GONE);
                    reloadText.setVisibility(View.GONE);

                    // Same handling as 3482, for results from loadTacticsDetailWithRetry.
                    MessageBean tacticsDetailBean = (MessageBean) msg.obj;
                    title = tacticsDetailBean.getTitle();
                    time = tacticsDetailBean.getTime();
                    content = tacticsDetailBean.getContext();
                    fillContent(title,
                            time,
                            content,
                            linkUrl,
                            downloadUrl);

                    ArrayList<MessageBean.TagBean> tagModels3 = tacticsDetailBean.getTagList();
                    showTags(tagModels3);

                    break;
                // Same view changes and button listener as 3483.
                case 3603:
                    //显示获取错误页面
                    newsScrollView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingContainer.setVisibility(View.GONE);
                    reloadText.setVisibility(View.VISIBLE);
                    //设置返回按钮事件
                    cancelButton.setOnClickListener(new OnClickListener() {
                        public void onClick(View arg0) {
                            finish();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };
    //推送详情图片显示handler
    Handler downloadHandler = new Handler() {
        // Runs on the main thread for the states that downLoad posts from its worker: 0 before
        // loading, 1 with the Bitmap in msg.obj, and 2 on a null bitmap or an exception.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 开始
                case 0:
                    pushMessageText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                // 成功
                case 1:
                    // The bitmap becomes the ImageView's background rather than its image source,
                    // so it is drawn across the view's whole bounds.
                    pushMessageText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable((Bitmap) msg.obj);
                    pushImage.setBackgroundDrawable(bitmapDrawable);
                    break;
                // 失败
                case 2:
                    // On failure the click listener set by fillContent stays in place, so tapping
                    // this text starts downLoad again.
                    pushMessageText.setText("点击重试");
                    pushMessageText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before every findViewById below, since the views are looked up
        // in activity_push_message.
        setContentView(R.layout.activity_push_message);
        // The launch and the push_show event are recorded on every onCreate, recreation included,
        // before any request is sent.
        LaunchTracker.trackLaunch(this);
        MobclickAgent.onEvent(this.getApplicationContext(), "push_show");
        StatusBarUtils.applyStatusBar(this);

        //初始化控件
        newsScrollView = (ScrollView) findViewById(R.id.newsview);
        loadingContainer = (LinearLayout) findViewById(R.id.llyt_loading);
        loadingLayout = (RelativeLayout) findViewById(R.id.rlyt_loading);
        reloadText = (TextView) findViewById(R.id.tv_reload);
        //新闻内容界面相关的控件
        titleText = (TextView) findViewById(R.id.message_title);
        timeText = (TextView) findViewById(R.id.message_time);
        contentText = (TextView) findViewById(R.id.messagetext);
        cancelButton = (TextView) findViewById(R.id.button_no);
        confirmButton = (TextView) findViewById(R.id.button_yes);

        // Title-bar back button; onClick handles it together with the backToApp check.
        View backButton = this.findViewById(R.id.public_tb_tv_icon1_left);
        backButton.setOnClickListener(this);

        titleBarTitle = (TextView) findViewById(R.id.public_tb_tv_title);
        pushImage = (ImageView) findViewById(R.id.iv_push_message);
        progressBar = (ProgressBar) findViewById(R.id.pb_push_message);
        imageLayout = (FrameLayout) findViewById(R.id.image_layout);
        pushMessageText = (TextView) findViewById(R.id.tv_push_message);

        //设置事件
        reloadText.setOnClickListener(this);
        // A tap on the title or on confirmButton shares the current content, and a tap on
        // reloadText repeats the load.
        titleBarTitle.setOnClickListener(this);
        confirmButton.setOnClickListener(this);


        //初始化数据
        tag1View = (TextView) findViewById(R.id.tv_tag1);
        tag2View = (TextView) findViewById(R.id.tv_tag2);
        tag3View = (TextView) findViewById(R.id.tv_tag3);
        tag4View = (TextView) findViewById(R.id.tv_tag4);
        tag5View = (TextView) findViewById(R.id.tv_tag5);
        tag6View = (TextView) findViewById(R.id.tv_tag6);
        tag7View = (TextView) findViewById(R.id.tv_tag7);
        tag8View = (TextView) findViewById(R.id.tv_tag8);
        tag9View = (TextView) findViewById(R.id.tv_tag9);
        tag10View = (TextView) findViewById(R.id.tv_tag10);
        tagScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview);

        //获取传递过来的数据
        Intent intent = getIntent();
        // getStringExtra returns null for a missing key. If the Intent lacks "TITLEBAR_NAME", the
        // default 标题 is replaced with null; the default survives only when there is no Intent.
        // pageType falls back to 1 and backToApp to false. The link and picture a push carries
        // come as NOTIFICATION_URI and NOTIFICATION_IMAGE; fillContent shows them with the message.
        if (intent != null) {
            //从Extra中得到新闻数据
            titleBarName = intent.getStringExtra("TITLEBAR_NAME");

            messageId = intent.getStringExtra("id");
            linkUrl = intent.getStringExtra("NOTIFICATION_URI");
            downloadUrl = intent.getStringExtra("NOTIFICATION_IMAGE");
            //获取页面类型
            pageType = intent.getIntExtra("type", 1);
            backToApp = intent.getBooleanExtra("back_open_app", false);
        }

        //请求云端，传递Id过去，得到新闻内容
        if (pageType == 1) {//推送文字消息
            // pageType 1 loads a push message, 2 a strategy-model detail, and 6 the same detail
            // with type=following; any other value loads the detail through the 36xx codes.
            // onClick repeats this chain for reloadText, so the two chains must change together.
            loadPushMessage(messageId);
        } else if (pageType == 2) {//策略模型详情
            loadTacticsDetail(messageId);
        } else if (pageType == 6) {//关注类型的策略模型详情
            loadFollowingDetail(messageId);
        } else {//其他类型的推送消息
            loadTacticsDetailWithRetry(messageId);
        }

        // With backToApp set, swipe-back is turned off; the back key and the title-bar back button
        // then open LoadingHelper before finishing.
        if (backToApp) {
            setSwipeBackEnable(false);
        } else
            setSwipeBackEnable(true);

        // Runs after the extras are read, so the title shows whatever the Intent's TITLEBAR_NAME
        // held.
        titleBarTitle.setText(titleBarName);
    }

    /**
     * 请求获取新闻内容
     *
     * @param messageId 新闻ID
     */
    private void loadPushMessage(String messageId) {
        //构造request请求信息
        RequestParams request = new RequestParams("PushMsgDetail");
        request.put("id", messageId);
        //提示加载新闻
        requestHandler.sendEmptyMessage(3481);
        // Signed GET to ServerUrls.quoteApiUrl, passing the RequestParams both through
        // CommonUtils.getRequestParams and directly; the reply is parsed into MessageModelInfo.
        HttpRequests.getInstance().getSigned(com.android.volley.Request.Method.GET, ServerUrls.quoteApiUrl, CommonUtils.getRequestParams(getApplicationContext(), request), request, MessageModelInfo.class,
                new HttpRequests.ResultCallback<MessageModelInfo>() {
                    @Override
                    public void onAsyncResponse(MessageModelInfo response) {

                    }

                    @Override
                    public void onResponse(MessageModelInfo response) {
                        if (response != null) {
                            // Success needs status 1000 and non-null data. Any other status posts
                            // 3483 with the server's desc, while a null response or a Volley error
                            // posts 3483 with CommonUtils' default message.
                            if (response.status == 1000 && response.data != null) {
                                //请求成功
                                requestHandler.obtainMessage(3482, response.data).sendToTarget();
                            } else {
                                //服务器数据错误
                                requestHandler.obtainMessage(3483, response.desc).sendToTarget();
                            }
                        } else {
                            //服务器数据错误
                            requestHandler.obtainMessage(3483, CommonUtils.getDefaultMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //网络请求错或数据格式错
                        requestHandler.obtainMessage(3483, CommonUtils.getDefaultMessage()).sendToTarget();
                    }
                });
    }

    /**
     * 请求获取策略模型详情
     *
     * @param messageId 新闻ID
     */
    private void loadTacticsDetail(String messageId) {
        //构造request请求信息
        RequestParams request = new RequestParams("TacticsDetail");
        request.put("id", messageId);
        // loadTacticsDetail and loadFollowingDetail differ only in the extra type parameter; both
        // go through sendTacticsDetail and use the 34xx codes.
        sendTacticsDetail(request);
    }

    /**
     * Same request and result rules as loadPushMessage, applied to a RequestParams that the caller
     * has already built.
     */
    private void sendTacticsDetail(RequestParams request) {
        //提示加载新闻内容
        requestHandler.sendEmptyMessage(3481);
        HttpRequests.getInstance().getSigned(com.android.volley.Request.Method.GET, ServerUrls.quoteApiUrl, CommonUtils.getRequestParams(getApplicationContext(), request), request, MessageModelInfo.class,
                new HttpRequests.ResultCallback<MessageModelInfo>() {
                    @Override
                    public void onAsyncResponse(MessageModelInfo response) {

                    }

                    @Override
                    public void onResponse(MessageModelInfo response) {
                        if (response != null) {
                            if (response.status == 1000 && response.data != null) {
                                //请求成功
                                requestHandler.obtainMessage(3482, response.data).sendToTarget();
                            } else {
                                //服务器数据错误
                                requestHandler.obtainMessage(3483, response.desc).sendToTarget();
                            }
                        } else {
                            //服务器数据错误
                            requestHandler.obtainMessage(3483, CommonUtils.getDefaultMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //网络请求错或数据格式错
                        requestHandler.obtainMessage(3483, CommonUtils.getDefaultMessage()).sendToTarget();
                    }
                });
    }

    /**
     * 请求获取关注类型的策略模型详情
     *
     * @param messageId 新闻ID
     */
    private void loadFollowingDetail(String messageId) {
        RequestParams request = new RequestParams("TacticsDetail");
        request.put("id", messageId);
        // This extra parameter is the only difference from loadTacticsDetail.
        request.put("type", "following");
        sendTacticsDetail(request);
    }

    /**
     * 请求获取策略模型详情，结果使用单独的消息码
     *
     * @param messageId 新闻ID
     */
    private void loadTacticsDetailWithRetry(String messageId) {
        //构造request请求信息
        RequestParams request = new RequestParams("TacticsDetail");
        // Same request as loadTacticsDetail, but the status is reported through 3601 to 3603
        // instead of 3481 to 3483.
        request.put("id", messageId);
        //提示加载新闻内容
        requestHandler.sendEmptyMessage(3601);
        HttpRequests.getInstance().getSigned(com.android.volley.Request.Method.GET, ServerUrls.quoteApiUrl, CommonUtils.getRequestParams(getApplicationContext(), request), request, MessageModelInfo.class,
                new HttpRequests.ResultCallback<MessageModelInfo>() {
                    @Override
                    public void onAsyncResponse(MessageModelInfo response) {

                    }

                    @Override
                    public void onResponse(MessageModelInfo response) {
                        if (response != null) {
                            // Same success rule: status 1000 with non-null data.
                            if (response.status == 1000 && response.data != null) {
                                //请求成功
                                requestHandler.obtainMessage(3602, response.data).sendToTarget();
                            } else {
                                //服务器数据错误
                                requestHandler.obtainMessage(3603, response.desc).sendToTarget();
                            }
                        } else {
                            //服务器数据错误
                            requestHandler.obtainMessage(3603, CommonUtils.getDefaultMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //网络请求错或数据格式错
                        requestHandler.obtainMessage(3603, CommonUtils.getDefaultMessage()).sendToTarget();
                    }
                });
    }

    //分享消息内容
    private void share(String content) {
        String url = getResources().getString(R.string.down_url);
        StringBuffer msgSB = new StringBuffer();
        // The text is the content passed through CommonUtils.stripHtmlTags, then a CRLF, then 【,
        // the share_context resource, the down_url link and 】. Before the first success, content
        // is still empty, so only the suffix after the CRLF carries text.
        msgSB.append(CommonUtils.stripHtmlTags(content) + "\r\n【" + this.getResources().getString(R.string.share_context) + url + "】");
        try {
            // ACTION_SEND with type text/plain lets the user pick any app that accepts plain text.
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, msgSB.toString());
            startActivity(intent);
        } catch (Exception e) {
            // Reached when startActivity throws, for example when no installed app can take
            // ACTION_SEND.
            ToastUtils.show(getApplicationContext(), "该手机不支持该操作");
        }
    }

    /**
     * 填充详情内容
     *
     * @param title       标题
     * @param time        时间
     * @param content     正文
     * @param linkUrl     链接
     * @param downloadUrl 图片地址
     */
    private void fillContent(final String title, String time, String content, final String linkUrl, final String downloadUrl) {
        //设置标题
        titleText.setText(title);

        // A null time leaves timeText unchanged.
        if (time != null) {
            //时间GMT转标准
            String dateType = "yyyy-MM-dd HH:mm:ss";
            // time is read as milliseconds since the epoch and formatted in the device's default
            // zone; for example, 86400000 becomes 1970-01-02 00:00:00 on a UTC device. A
            // non-numeric string makes parseLong throw NumberFormatException, which is not caught
            // here.
            SimpleDateFormat sf = new SimpleDateFormat(dateType);
            timeText.setText(sf.format((new Date(Long.parseLong(time)))));
        }

        //设置内容,content要换行符处理一下
        // The text shows at once without its images; imageGetter fetches them over the network, so
        // the text with images is built on a worker thread and replaces it unless a later message
        // has been filled in meanwhile.
        final String html = content.replace("\n", "<br>");
        // content must be non-null for replace. Newlines become br tags because Html.fromHtml
        // collapses raw newlines into spaces, and the three leading spaces indent the first line.
        contentText.setText(TextUtils.concat("   ", Html.fromHtml(html)));
        new Thread() {
            public void run() {
                // Same text as the line above, except that imageGetter now fetches each image over
                // HTTP on this worker thread.
                final CharSequence text = TextUtils.concat("   ", Html.fromHtml(html, imageGetter, null));
                // post runs the Runnable on the main thread, the only thread allowed to touch
                // contentText.
                requestHandler.post(new Runnable() {
                    public void run() {
                        // == compares references, not text. The same String object means no newer
                        // fill has happened; an equal but separate string from a reload also
                        // discards this result.
                        if (content == PushDetailsActivity.this.content) {
                            contentText.setText(text);
                        }
                    }
                });
            }
        }.start();
        //先处理确定按钮文字,默认为[关闭]
        String buttonText = "关闭";
        //如果linkUrl有链接地址
        if (linkUrl != null && linkUrl.length() > 0) {
            //如果是普通的http：开头，按钮变为[查看详情]
            if (linkUrl.startsWith("http:") || linkUrl.startsWith("https:")) {
                // The four prefix checks exclude one another, so at most one of them changes the
                // label.
                buttonText = "查看详情";
            }
            //如果是tel:开头，按钮变为[拨打电话]
            if (linkUrl.startsWith("tel:")) {
                buttonText = "拨打电话";
            }
            //如果是geo：开头，按钮变为[查看位置]
            if (linkUrl.startsWith("geo:")) {
                buttonText = "查看位置";
            }
        }
        // Prefixes are matched case-sensitively, so HTTPS: or Tel: keep the default 关闭 and the
        // click only closes. The label goes on cancelButton; confirmButton keeps the share action
        // wired in onCreate.
        cancelButton.setText(buttonText);

        //为确定按钮设置点击事件
        cancelButton.setOnClickListener(new OnClickListener() {
            // Only the four schemes above start another activity; every click then finishes this
            // one, whether or not a link was opened.
            public void onClick(View arg0) {
                //对linkUrl进行判断，符合规则时打开对应页面
                if (linkUrl != null && linkUrl.length() > 0) {
                    if (linkUrl.startsWith("http:") || linkUrl.startsWith("https:") ||
                            linkUrl.startsWith("tel:") || linkUrl.startsWith("geo:")) {
                        Intent intent;
                        //如果是http或https开头的增加WebView
                        if (linkUrl.startsWith("http:") || linkUrl.startsWith("https:")) {
                            //打开网页时携带TitleBar的信息
                            intent = new Intent(PushDetailsActivity.this, (Class) Router.getInstance().getActivityClass(50331649));
                            // http and https links open the activity class that Router returns for
                            // that id, carrying the link as url and the message title as title.
                            intent.putExtra("url", linkUrl);
                            intent.putExtra("title", title);
                        }
                        //其余的交给系统处理
                        else {
                            // tel: and geo: links go to whichever app handles ACTION_VIEW for that
                            // URI; for example, tel:123 opens a dialer.
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
                        }
                        startActivity(intent);
                    }
                }
                finish();
            }
        });

        // With no image address, imageLayout keeps its layout visibility and pushMessageText gets
        // no listener.
        if (downloadUrl != null && !downloadUrl.equals("")) {
            imageLayout.setVisibility(View.VISIBLE);
            // The image is not fetched here; it loads only when pushMessageText is tapped, through
            // downLoad.
            progressBar.setVisibility(View.GONE);
            pushMessageText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    downLoad(downloadUrl);
                }
            });
        }
    }

    /**
     * Each call starts a new thread, so repeated taps can run downloads in parallel, and the last
     * one to finish sets the background.
     */
    public void downLoad(final String url) {
        //开启一条线程去连接网络下载数据。
        new Thread() {
            public void run() {
                try {
                    // 通知界面开始下载
                    downloadHandler.sendEmptyMessage(0);
                    // BitmapLoader.loadBitmap runs on this worker thread; a null result counts as
                    // a failure, the same as an exception.
                    Bitmap bitmap = BitmapLoader.loadBitmap(url);
                    if (bitmap == null) {
                        downloadHandler.sendEmptyMessage(2);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = bitmap;
                        downloadHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    downloadHandler.sendEmptyMessage(2);
                }
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // The finish() inside super.onBackPressed does not end this method, so the backToApp check
        // still runs; the later finish() asks for the same thing again.
        super.onBackPressed();

        if (backToApp) {
            LoadingHelper.getInstance().open(this, null);
        }

        finish();
    }

    @Override
    public void onClick(View v) {
        // Handles backButton, reloadText, titleBarTitle and confirmButton, the views that onCreate
        // registers with this listener.
        switch (v.getId()) {
            //点击标题栏返回按钮
            case R.id.public_tb_tv_icon1_left:
                // Same exit path as onBackPressed: LoadingHelper is opened first when backToApp is
                // set.
                if (backToApp) {
                    LoadingHelper.getInstance().open(this, null);
                }

                finish();
                break;
            //点击标题栏标题及分享按钮
            case R.id.public_tb_tv_title:
            // The title and the confirm button both share the content field, which stays empty
            // until the first successful load.
            case R.id.button_yes:
                share(content);
                break;
            //点击取消按钮
            case R.id.button_no:
                finish();
                break;
            // Repeats the pageType chain from onCreate; reloadText is visible only in the error
            // state.
            case R.id.tv_reload:
                //根据类型不用，请求不同的接口
                if (pageType == 1) {
                    loadPushMessage(messageId);
                } else if (pageType == 2) {
                    loadTacticsDetail(messageId);
                } else if (pageType == 6) {
                    loadFollowingDetail(messageId);
                } else {
                    loadTacticsDetailWithRetry(messageId);
                }
                break;
        }
    }

    /**
     * Shows one TextView per tag in list order, up to ten; each shown slot gets the tag's name and
     * a background from its color, and the other slots are hidden. An empty list hides the whole
     * HorizontalScrollView, and tagNames must not be null.
     */
    private void showTags(java.util.ArrayList<MessageBean.TagBean> tagNames) {
        // Every case sets all ten slots, so slots left from an earlier, longer tag list get
        // hidden.
        switch (tagNames.size()) {
            case 0:
                tagScrollView.setVisibility(View.GONE);
                tag1View.setVisibility(View.GONE);
                tag2View.setVisibility(View.GONE);
                tag3View.setVisibility(View.GONE);
                tag4View.setVisibility(View.GONE);
                tag5View.setVisibility(View.GONE);
                tag6View.setVisibility(View.GONE);
                tag7View.setVisibility(View.GONE);
                tag8View.setVisibility(View.GONE);
                tag9View.setVisibility(View.GONE);
                tag10View.setVisibility(View.GONE);
                break;
            case 1:
                tagScrollView.setVisibility(View.VISIBLE);
                tag1View.setVisibility(View.VISIBLE);
                tag1View.setText(tagNames.get(0).getName());
                // The color is the tag's hex value without #; for example, FF0000 becomes #FF0000,
                // red. parseColor accepts six or eight hex digits after # and throws
                // IllegalArgumentException for anything else, a null color included.
                tag1View.setBackgroundColor(Color.parseColor("#" + tagNames.get(0).getColor()));
                tag2View.setVisibility(View.GONE);
                tag3View.setVisibility(View.GONE);
                tag4View.setVisibility(View.GONE);
                tag5View.setVisibility(View.GONE);
                tag6View.setVisibility(View.GONE);
                tag7View.setVisibility(View.GONE);
                tag8View.setVisibility(View.GONE);
                tag9View.setVisibility(View.GONE);
                tag10View.setVisibility(View.GONE);
                break;
            // Cases two to nine follow the same pattern: slots 1 to n take indexes 0 to n-1, and
            // slots n+1 to 10 are hidden.
            case 2:
                tagScrollView.setVisibility(View.VISIBLE);
                tag1View.setVisibility(View.VISIBLE);
                tag1View.setText(tagNames.get(0).getName());
                tag1View.setBackgroundColor(Color.parseColor("#" + tagNames.get(0).getColor()));
                tag2View.setVisibility(View.VISIBLE);
                tag2View.setText(tagNames.get(1).getName());
                tag2View.setBackgroundColor(Color.parseColor("#" + tagNames.get(1).getColor()));
                tag3View.setVisibility(View.GONE);
                tag4View.setVisibility(View.GONE);
                tag5View.setVisibility(View.GONE);
                tag6View.setVisibility(View.GONE);
                tag7View.setVisibility(View.GONE);
                tag8View.setVisibility(View.GONE);
                tag9View.setVisibility(View.GONE);
                tag10View.setVisibility(View.GONE);
                break;
            case 3:
                tagScrollView.setVisibility(View.VISIBLE);
                tag1View.setVisibility(View.VISIBLE);
                tag1View.setText(tagNames.get(0).getName());
                tag1View.setBackgroundColor(Color.parseColor("#" + tagNames.get(0).getColor()));
                tag2View.setVisibility(View.VISIBLE);
                tag2View.setText(tagNames.get(1).getName());
                tag2View.setBackgroundColor(Color.parseColor("#" + tagNames.get(1).getColor()));
                tag3View.setVisibility(View.VISIBLE);
                tag3View.setText(tagNames.get(2).getName());
                tag3View.setBackgroundColor(Color.parseColor("#" + tagNames.get(2).getColor()));
                tag4View.setVisibility(View.GONE);
                tag5View.setVisibility(View.GONE);
                tag6View.setVisibility(View.GONE);
                tag7View.setVisibility(View.GONE);
                tag8View.setVisibility(View.GONE);
                tag9View.setVisibility(View.GONE);
                tag10View.setVisibility(View.GONE);
                break;
            case 4:
                tagScrollView.setVisibility(View.VISIBLE);
                tag1View.setVisibility(View.VISIBLE);
                tag1View.setText(tagNames.get(0).getName());
                tag1View.setBackgroundColor(Color.parseColor("#" + tagNames.get(0).getColor()));
                tag2View.setVisibility(View.VISIBLE);
                tag2View.setText(tagNames.get(1).getName());
                tag2View.setBackgroundColor(Color.parseColor("#" + tagNames.get(1).getColor()));
                tag3View.setVisibility(View.VISIBLE);
                tag3View.setText(tagNames.get(2).getName());
                tag3View.setBackgroundColor(Color.parseColor("#" + tagNames.get(2).getColor()));
                tag4View.setVisibility(View.VISIBLE);
                tag4View.setText(tagNames.get(3).getName());
                tag4View.setBackgroundColor(Color.parseColor("#" + tagNames.get(3).getColor()));
                tag5View.setVisibility(View.GONE);
                tag6View.setVisibility(View.GONE);
                tag7View.setVisibility(View.GONE);
                tag8View.setVisibility(View.GONE);
                tag9View.setVisibility(View.GONE);
                tag10View.setVisibility(View.GONE);
                break;
            case 5:
                tagScrollView.setVisibility(View.VISIBLE);
                tag1View.setVisibility(View.VISIBLE);
                tag1View.setText(tagNames.get(0).getName());
                tag1View.setBackgroundColor(Color.parseColor("#" + tagNames.get(0).getColor()));
                tag2View.setVisibility(View.VISIBLE);
                tag2View.setText(tagNames.get(1).getName());
                tag2View.setBackgroundColor(Color.parseColor("#" + tagNames.get(1).getColor()));
                tag3View.setVisibility(View.VISIBLE);
                tag3View.setText(tagNames.get(2).getName());
                tag3View.setBackgroundColor(Color.parseColor("#" + tagNames.get(2).getColor()));
                tag4View.setVisibility(View.VISIBLE);
                tag4View.setText(tagNames.get(3).getName());
                tag4View.setBackgroundColor(Color.parseColor("#" + tagNames.get(3).getColor()));
                tag5View.setVisibility(View.VISIBLE);
                tag5View.setText(tagNames.get(4).getName());
                tag5View.setBackgroundColor(Color.parseColor("#" + tagNames.get(4).getColor()));
                tag6View.setVisibility(View.GONE);
                tag7View.setVisibility(View.GONE);
                tag8View.setVisibility(View.GONE);
                tag9View.setVisibility(View.GONE);
                tag10View.setVisibility(View.GONE);
                break;
            case 6:
                tagScrollView.setVisibility(View.VISIBLE);
                tag1View.setVisibility(View.VISIBLE);
                tag1View.setText(tagNames.get(0).getName());
                tag1View.setBackgroundColor(Color.parseColor("#" + tagNames.get(0).getColor()));
                tag2View.setVisibility(View.VISIBLE);
                tag2View.setText(tagNames.get(1).getName());
                tag2View.setBackgroundColor(Color.parseColor("#" + tagNames.get(1).getColor()));
                tag3View.setVisibility(View.VISIBLE);
                tag3View.setText(tagNames.get(2).getName());
                tag3View.setBackgroundColor(Color.parseColor("#" + tagNames.get(2).getColor()));
                tag4View.setVisibility(View.VISIBLE);
                tag4View.setText(tagNames.get(3).getName());
                tag4View.setBackgroundColor(Color.parseColor("#" + tagNames.get(3).getColor()));
                tag5View.setVisibility(View.VISIBLE);
                tag5View.setText(tagNames.get(4).getName());
                tag5View.setBackgroundColor(Color.parseColor("#" + tagNames.get(4).getColor()));
                tag6View.setVisibility(View.VISIBLE);
                tag6View.setText(tagNames.get(5).getName());
                tag6View.setBackgroundColor(Color.parseColor("#" + tagNames.get(5).getColor()));
                tag7View.setVisibility(View.GONE);
                tag8View.setVisibility(View.GONE);
                tag9View.setVisibility(View.GONE);
                tag10View.setVisibility(View.GONE);
                break;
            case 7:
                tagScrollView.setVisibility(View.VISIBLE);
                tag1View.setVisibility(View.VISIBLE);
                tag1View.setText(tagNames.get(0).getName());
                tag1View.setBackgroundColor(Color.parseColor("#" + tagNames.get(0).getColor()));
                tag2View.setVisibility(View.VISIBLE);
                tag2View.setText(tagNames.get(1).getName());
                tag2View.setBackgroundColor(Color.parseColor("#" + tagNames.get(1).getColor()));
                tag3View.setVisibility(View.VISIBLE);
                tag3View.setText(tagNames.get(2).getName());
                tag3View.setBackgroundColor(Color.parseColor("#" + tagNames.get(2).getColor()));
                tag4View.setVisibility(View.VISIBLE);
                tag4View.setText(tagNames.get(3).getName());
                tag4View.setBackgroundColor(Color.parseColor("#" + tagNames.get(3).getColor()));
                tag5View.setVisibility(View.VISIBLE);
                tag5View.setText(tagNames.get(4).getName());
                tag5View.setBackgroundColor(Color.parseColor("#" + tagNames.get(4).getColor()));
                tag6View.setVisibility(View.VISIBLE);
                tag6View.setText(tagNames.get(5).getName());
                tag6View.setBackgroundColor(Color.parseColor("#" + tagNames.get(5).getColor()));
                tag7View.setVisibility(View.VISIBLE);
                tag7View.setText(tagNames.get(6).getName());
                tag7View.setBackgroundColor(Color.parseColor("#" + tagNames.get(6).getColor()));
                tag8View.setVisibility(View.GONE);
                tag9View.setVisibility(View.GONE);
                tag10View.setVisibility(View.GONE);
                break;
            case 8:
                tagScrollView.setVisibility(View.VISIBLE);
                tag1View.setVisibility(View.VISIBLE);
                tag1View.setText(tagNames.get(0).getName());
                tag1View.setBackgroundColor(Color.parseColor("#" + tagNames.get(0).getColor()));
                tag2View.setVisibility(View.VISIBLE);
                tag2View.setText(tagNames.get(1).getName());
                tag2View.setBackgroundColor(Color.parseColor("#" + tagNames.get(1).getColor()));
                tag3View.setVisibility(View.VISIBLE);
                tag3View.setText(tagNames.get(2).getName());
                tag3View.setBackgroundColor(Color.parseColor("#" + tagNames.get(2).getColor()));
                tag4View.setVisibility(View.VISIBLE);
                tag4View.setText(tagNames.get(3).getName());
                tag4View.setBackgroundColor(Color.parseColor("#" + tagNames.get(3).getColor()));
                tag5View.setVisibility(View.VISIBLE);
                tag5View.setText(tagNames.get(4).getName());
                tag5View.setBackgroundColor(Color.parseColor("#" + tagNames.get(4).getColor()));
                tag6View.setVisibility(View.VISIBLE);
                tag6View.setText(tagNames.get(5).getName());
                tag6View.setBackgroundColor(Color.parseColor("#" + tagNames.get(5).getColor()));
                tag7View.setVisibility(View.VISIBLE);
                tag7View.setText(tagNames.get(6).getName());
                tag7View.setBackgroundColor(Color.parseColor("#" + tagNames.get(6).getColor()));
                tag8View.setVisibility(View.VISIBLE);
                tag8View.setText(tagNames.get(7).getName());
                tag8View.setBackgroundColor(Color.parseColor("#" + tagNames.get(7).getColor()));
                tag9View.setVisibility(View.GONE);
                tag10View.setVisibility(View.GONE);
                break;
            case 9:
                tagScrollView.setVisibility(View.VISIBLE);
                tag1View.setVisibility(View.VISIBLE);
                tag1View.setText(tagNames.get(0).getName());
                tag1View.setBackgroundColor(Color.parseColor("#" + tagNames.get(0).getColor()));
                tag2View.setVisibility(View.VISIBLE);
                tag2View.setText(tagNames.get(1).getName());
                tag2View.setBackgroundColor(Color.parseColor("#" + tagNames.get(1).getColor()));
                tag3View.setVisibility(View.VISIBLE);
                tag3View.setText(tagNames.get(2).getName());
                tag3View.setBackgroundColor(Color.parseColor("#" + tagNames.get(2).getColor()));
                tag4View.setVisibility(View.VISIBLE);
                tag4View.setText(tagNames.get(3).getName());
                tag4View.setBackgroundColor(Color.parseColor("#" + tagNames.get(3).getColor()));
                tag5View.setVisibility(View.VISIBLE);
                tag5View.setText(tagNames.get(4).getName());
                tag5View.setBackgroundColor(Color.parseColor("#" + tagNames.get(4).getColor()));
                tag6View.setVisibility(View.VISIBLE);
                tag6View.setText(tagNames.get(5).getName());
                tag6View.setBackgroundColor(Color.parseColor("#" + tagNames.get(5).getColor()));
                tag7View.setVisibility(View.VISIBLE);
                tag7View.setText(tagNames.get(6).getName());
                tag7View.setBackgroundColor(Color.parseColor("#" + tagNames.get(6).getColor()));
                tag8View.setVisibility(View.VISIBLE);
                tag8View.setText(tagNames.get(7).getName());
                tag8View.setBackgroundColor(Color.parseColor("#" + tagNames.get(7).getColor()));
                tag9View.setVisibility(View.VISIBLE);
                tag9View.setText(tagNames.get(8).getName());
                tag9View.setBackgroundColor(Color.parseColor("#" + tagNames.get(8).getColor()));
                tag10View.setVisibility(View.GONE);
                break;
            // Ten or more tags: all ten slots take indexes 0 to 9, and any further tags are not
            // shown.
            default:
                tagScrollView.setVisibility(View.VISIBLE);
                tag1View.setVisibility(View.VISIBLE);
                tag1View.setText(tagNames.get(0).getName());
                tag1View.setBackgroundColor(Color.parseColor("#" + tagNames.get(0).getColor()));
                tag2View.setVisibility(View.VISIBLE);
                tag2View.setText(tagNames.get(1).getName());
                tag2View.setBackgroundColor(Color.parseColor("#" + tagNames.get(1).getColor()));
                tag3View.setVisibility(View.VISIBLE);
                tag3View.setText(tagNames.get(2).getName());
                tag3View.setBackgroundColor(Color.parseColor("#" + tagNames.get(2).getColor()));
                tag4View.setVisibility(View.VISIBLE);
                tag4View.setText(tagNames.get(3).getName());
                tag4View.setBackgroundColor(Color.parseColor("#" + tagNames.get(3).getColor()));
                tag5View.setVisibility(View.VISIBLE);
                tag5View.setText(tagNames.get(4).getName());
                tag5View.setBackgroundColor(Color.parseColor("#" + tagNames.get(4).getColor()));
                tag6View.setVisibility(View.VISIBLE);
                tag6View.setText(tagNames.get(5).getName());
                tag6View.setBackgroundColor(Color.parseColor("#" + tagNames.get(5).getColor()));
                tag7View.setVisibility(View.VISIBLE);
                tag7View.setText(tagNames.get(6).getName());
                tag7View.setBackgroundColor(Color.parseColor("#" + tagNames.get(6).getColor()));
                tag8View.setVisibility(View.VISIBLE);
                tag8View.setText(tagNames.get(7).getName());
                tag8View.setBackgroundColor(Color.parseColor("#" + tagNames.get(7).getColor()));
                tag9View.setVisibility(View.VISIBLE);
                tag9View.setText(tagNames.get(8).getName());
                tag9View.setBackgroundColor(Color.parseColor("#" + tagNames.get(8).getColor()));
                // The tenth slot is filled only in this branch.
                tag10View.setVisibility(View.VISIBLE);
                tag10View.setText(tagNames.get(9).getName());
                tag10View.setBackgroundColor(Color.parseColor("#" + tagNames.get(9).getColor()));
                break;

        }
    }
}
