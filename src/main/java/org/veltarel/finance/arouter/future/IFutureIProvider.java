/*
 * Contract for the futures service. It opens the service with account and password strings,
 * reports whether the service is enabled or supported and gives its status as a string, and binds
 * a FutureListener to an activity.
 */
package org.veltarel.finance.arouter.future;

import android.content.Context;

import androidx.activity.ComponentActivity;

import org.ellalix.arouter.BaseIProvider;

/***
 * @功能:
 *  期货的对接
 */
public interface IFutureIProvider extends BaseIProvider {
    void openFuture(Context context, String account, String tradePasswd, String futurePasswd);

    boolean isEnabled(Context context);

    boolean isSupported(Context context);

    String getStatus(Context context);

    void bindListener(ComponentActivity activity,FutureListener listener);
}
