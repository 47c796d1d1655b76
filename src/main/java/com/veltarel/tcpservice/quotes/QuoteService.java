/*
 * Keeps one static socket and one static list of DataGenerator subscribers shared by every caller,
 * so subscribe and unsubscribe work as static calls. link() builds the socket lazily under the
 * class lock. onStartCommand opens it, and onDestroy closes it and drops it, so the next link()
 * builds a fresh one. Subscribing always records the generator and starts its HTTP refresh, but it
 * sends over the socket only while TcpServiceStatus.enabled. Each status change updates TcpStatus,
 * posts a TcpStatusEvent, then resends Subscribe for every generator when the status is 1, or
 * otherwise restarts each generator's HTTP refresh.
 */
package com.veltarel.tcpservice.quotes;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.veltarel.net.client.TcpClient;
import com.veltarel.tcp.status.TcpStatus;
import com.veltarel.tcp.status.TcpStatusEvent;
import com.veltarel.tcpservice.TcpServiceStatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the live-quote socket (started by DataGenerator.start, closed when the service stops) and the
 * subscriptions of every DataGenerator.
 *
 * Wire format, in TcpClient frames of plain UTF-8 JSON: the client sends
 * {"messageTime":"<ms>","messageType":"Subscribe"|"Unsubscribe","dataType":"QUOTE"|"FRACTIONAL_PRICE"|"BBR",
 * "ids":["<id>",...]}; after a reconnect every subscription is sent again. The server pushes
 * {"messageType":"Push","dataType":"QUOTE","id":"<id>","data":{<bean fields>}}, which goes to each generator of
 * that data type subscribed to the id.
 */
public class QuoteService extends Service {

    /**
     * The socket's reading thread walks this list while other threads add to it and remove from
     * it. A copy-on-write list lets both happen without locking, and the contains check in
     * subscribe keeps entries unique.
     */
    private static final List<DataGenerator<?>> generators = new CopyOnWriteArrayList<>();
    /**
     * Guarded by the class lock, in both link() and onDestroy.
     */
    private static TcpClient<Object> link;

    private static synchronized TcpClient<Object> link() {
        if (link == null) {
            link = new TcpClient<>("quote", 0, null);
            link.setListener(new TcpClient.Listener() {
                @Override
                public void onMessage(String message) {
                    push(message);
                }

                @Override
                public void onStatus(int status) {
                    // The status is stored before the event is posted, so a subscriber that reads
                    // TcpStatus.status sees the new value.
                    TcpStatus.status = status;
                    EventBus.getDefault().post(new TcpStatusEvent(status));
                    for (DataGenerator<?> generator : generators) {
                        if (status == 1) {
                            link().setRequestMessage(message("Subscribe", generator));
                        } else {
                            // Re-subscribing with the generator's own ids posts its refresh again.
                            // The refresh keeps rescheduling itself while the status is not 1, so
                            // a dropped socket puts every generator back on HTTP polling.
                            generator.subscribe(generator.ids);
                        }
                    }
                }
            });
        }
        return link;
    }

    public static void subscribe(Context context, DataGenerator<?> generator, List<String> ids) {
        // The generator's ids must be set before message() reads them for the Subscribe frame.
        generator.subscribe(ids);
        if (!generators.contains(generator)) {
            generators.add(generator);
        }
        // While the socket is disabled, a subscriber is served only by its HTTP refresh.
        if (TcpServiceStatus.enabled) {
            link().setRequestMessage(message("Subscribe", generator));
        }
    }

    public static void subscribe(Context context, DataGenerator<?> generator, List<String> ids, String dataType) {
        // The channel is set first, so the Subscribe frame carries it.
        generator.dataType = dataType;
        subscribe(context, generator, ids);
    }

    public static void unsubscribe(Context context, DataGenerator<?> generator) {
        generator.unsubscribe();
        // Unsubscribe goes out only for a generator that was in the list, and it carries that
        // generator's last ids.
        if (generators.remove(generator) && TcpServiceStatus.enabled) {
            link().setRequestMessage(message("Unsubscribe", generator));
        }
    }

    public static void unsubscribe(Context context, DataGenerator<?> generator, String dataType) {
        // When the channel differs from the generator's current one, nothing happens.
        if (dataType.equals(generator.dataType)) {
            unsubscribe(context, generator);
        }
    }

    private static String message(String type, DataGenerator<?> generator) {
        try {
            JSONObject json = new JSONObject();
            json.put("messageTime", String.valueOf(System.currentTimeMillis()));
            json.put("messageType", type);
            json.put("dataType", generator.dataType);
            json.put("ids", new JSONArray(generator.ids));
            return json.toString();
        } catch (Exception e) {
            // JSONException is checked, so it is rethrown unchecked here.
            throw new IllegalStateException(e);
        }
    }

    private static void push(String message) {
        try {
            JSONObject json = new JSONObject(message);
            // Any frame that is not a Push is ignored.
            if (!"Push".equals(json.optString("messageType"))) {
                return;
            }
            String dataType = json.optString("dataType");
            String id = json.optString("id");
            // getJSONObject throws when "data" is missing, and the catch below then drops the
            // frame.
            String data = json.getJSONObject("data").toString();
            for (DataGenerator<?> generator : generators) {
                // Only the channel is matched here; deliver then checks the id. Example: Push
                // QUOTE id "A" reaches every QUOTE generator, but only those whose ids contain "A"
                // call back.
                if (dataType.equals(generator.dataType)) {
                    generator.deliver(id, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command builds the socket if there is none, then calls setChannelInfo on it.
        link().setChannelInfo("");
        // START_STICKY asks the system to recreate the service after killing it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // This takes the same lock as link(), so a close cannot interleave with a lazy rebuild.
        synchronized (QuoteService.class) {
            if (link != null) {
                link.close();
                link = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started only, never bound.
        return null;
    }
}
