/*
 * Contract for the loading service. LoadingHelper forwards to its getIntent, getTargetClass and
 * openWithIntent. It also receives the Application through attach, opens without an intent,
 * toggles visibility, reports whether it is showing for an activity, and closes.
 */
package org.veltarel.finance.arouter.loading;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.ellalix.arouter.BaseIProvider;

/**
 * @功能 整合的是哪个模块 名字 就代表是哪个模块 LoadingModule
 */

public interface ILoadingProvider extends BaseIProvider {
    void attach(Application application);

    Intent getIntent();

    Class getTargetClass();

    void open(Context context);

    void openWithIntent(Context context,Intent intent);

    void setVisible(boolean isVisible);

    boolean isShowing(Activity activity);


    void close();

}
