package com.android.volley.a;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.veltarel.net.LocalServer;

/**
 * The app's one Volley request queue: a(context) gives the holder, a() its queue. Every request goes to the
 * server stand-in on this machine (LocalServer), whatever host its URL names.
 */
public class a_2 {

    private static a_2 instance;

    private final RequestQueue queue;

    private a_2(Context context) {
        queue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                HttpURLConnection connection = super.createConnection(LocalServer.rewrite(url));
                connection.setRequestProperty("X-Original-Host", url.getHost());
                return connection;
            }
        });
    }

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2(context);
        }
        return instance;
    }

    public RequestQueue a() {
        return queue;
    }
}
