/*
 * Web-page service contract that opens a URL from a context, creates a view returned as a plain
 * Object, and loads a URL into a fragment.
 */
package org.veltarel.finance.arouter.h5;

import android.content.Context;

import androidx.fragment.app.Fragment;

import org.ellalix.arouter.BaseIProvider;

/**
 * @功能 h5 module 对外暴露方法
 */

public interface H5IProvider extends BaseIProvider {


    void openUrl(Context context, String url);

    Object createView();


    void loadUrl(Fragment fragment,String url);

}
