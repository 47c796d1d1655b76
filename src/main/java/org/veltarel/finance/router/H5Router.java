/*
 * Serves numeric router messages for the web-page module. handleResponseMessage answers queries
 * with the WebViewActivity class, an Intent for it, or a 0/1 web view state read from SettingData.
 * handleMessage performs actions: opening pages by class name, sharing a page capture or image,
 * saving QR codes and downloaded images, switching or initialising the X5 web view, and posting
 * EventBus events. Most cases check the count and types of args before casting and skip the
 * message when they do not match.
 */
package org.veltarel.finance.router;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.smtt.sdk.QbSdk;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;

import org.ellalix.router.RouterService;
import org.ellalix.share.ShareUmengView;
import org.ellalix.toast.AppContext;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.DialogBuilder;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.event.PaySuccessEvent;
import org.veltarel.finance.init.ConfModule;
import org.veltarel.finance.util2.StringHolder;
import org.veltarel.finance.tbs.TbsInitializer;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.ImageSaveUtils;
import org.veltarel.finance.util.QrBitmapUtils;
import org.veltarel.finance.view.WebViewActivity;

public class H5Router implements RouterService {

    @Override
    public Object handleResponseMessage(int message, Object... args) {
        Object ret = null;
        // Codes with no case fall through and return null.
        switch (message) {

            // WebViewActivity 的 Class
            case 50331649:
                ret = WebViewActivity.class;
                break;
            // 打开 WebViewActivity 的 Intent
            case 50331660:
                // Only a single argument, taken to be a Context, yields an Intent; otherwise the
                // result stays null.
                if (args != null && args.length == 1) {
                    ret = new Intent((Context) args[0], WebViewActivity.class);
                }
                break;

            // X5 状态
            case 50331654:

                if (args.length == 1 && args[0] instanceof Context) {
                    SettingData settingData = SettingData.getInstance((Context) args[0]);

                    // Returns 0 when isColorEnabled is true and 1 when it is false; without a
                    // single Context argument the answer is 0.
                    ret = settingData.isColorEnabled() ? 0 : 1;
                } else {
                    ret = 0;
                }
                break;
        }

        return ret;
    }


    @Override
    public void handleMessage(int message, Object... args) {

        switch (message) {

            // 按类名打开页面
            case 50331648:

                if (args == null || args.length != 2 || !(args[0] instanceof Activity) || !(args[1] instanceof String)) {
                    break;
                }

                Activity activity = (Activity) args[0];
                String router = (String) args[1];
                // In any name containing GoldInfoDetailActivity, the part up to that name is replaced
                // by the mvvm class name, and any parameters after it are kept.
                if (router.contains("GoldInfoDetailActivity")) {
                    // Example: for "a.GoldInfoDetailActivityXYZ", indexOf gives 2 and goldIndex is
                    // 2 + 22 = 24, so the result is the mvvm name followed by "XYZ".
                    int goldIndex = router.indexOf("GoldInfoDetailActivity") + "GoldInfoDetailActivity".length();
                    router = "org.veltarel.finance.mvvm.goldInfodetail.GoldInfoDetailActivity" + router.substring(goldIndex);
                }

                try {

                    HashMap<String, String> extras = new HashMap<>();
                    // loadClassWithParams fills extras from the router string, and each extra is
                    // put on the Intent as a String.
                    Class clazz = CommonUtils.loadClassWithParams(router, extras);
                    Intent intent = new Intent(activity, clazz);
                    if (extras.size() > 0) {
                        for (String key : extras.keySet()) {
                            intent.putExtra(key, extras.get(key));
                        }
                    }

                    activity.startActivity(intent);
                } catch (Exception e) {

                    // Any failure to load or start the class sends the user to a fixed web page
                    // instead.
                    e.printStackTrace();
                    if (activity != null) {
                        Intent intentWeb = new Intent(activity, WebViewActivity.class);
                        intentWeb.putExtra("url", "https://h5.example/2017/versionTooLow.html");
                        activity.startActivity(intentWeb);
                    }

                }
                break;
            // 刷新支付状态
            case 50331655:
                // Posts a new PaySuccessEvent on the default EventBus for any listener.
                EventBus.getDefault().post(new PaySuccessEvent());
                break;

            // 分享网页截图或图片
            case 50331650:

                // Expects exactly eight arguments: activity, web view, image url, logo url, three
                // Float sizes and a Boolean share flag.
                if (args.length != 8 || !(args[0] instanceof Activity) || !(args[1] instanceof BaseWebView) ||
                        !(args[2] instanceof String) || !(args[3] instanceof String) || !(args[4] instanceof Float) ||
                        !(args[5] instanceof Float) || !(args[6] instanceof Float) || !(args[7] instanceof Boolean)) {
                    break;
                }

                //参数
                final Activity activity2 = (Activity) args[0];
                BaseWebView webView = (BaseWebView) args[1];
                String url = (String) args[2];
                String logoUrl = (String) args[3];
                float qrScale = (float) args[4];
                float qrMargin = (float) args[5];
                float qrPadding = (float) args[6];
                int shareType = (Boolean) args[7] ? 1 : 0;
                // shareQrUrl is true when url is empty, which selects the web view capture;
                // shareWithLogo is true when logoUrl is empty, which skips building a logo.
                final boolean shareQrUrl = TextUtils.isEmpty(url);
                final boolean shareWithLogo = TextUtils.isEmpty(logoUrl);

                // A one-element array lets the Runnables assign and later read the dialog, since
                // captured locals must be final.
                final AlertDialog[] boxAlert = {null};

                // Only the dialog is shown on the UI thread; the download and bitmap work below
                // run on the calling thread.
                activity2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boxAlert[0] = DialogBuilder.with(activity2).build();
                        boxAlert[0].show();
                    }
                });

                Bitmap shareQr = !shareQrUrl ? QrBitmapUtils.downloadBitmap(url) : null;

                // The drawing cache is read only when no url was given; a failed download with a
                // url leaves shareQr null.
                if (shareQr == null && shareQrUrl) {

                    //尝试获取view中priview
                    webView.setDrawingCacheEnabled(true);//启用DrawingCache并创建位图
                    shareQr = webView.getDrawingCache();
                }

                final Runnable shareFailed = new Runnable() {
                    @Override
                    public void run() {
                        if (boxAlert[0] != null) {
                            boxAlert[0].dismiss();
                        }
                        ToastUtils.show(activity2, "分享失败");
                    }
                };
                // Without a bitmap the dialog is dismissed, a failure toast is shown, and the
                // method returns at once.
                if (shareQr == null) {
                    activity2.runOnUiThread(shareFailed);
                    return;
                }

                // Example: a 400-pixel-wide capture with qrScale 0.25 gives a 100 by 100 QR code
                // from logoUrl.
                int width = (int) (shareQr.getWidth() * qrScale);
                Bitmap logo = !shareWithLogo ? QrBitmapUtils.createQrCode(logoUrl, width, width) : null;

                //保存图片
                String imageName = "share_qr_" + System.currentTimeMillis() + ".jpg";
                File imageFilePath = new File(GloableData.appName + "/save_image/");
                final File imageFile = new File(imageFilePath, imageName);

                // With no logo the bitmap is saved as is; otherwise it is merged with the QR code
                // using scale, margin and padding, and a null merge counts as failure.
                if (logo == null) {
                    ImageSaveUtils.saveToFile(activity2, imageFilePath, imageFile, shareQr);
                } else {
                    Bitmap shareBitmap = ImageSaveUtils.mergeBitmap(shareQr, logo, qrScale, qrMargin, qrPadding);

                    if (shareBitmap != null) {
                        ImageSaveUtils.saveToFile(activity2, imageFilePath, imageFile, shareBitmap);
                    } else {
                        webView.setDrawingCacheEnabled(false);
                        activity2.runOnUiThread(shareFailed);
                        return;
                    }
                }

                // The drawing cache is switched off on every path that gets past the null check,
                // before the share view opens on the UI thread.
                webView.setDrawingCacheEnabled(false);
                activity2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (boxAlert[0] != null) {
                            boxAlert[0].dismiss();
                        }

                        // The Boolean argument becomes shareType 1 when true, and ShareUmengView
                        // receives true only then.
                        ShareUmengView shareUmengView = new ShareUmengView(activity2, shareType == 1);
                        shareUmengView.showSharePic(imageFile.getAbsolutePath());
                    }
                });
                break;

            // 在 WebViewActivity 中打开页面
            case 50331658:
                // When the four arguments do not match nothing happens; otherwise url, title and
                // mark go to WebViewActivity as extras.
                if (args.length != 4
                        || !(args[0] instanceof Context)
                        || !(args[1] instanceof String)
                        || !(args[2] instanceof String)
                        || !(args[3] instanceof String)) {

                } else {
                    Context context = (Context) args[0];
                    String openUrl = (String) args[1];
                    String title = (String) args[2];
                    String mark = (String) args[3];

                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", openUrl);
                    intent.putExtra("title", title);
                    intent.putExtra("mark", mark);

                    context.startActivity(intent);
                }
                break;
            // 生成二维码并保存到本地
            case 50331651:
                if (args.length != 3
                        || !(args[0] instanceof Context)
                        || !(args[1] instanceof String)
                        || !(args[2] instanceof Integer)) {
                    break;
                }
                //参数
                Context context = (Context) args[0];
                String qrUrl = (String) args[1];
                Integer qrWidth = (Integer) args[2];

                // An empty url saves nothing; the QR code is square at the given width, and a null
                // bitmap is not saved.
                if (TextUtils.isEmpty(qrUrl)) {
                    break;
                }

                Bitmap qrBitmap = QrBitmapUtils.createQrCode(qrUrl, qrWidth, qrWidth);
                String saveLocalUrl = "local_qr_" + System.currentTimeMillis();

                if (qrBitmap != null) {
                    ImageSaveUtils.saveImage(context, GloableData.appName + "/save_image/", saveLocalUrl, qrBitmap, true);
                }
                break;

            // 下载网络图片并保存
            case 50331652:
                if (args.length != 2
                        || !(args[0] instanceof Activity)
                        || !(args[1] instanceof String)) {
                    break;
                }
                //参数
                final Activity saveAtivity = (Activity) args[0];
                String imageUrl = (String) args[1];

                if (TextUtils.isEmpty(imageUrl)) {
                    break;
                }

                try {
                    // The download runs on the calling thread and only the save is posted to the
                    // UI thread; any exception here is dropped without logging.
                    final Bitmap qrNetBitmap = QrBitmapUtils.downloadBitmap(imageUrl);

                    if (qrNetBitmap != null) {

                        saveAtivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (saveAtivity == null) {
                                    return;
                                }
                                String saveImageUrl = "image_download_" + System.currentTimeMillis();
                                ImageSaveUtils.saveImage(saveAtivity, GloableData.appName + "/save_image/", saveImageUrl, qrNetBitmap, true);
                            }
                        });
                    }
                } catch (Exception e) {

                }


                break;

            // 切换 X5 内核或系统 WebView
            case 50331659:
                // isUsedX5Service chooses between unforcing and forcing the system web view.
                if (args != null && args[0] instanceof ConfModule) {

                    ConfModule confModule = (ConfModule) args[0];

                    if (confModule.isUsedX5Service()) {
                        QbSdk.unForceSysWebView();
                    } else {
                        QbSdk.forceSysWebView();
                    }

                }
                break;

            // 初始化 X5
            case 50331661:
                TbsInitializer.initX5(AppContext.getContext());
                break;

            // 获取支付订单
            case 50331656:

                // The first argument must be a WebViewActivity; only the url is passed on, with 0
                // for both numbers.
                if (args.length != 4
                        || !(args[0] instanceof WebViewActivity)
                        || !(args[1] instanceof String)
                        || !(args[2] instanceof Integer)
                        || !(args[3] instanceof Integer)) {
                    break;
                }
                //参数
                Context payActivity = (Context) args[0];
                String payUrl = (String) args[1];

                ((WebViewActivity) payActivity).getPayOrder(payUrl, 0, 0);

                break;

            // 发送页面退出事件
            case 50331657:
                // The String is wrapped in a StringHolder and posted on the default EventBus; the
                // Context is only type-checked.
                if (args.length == 2 && args[0] instanceof Context && args[1] instanceof String) {
                    String extra = (String) args[1];
                    EventBus.getDefault().post(new StringHolder(extra));
                }
                break;
        }


    }
}
