/*
 * Shows a repurchase dialog for an indicator code and, on confirm, opens that code's purchase web
 * page through the router's web activity. The dialog is dismissed first. The page URL is then
 * chosen from the code the same way as in ChooseIndicatorRemindFragment, except that cgzb2 also
 * adds source=remind to its URL.
 */
package com.veltarel.convenience.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import org.ellalix.router.Router;
import org.ellalix.widget.DialogBuilder;
import org.veltarel.finance.common.ServerUrls;

public class PurchaseDialogHelper {
    public static void showRepurchaseDialog(Context context,String code){
        DialogBuilder.with(context).showAlertDialog("\u63d0\u793a", "\u60a8\u7684\u6307\u6807\u5df2\u5230\u671f\uff0c\u8bf7\u91cd\u65b0\u8d2d\u4e70", "\u53bb\u8d2d\u4e70", new DialogBuilder.DialogClickListener() {
            @Override
            public void onClick(View view, AlertDialog dialog) {

                if (dialog != null) {
                    dialog.dismiss();
                }

                // web page activity registered in the router
                Class mClass = (Class) Router.getInstance().getActivityClass(50331649);
                final Intent intent = new Intent(context, mClass);
                // bdzb and cgzb2 also send click events to Umeng and Baidu analytics; ytzb has its
                // own URL, and every other code, null included, gets the knife target URL. The
                // time parameter makes each opened URL different.
                if (TextUtils.equals("bdzb", code)) {
                    MobclickAgent.onEvent(context, "click_bdzb_remind");
                    StatService.onEvent(context, "click_bdzb_remind", "click");
                    intent.putExtra("url", ServerUrls.tradeStrategyWavesUrl + "?time=" + System.currentTimeMillis());
                } else if (TextUtils.equals("cgzb2", code)) {
                    MobclickAgent.onEvent(context, "click_cgzb_remind");
                    StatService.onEvent(context, "click_cgzb_remind", "click");
                    intent.putExtra("url", ServerUrls.tradeStrategy2Url + "?source=remind&time=" + System.currentTimeMillis());
                }else if (TextUtils.equals(code,"ytzb")){
                    intent.putExtra("url", ServerUrls.swordTargetUrl + "?time=" + System.currentTimeMillis());
                }else{
                    intent.putExtra("url", ServerUrls.knifeTargetUrl + "?time=" + System.currentTimeMillis());
                }

                // Starts the page from the context passed to showRepurchaseDialog, which the
                // listener can capture because it is effectively final.
                context.startActivity(intent);
            }
        });
    }
}
