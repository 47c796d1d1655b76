/*
 * Sets up the x5 web engine through QbSdk and records whether its view layer is ready. initX5
 * first applies loader settings and allows downloads off Wi-Fi, then starts environment setup. The
 * callback writes the result into sdkReady, and the listener only logs download and install
 * progress.
 */
package org.veltarel.finance.tbs;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import java.util.HashMap;

import org.ellalix.log.LogUtil;

/**
 * 初始化x5内核
 */

public class TbsInitializer {
    //x5内核是否已经初始化完成
    public static volatile boolean sdkReady = false;

    /**
     * 初始化x5内核，优先使用x5内核
     */
    public static void initX5(Context context){
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        //非wifi环境下也允许下载
        QbSdk.setDownloadWithoutWifi(true);

        QbSdk.initX5Environment(context,new QbSdk.PreInitCallback(){

            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean b) {
                LogUtil.debug("TbsX5 onViewInitFinished is "+b);
                // sdkReady is volatile, so threads reading it see this callback's result; it stays
                // false until the callback runs, and also if the callback reports false.
                sdkReady = b;
            }
        });

        //x5内核下载与安装回调
        QbSdk.setTbsListener(new TbsListener(){

            @Override
            public void onDownloadFinish(int i) {
                LogUtil.debug("TbsX5 onDownloadFinish---->"+i);
            }

            @Override
            public void onInstallFinish(int i) {
                LogUtil.debug("TbsX5 onInstallFinish---------->"+i);
            }

            @Override
            public void onDownloadProgress(int i) {
                LogUtil.debug("TbsX5 onDownloadProgress-------------->"+i);
            }
        });
    }

}
