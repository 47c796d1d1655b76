/*
 * A loopback server that accepts connections on a daemon thread and gives each one its own daemon
 * reader thread, which loops over length-prefixed JSON frames until a read or parse error closes
 * that link and removes it from the list. Each tick first moves every subscribed instrument one
 * step, moving it only once however many links ask for it, and only then sends the pushes. The
 * tick reschedules itself in its finally block until close shuts the ticker down. Sends are
 * synchronized per link, so ticker and reader threads never interleave bytes in one frame.
 */
package org.veltarel.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the app's quote-push, tips and TCP-request sockets (com.veltarel.tcpservice, RequestSender), all on
 * one loopback port. Frames: a 4-byte big-endian length, then UTF-8 JSON. Messages are told apart by
 * "messageType": ChannelInfo (kept), TCPRequest (answered like the HTTP endpoint named by "api", with the same
 * requestId), Subscribe/Unsubscribe (quote push: every {@link #pushMillis} each subscribed instrument moves to the
 * next price of its series and is pushed; a rates-header figure moves with the instruments it is computed from),
 * AppTipsStart/AppTipsStop/clearmsg (unread counts as tips).
 */
final class PushServer {

    /** How often subscribed instruments move on and are pushed. */
    static volatile long pushMillis = 1000;

    private final ServerSocket server;
    private final List<Link> links = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in-push");
        t.setDaemon(true);
        return t;
    });

    PushServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    void start() {
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Link link = new Link(server.accept());
                    links.add(link);
                    Thread reader = new Thread(link::read, "stand-in-socket");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in-accept");
        accept.setDaemon(true);
        accept.start();
        ticker.schedule(this::tick, pushMillis, TimeUnit.MILLISECONDS);
    }

    void close() {
        ticker.shutdownNow();
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Link link : links) {
            link.close();
        }
    }

    private void tick() {
        try {
            Set<Market.Instrument> moving = new LinkedHashSet<>();
            for (Link link : links) {
                for (Set<String> ids : link.subscriptions.values()) {
                    for (String id : ids) {
                        Market.Instrument in = Market.get(id);
                        if (in != null) {
                            moving.add(in);
                        } else if (QuoteRoutes.DERIVED.containsKey(id)) {
                            moving.addAll(QuoteRoutes.derivedFrom(id));
                        }
                    }
                }
            }
            for (Market.Instrument in : moving) {
                Market.advance(in);
            }
            for (Link link : links) {
                for (Map.Entry<String, Set<String>> e : link.subscriptions.entrySet()) {
                    for (String id : e.getValue()) {
                        Market.Instrument in = Market.get(id);
                        // a figure of the rates header moves with the instruments it is computed from
                        Object data = in != null ? data(e.getKey(), in)
                                : QuoteRoutes.DERIVED.containsKey(id) ? QuoteRoutes.derived(id) : null;
                        if (data != null) {
                            link.send(StandInServer.map("messageType", "Push", "dataType", e.getKey(), "id", id,
                                    "data", data));
                        }
                    }
                }
            }
        } finally {
            if (!ticker.isShutdown()) {
                ticker.schedule(this::tick, pushMillis, TimeUnit.MILLISECONDS);
            }
        }
    }

    private static Object data(String dataType, Market.Instrument in) {
        if ("FRACTIONAL_PRICE".equals(dataType)) {
            return Market.priceDistribution(in);
        }
        if ("BBR".equals(dataType)) {
            return QuoteRoutes.bullBear(in);
        }
        return Market.quote(in);
    }

    /** One connected client. */
    private final class Link {
        final Socket socket;
        final Map<String, Set<String>> subscriptions = new ConcurrentHashMap<>();
        private DataOutputStream out;
        volatile String channelInfo = "";
        volatile boolean tips;

        Link(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void read() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    byte[] frame = new byte[in.readInt()];
                    in.readFully(frame);
                    receive(JsonParser.parseString(new String(frame, StandardCharsets.UTF_8)).getAsJsonObject());
                }
            } catch (Exception e) {
                close();
            }
        }

        private void receive(JsonObject message) throws Exception {
            String type = message.has("messageType") ? message.get("messageType").getAsString() : "";
            switch (type) {
                case "ChannelInfo":
                    channelInfo = String.valueOf(message.get("channelInfo"));
                    break;
                case "Subscribe":
                case "Unsubscribe": {
                    String dataType = message.has("dataType") ? message.get("dataType").getAsString() : "QUOTE";
                    Set<String> ids = subscriptions.computeIfAbsent(dataType, k -> ConcurrentHashMap.newKeySet());
                    if (message.has("ids")) {
                        for (JsonElement id : message.getAsJsonArray("ids")) {
                            if (type.equals("Subscribe")) {
                                ids.add(id.getAsString());
                            } else {
                                ids.remove(id.getAsString());
                            }
                        }
                    }
                    break;
                }
                case "TCPRequest": {
                    JsonElement param = message.get("param");
                    JsonObject params = param == null || param.isJsonNull() ? new JsonObject()
                            : param.isJsonObject() ? param.getAsJsonObject() : StandInServer.parseParams(param.getAsString());
                    Object answer = StandInServer.answer("/" + message.get("api").getAsString(), params, new HashMap<>());
                    @SuppressWarnings("unchecked")
                    Map<String, Object> reply = answer instanceof Map ? (Map<String, Object>) answer
                            : StandInServer.fail(404, "no such endpoint");
                    reply.put("requestId", message.get("requestId").getAsString());
                    send(reply);
                    break;
                }
                case "AppTipsStart":
                    tips = true;
                    for (Map.Entry<String, Integer> e : Info.unread().entrySet()) {
                        sendTip(e.getKey(), e.getValue());
                    }
                    break;
                case "AppTipsStop":
                    tips = false;
                    break;
                case "clearmsg": {
                    String what = message.has("clearMessageType") ? message.get("clearMessageType").getAsString() : "";
                    Info.clearUnread(what);
                    if (tips) {
                        sendTip(what, 0);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        private void sendTip(String type, int value) {
            send(StandInServer.map("type", "msg", "content",
                    StandInServer.GSON.toJson(StandInServer.map("type", type, "value", String.valueOf(value)))));
        }

        synchronized void send(Object message) {
            try {
                byte[] bytes = StandInServer.GSON.toJson(message).getBytes(StandardCharsets.UTF_8);
                out.writeInt(bytes.length);
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            links.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
