/*
 * Opens web pages. openUrl builds an Intent for the Activity class the Router returns for a fixed
 * route id, puts the address in the "url" extra and starts it. init and loadUrl do nothing.
 */
package org.veltarel.finance.moduleh5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.ellalix.router.Router;
import org.veltarel.finance.arouter.h5.H5IProvider;

/**
 * h5 模块对外的服务：网页页面是 H5 路由（50331649）给出的 Activity，打开时 extra "url" 为网址。
 */
public class H5Provider implements H5IProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public void openUrl(Context context, String url) {
        Intent intent = new Intent(context, (Class<?>) createView());
        intent.putExtra("url", url);
        // A non-Activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK to start
        // an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public Object createView() {
        return Router.getInstance().getActivityClass(50331649);
    }

    /**
     * 行情 F10 页：本应用没有 F10 网页 Fragment（详情页用的是空 Fragment），无内容可加载
     */
    @Override
    public void loadUrl(Fragment fragment, String url) {
    }
}
