/*
 * Builds and shows a consent dialog as soon as it is constructed. showDialog inflates the layout,
 * wires both buttons to this listener, turns the two 《…》 titles in the body text into clickable
 * links and swallows the back key. Agreeing turns analytics on, saves the consent flag, opens the
 * loading module through ARouter and finishes the host activity; declining just finishes it. The
 * context must be an Activity, because both button paths cast it to one.
 */
package org.veltarel.finance.loading.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;

import org.ellalix.analytics.AnalyticsHelper;
import org.ellalix.router.Router;
import org.ellalix.widget.PublicDialog;
import org.veltarel.finance.arouter.loading.ILoadingProvider;
import org.veltarel.finance.loading.R;
import org.veltarel.finance.loading.prefs.AgreementPrefs;

/**
 * 协议风险提示弹窗
 */
public class AgreementDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private TextView contentText;
    private Button okButton, cancelButton;

    public AgreementDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.public_dialog_style);
        dialog.setCanceledOnTouchOutside(true);
        showDialog(context);
    }


    private void showDialog(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View root = layoutInflater.inflate(R.layout.load_user_risk_dialog, null);
        PublicDialog llRoot = (PublicDialog) root.findViewById(R.id.public_dl_ll_root);
        // The title view may be absent from the inflated PublicDialog, so its colour is set only
        // when it is found.
        if (llRoot.findViewById(org.ellalix.widget.R.id.public_dl_tv_title) != null) {
            ((TextView) llRoot.findViewById(org.ellalix.widget.R.id.public_dl_tv_title)).setTextColor(context.getResources().getColor(R.color.sk_main_text));
        }
        llRoot.setBackground(context.getResources().getDrawable(org.ellalix.widget.R.drawable.public_dialog_center_corner_bg));

        contentText = (TextView) root.findViewById(R.id.tv_content_top);
        okButton = (Button) root.findViewById(R.id.dl_btn_bottom_ok);
        cancelButton = (Button) root.findViewById(R.id.dl_btn_bottom_cancel);
        cancelButton.setText("不同意并退出");
        okButton.setText("同意");
        dialog.setContentView(root);
        // Together with the key listener, this leaves the two buttons as the only ways out of the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Must run after contentText is assigned, because it reads the text that the layout
        // already holds.
        initAgreementLinks();
        setBackKeyListener();
        dialog.show();

    }

    private void setBackKeyListener() {
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returns true for back-key events whose repeat count is zero, consuming them so
                // the back key does not dismiss the dialog; other keys go to default handling.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        };
        dialog.setOnKeyListener(keyListener);
    }

    /**
     * 初始化《用户协议》和《隐私权政策协议》链接和点击事件
     */
    private void initAgreementLinks() {
        // The layout text must hold two 《…》 pairs. If a bracket is missing, indexOf returns -1 and
        // setSpan throws for the bad range.
        String contentString = contentText.getText().toString();

        //1.设置《用户服务协议》块文本的点击跳转事件，跳转到相关页面
        SpannableString spString = new SpannableString(contentString);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openUrl(context, "https://docs.example/agreement/35fa993b72db6c785331d7889b044209b4c14382/index.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.public_blue_color_sub1));
                ds.setUnderlineText(false);
            }
        };
        // The span runs from the first 《 through the first 》 inclusive. For "读《A》和《B》", 《 is at 1
        // and 》 at 3, so the span is 1 to 4, covering 《A》.
        spString.setSpan(clickableSpan, contentString.indexOf("《"),
                contentString.indexOf("》") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        contentText.setText(spString);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        //解决点击后出现的背景色
        contentText.setHighlightColor(0);


        //2.设置《隐私权政策协议》块文本的点击跳转事件，跳转到相关页面
        SpannableStringBuilder spStringBuilder = SpannableStringBuilder.valueOf(contentText.getText());
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openUrl(context, "https://docs.example/agreement/c90da18ef5ec55a4aceb67761a5daad65a58a372/index.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.public_blue_color_sub1));
                ds.setUnderlineText(false);
            }
        };

        int tmpStat = contentString.indexOf("》");
        // The search starts after the first 》, so it finds the second pair. In "读《A》和《B》", tmpStat
        // is 3, the next 《 is at 5 and the next 》 at 7, giving a span from 5 to 8 that covers 《B》.
        spStringBuilder.setSpan(clickableSpan1, contentString.indexOf("《", tmpStat),
                contentString.indexOf("》", tmpStat + 1) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        contentText.setText(spStringBuilder);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        //解决点击后出现的背景色
        contentText.setHighlightColor(0);
    }

    /**
     * Opens the url through a browser chooser, or shows a long toast when no activity can handle a
     * VIEW intent for it.
     */
    public void openUrl(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // 先判断是否有安装浏览器的app,以免出现打开链接时出现应用程序异常的情况
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(context, "链接错误或无浏览器", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        int btId = v.getId();
        if (btId == R.id.dl_btn_bottom_ok) {
            //同意
            AnalyticsHelper.setEnabled(context, true);
            onAgreed();
        } else if (btId == R.id.dl_btn_bottom_cancel) {
            //不同意并退出
            ((Activity) context).finish();
        }
    }


    /**
     * 用户同意后点击按钮，进入到App
     */
    private void onAgreed() {
        Router.getInstance().invoke(822083592, context.getApplicationContext());
        AgreementPrefs.instance.saveAgreeStatus();
        // The loading provider is resolved at runtime; if ARouter finds no implementation it
        // returns null, and the activity is still finished without opening anything.
        ILoadingProvider iLoadingProvider = ARouter.getInstance().navigation(ILoadingProvider.class);
        if (iLoadingProvider != null) {
            iLoadingProvider.open(context);
        }

        ((Activity) context).overridePendingTransition(0, 0);
        ((Activity) context).finish();
    }
}
