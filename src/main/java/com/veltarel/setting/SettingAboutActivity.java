/*
 * Shows an about screen with the app version, its channel and three contact links whose clicks go
 * through a custom span. Each link TextView gets HTML anchor text and LinkMovementMethod.
 * linkifyText then swaps every URLSpan for a QqLinkSpan over the same characters. On click, the
 * span checks whether the target app's package is installed. If it is not, a dialog offers to
 * download an APK; if it is, an intent carrying the link's URI is started. The title bar's left
 * icon closes the screen.
 */
package com.veltarel.setting;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.download.Downloader;
import com.download.AppUtils;

import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.DialogBuilder;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.common.data.CommonCache;

public class SettingAboutActivity extends AbstractActivity {

    private static int SAMPLE_COUNT = 4;

    private TextView qqLink1;
    private TextView qqLink2;
    private TextView qqLink3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_about);

        TextView verTextView = (TextView) findViewById(R.id.product_version);

        qqLink1 = (TextView) findViewById(R.id.tv_link_5);
        qqLink2 = (TextView) findViewById(R.id.tv_link_6);
        qqLink3 = (TextView) findViewById(R.id.tv_link_7);

        // Html.fromHtml turns each anchor into text with a URLSpan holding the href, which
        // linkifyText reads back later.
        qqLink1.setText(Html.fromHtml("<a href='mqqwpa://im/chat?chat_type=wpa&uin=100000001&version=1&src_type=web&web_src=b.qq.com'>QQ:100000001</a>"));
        qqLink2.setText(Html.fromHtml("<a href='mqqwpa://im/chat?chat_type=wpa&uin=100000002&version=1&src_type=web&web_src=b.qq.com'>QQ:100000002</a>"));
        qqLink3.setText(Html.fromHtml("<a href='mqqwpa://im/chat?chat_type=wpa&uin=100000003&version=1&src_type=web&web_src=b.qq.com'>QQ:100000003</a>"));

        // LinkMovementMethod routes taps on the text to ClickableSpan.onClick, so without it the
        // replacement spans would never receive clicks.
        qqLink1.setMovementMethod(LinkMovementMethod.getInstance());
        qqLink2.setMovementMethod(LinkMovementMethod.getInstance());
        qqLink3.setMovementMethod(LinkMovementMethod.getInstance());

        // Must run after setText, because it rewrites the spans already present in each TextView's
        // text.
        linkifyText(qqLink1);
        linkifyText(qqLink2);
        linkifyText(qqLink3);

        PackageManager pm = getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            // For example, versionName "2.1.0" and channel "store" give "V_2.1.0(for store)". If
            // the package lookup fails, the view keeps the text from its layout.
            verTextView.setText("V_" + pi.versionName + "(for " + CommonCache.getAppChannel() + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.imageView1) {
        }
    }

    /**
     * TextView添加自定义的QQ链接
     */
    private void linkifyText(TextView textView) {
        // Text that is not Spannable is left as it is, with its view untouched.
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable spanText = (Spannable) textView.getText();
            URLSpan[] spans = spanText.getSpans(0, end, URLSpan.class);
            // The builder copies the characters, and clearSpans then drops every copied span, so
            // each link range ends up holding only the QqLinkSpan added below.
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            ssb.clearSpans();
            for(URLSpan uri : spans) {
                QqLinkSpan qqLinkSpan = new QqLinkSpan(SettingAboutActivity.this, uri.getURL());
                // Start and end are read from the original Spannable, so each new span covers
                // exactly the characters the anchor covered.
                ssb.setSpan(qqLinkSpan,
                        spanText.getSpanStart(uri),
                        spanText.getSpanEnd(uri),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(ssb);

        }
    }

    /**
     * 创建自定义的链接跳转
     */
    private static class QqLinkSpan extends ClickableSpan {
        private String url;
        private Context context;
        /**
         * Holds the dialog returned by showDialog so the button callback can dismiss it. It stays
         * null until a click finds the app missing.
         */
        private AlertDialog dialog;

        QqLinkSpan(Context context, String url) {
            this.url = url;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            // Checked on every click, so installing the app between taps switches later clicks to
            // the intent branch.
            boolean install = AppUtils.isAppInstalled(this.context.getApplicationContext(), "com.tencent.mobileqq");
            if(!install) {
                dialog = DialogBuilder.with(this.context).showDialog("安装QQ", "系统检测到QQ尚未安装，请安装最新的QQ", "立即安装", "不了", new DialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        try {
                            // The download goes through the Downloader singleton for the
                            // application context and is saved under the name mobileqq.apk.
                            Downloader.getInstance(context.getApplicationContext()).download("https://downloads.example/client/qq.apk", "mobileqq.apk");
                            // Dismisses through the field that show() assigned, not the callback's
                            // dialog parameter. If download throws, a toast is shown and the dialog
                            // is closed.
                            QqLinkSpan.this.dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(context.getApplicationContext(), "下载失败，请稍后重试");
                            QqLinkSpan.this.dialog.dismiss();
                        }
                    }
                }, null);
            } else {
                // The intent sets only data, leaving the system to find a handler for the URI's
                // scheme. If none is found, startActivity throws ActivityNotFoundException and a
                // toast asks for a newer app version.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent();
                intent.setData(uri);
                try {
                    context.startActivity(intent);
                }catch (ActivityNotFoundException e) {
                    ToastUtils.show(context.getApplicationContext(), "QQ版本过低，请更新到最新版本QQ");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
