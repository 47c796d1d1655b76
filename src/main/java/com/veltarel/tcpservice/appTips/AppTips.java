package com.veltarel.tcpservice.appTips;

import android.content.Context;

import org.veltarel.net.SocketMessage;
import com.veltarel.net.client.TcpClient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.ellalix.toast.GsonHolder;
import org.json.JSONObject;

/**
 * The tips socket (red points, unread counts): start(context, address) opens it, release closes it. A subscriber
 * (create) sends its login fields with start and gets every pushed tip parsed into its bean class.
 *
 * Wire format, in TcpClient frames of plain UTF-8 JSON: a subscriber sends {"messageType":"AppTipsStart",
 * <its fields>} and on stop {"messageType":"AppTipsStop"}; send(context, SocketMessage) sends the SocketMessage's
 * fields (its name as "messageType"). The server pushes {"type":"msg","content":"{\"type\":..,\"value\":..}"}.
 */
public class AppTips<T> {

    private static final List<AppTips<?>> subscribers = new CopyOnWriteArrayList<>();
    private static TcpClient<Object> link;

    private final Class<T> beanClass;
    private volatile AppTipsListener<T> listener;

    private AppTips(Class<T> beanClass) {
        this.beanClass = beanClass;
    }

    private static synchronized TcpClient<Object> link() {
        if (link == null) {
            link = new TcpClient<>("tips", 0, null);
            link.setListener(new TcpClient.Listener() {
                @Override
                public void onMessage(String message) {
                    for (AppTips<?> subscriber : subscribers) {
                        subscriber.deliver(message);
                    }
                }

                @Override
                public void onStatus(int status) {
                }
            });
        }
        return link;
    }

    /** Opens the tips socket; it goes to the server stand-in whatever address is named. */
    public static void start(Context context, String address) {
        link().setChannelInfo("");
    }

    public static void send(Context context, SocketMessage message) {
        link().setRequestMessage(toJson(message.getFields()));
    }

    public static synchronized void release(Context context) {
        subscribers.clear();
        if (link != null) {
            link.close();
            link = null;
        }
    }

    public static <T> AppTips<T> create(Context context, Class<T> beanClass) {
        return new AppTips<>(beanClass);
    }

    public void setListener(AppTipsListener<T> listener) {
        this.listener = listener;
    }

    public void start(SocketMessage params) {
        if (!subscribers.contains(this)) {
            subscribers.add(this);
        }
        SocketMessage message = new SocketMessage("AppTipsStart");
        message.getFields().putAll(params.getFields());
        link().setRequestMessage(toJson(message.getFields()));
    }

    public void stop() {
        if (subscribers.remove(this)) {
            link().setRequestMessage(toJson(new SocketMessage("AppTipsStop").getFields()));
        }
    }

    private void deliver(String message) {
        AppTipsListener<T> l = listener;
        if (l != null) {
            l.onMessage(GsonHolder.getGson().fromJson(message, beanClass));
        }
    }

    private static String toJson(Map<String, Object> fields) {
        return new JSONObject(fields).toString();
    }
}
