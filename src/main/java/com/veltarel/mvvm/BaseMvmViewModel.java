/*
 * Gives subclasses of the request-cancelling ViewModel one Context, fixed in the constructor.
 */
package com.veltarel.mvvm;

import android.content.Context;

/**
 * 持有Application Context的ViewModel基类
 */
public class BaseMvmViewModel extends BaseViewModel {

    protected final Context context;

    public BaseMvmViewModel(Context context) {
        this.context = context;
    }
}
