package org.veltarel.net.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.veltarel.net.LocalServer;

/**
 * The app's one Volley request queue: getInstance(context) gives the holder, getQueue() its queue. Every request
 * goes to the server stand-in on this machine (LocalServer), whatever host its URL names.
 */
public class RequestQueueHolder {

    private static RequestQueueHolder instance;

    private final RequestQueue queue;

    private RequestQueueHolder(Context context) {
        queue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                HttpURLConnection connection = super.createConnection(LocalServer.rewrite(url));
                connection.setRequestProperty("X-Original-Host", url.getHost());
                return connection;
            }
        });
    }

    public static synchronized RequestQueueHolder getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueHolder(context);
        }
        return instance;
    }

    public RequestQueue getQueue() {
        return queue;
    }
}
