package org.veltarel.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Map;

import org.veltarel.net.protocol.OriginResponseListener;

/**
 * Sends a prepared GRequestConfig over some HTTP client (VolleyRequest) and reports to an OriginResponseListener.
 */
public abstract class GHttpClientRequest<T> {

    /** Timeout in ms; 0 or less keeps the client's default. */
    protected int timeOut;

    public void requestNet(GRequestConfig gRequestConfig, OriginResponseListener<T> originResponseListener) {
    }

    public abstract void cancel();

    public abstract Map<String, String> getResponseHeader();

    protected boolean isNetworkConnected(Context context) {
        if (context == null) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
