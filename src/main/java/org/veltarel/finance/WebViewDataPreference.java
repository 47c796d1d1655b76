/*
 * Stores and reads one string setting through the editor and prefs objects inherited from
 * BasePrefs. A single shared instance, built from the application context, is reached through
 * getInstance.
 */
package org.veltarel.finance;

import android.content.Context;

import org.ellalix.cache.BasePrefs;
import org.ellalix.toast.AppContext;

/**
 *  kefu qq
 */
public class WebViewDataPreference extends BasePrefs{

    public WebViewDataPreference(Context context) {
        super(context);
    }

    /**
     * 获取实例
     */
    public static WebViewDataPreference getInstance() {
        return WebViewDataPreference.InstanceHolder.instance;
    }

    /**
     * The holder class is only initialized when getInstance first reads it, so the instance is
     * created lazily, and JVM class initialization creates it only once.
     */
    private static class InstanceHolder {
        private static WebViewDataPreference instance = new WebViewDataPreference(AppContext.getContext());
    }

    public void saveKefuQq(String qq){
        // Puts the value into the editor and applies it.
        editor.putString("save_kefu_qq", qq);
        editor.apply();
    }

    public String getKefuQq(){
        // Gives back an empty string when nothing has been saved under the key yet.
        return prefs.getString("save_kefu_qq","");
    }
}
