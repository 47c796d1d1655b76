package com.veltarel.tcpservice.quotes;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.veltarel.tcp.status.TcpStatus;
import com.veltarel.tcpservice.TcpServiceStatus;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.toast.GsonHolder;
import org.veltarel.finance.tcp.TcpConstants;

/**
 * One subscriber to the live-quote socket: the ids it watches (QuoteService.subscribe), the channel
 * (TcpConstants.Quote.DataType, QUOTE unless set), the bean class pushes are parsed into and its callback.
 * The static start/stop run the QuoteService that holds the socket.
 */
public class DataGenerator<T> {

    private final Class<T> beanClass;
    private volatile QuoteCallback<T> callback;
    volatile String dataType = TcpConstants.Quote.DataType.QUOTE;
    volatile ArrayList<String> ids = new ArrayList<>();
    private int interval;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            QuoteCallback<T> cb = callback;
            if (cb != null && !ids.isEmpty()) {
                cb.onHttpQuotesRequest(ids);
            }
            if (interval > 0 && TcpStatus.status != 1) {
                handler.postDelayed(this, interval);
            }
        }
    };

    private DataGenerator(Class<T> beanClass) {
        this.beanClass = beanClass;
    }

    public static <T> DataGenerator<T> create(Context context, Class<T> beanClass) {
        return new DataGenerator<>(beanClass);
    }

    /** Starts the quote socket service; the socket goes to the server stand-in whatever address is named. */
    public static void start(Context context, String address) {
        TcpServiceStatus.enabled = true;
        context.startService(new Intent(context, QuoteService.class).putExtra("address", address));
    }

    public static void stop(Context context) {
        TcpServiceStatus.enabled = false;
        context.stopService(new Intent(context, QuoteService.class));
    }

    public void setCallback(QuoteCallback<T> callback) {
        this.callback = callback;
    }

    public void setCallback(QuoteCallback<T> callback, String dataType) {
        this.callback = callback;
        this.dataType = dataType;
    }

    /** HTTP refresh interval in ms while the socket delivers nothing; 0 asks only once. */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getInterval() {
        return interval;
    }

    /** Unsubscribes and drops the callback. */
    public void release() {
        QuoteService.unsubscribe(null, this);
        callback = null;
    }

    void subscribe(List<String> ids) {
        this.ids = new ArrayList<>(ids);
        handler.removeCallbacks(refresh);
        handler.post(refresh);
    }

    void unsubscribe() {
        handler.removeCallbacks(refresh);
    }

    void deliver(String id, String json) {
        QuoteCallback<T> cb = callback;
        ArrayList<String> current = ids;
        if (cb != null && current.contains(id)) {
            cb.onQuoteUpdate(current, GsonHolder.getGson().fromJson(json, beanClass));
        }
    }
}
