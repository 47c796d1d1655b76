package com.veltarel.net.client;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.veltarel.net.handler.MessageCodec;
import com.veltarel.net.request.RequestQueue;
import com.veltarel.net.request.RequestTask;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ellalix.toast.GsonHolder;
import org.json.JSONObject;
import org.veltarel.net.LocalServer;

/**
 * One socket to a server, opened when the first message is sent and again after it failed.
 *
 * Wire format (what the server stand-in reads and writes): each message is one frame, a 4-byte big-endian length
 * followed by that many bytes: the codec's encode of the UTF-8 JSON text (no codec: the text itself). After
 * connecting the client first sends its channel info ({"messageTime","messageType":"ChannelInfo","channelInfo":
 * {headers}}), then its messages in order. A request ({"messageType":"TCPRequest","requestId","api","param"}) is
 * answered by a JSON object with the same "requestId", parsed into the task's class ("status" other than 1000:
 * failure); any other incoming message goes to the listener. The named address is only a label: the socket
 * goes to the server stand-in on this machine (LocalServer).
 */
public class TcpClient<T> {

    /** Pushed messages and link state (1 connected, -1 failed or closed), on the reading thread. */
    public interface Listener {
        void onMessage(String message);

        void onStatus(int status);
    }

    private final String address;
    private final MessageCodec codec;
    private final RequestQueue requestQueue = new RequestQueue();
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Socket socket;
    private DataOutputStream output;
    private volatile String channelInfo = "";
    private volatile Listener listener;

    public TcpClient(String ip, int port, MessageCodec codec) {
        this.address = ip + ":" + port;
        this.codec = codec;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The task waits for the answer carrying its requestId, or times out. */
    public void setTask(RequestTask task) {
        requestQueue.registerRequest(task);
        task.startTimeout();
    }

    public void setRequestMessage(String message) {
        if (codec != null) {
            codec.getKey();
        }
        post(message);
    }

    /** Sent first on every new connection; connects at once when not connected. */
    public void setChannelInfo(String channelInfo) {
        this.channelInfo = channelInfo == null ? "" : channelInfo;
        post(socket == null ? null : this.channelInfo);
    }

    public void close() {
        writer.execute(this::drop);
    }

    private void post(final String message) {
        writer.execute(() -> {
            try {
                if (socket == null) {
                    open();
                }
                if (!TextUtils.isEmpty(message)) {
                    write(message);
                }
            } catch (IOException e) {
                drop();
            }
        });
    }

    private void open() throws IOException {
        Socket s = new Socket();
        s.connect(LocalServer.socketAddress(), 5000);
        socket = s;
        output = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
        Thread reader = new Thread(() -> read(s), "TcpClient " + address);
        reader.setDaemon(true);
        reader.start();
        Listener l = listener;
        if (l != null) {
            l.onStatus(1);
        }
        if (!TextUtils.isEmpty(channelInfo)) {
            write(channelInfo);
        }
    }

    private void write(String message) throws IOException {
        byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
        if (codec != null) {
            bytes = codec.encode(bytes);
        }
        output.writeInt(bytes.length);
        output.write(bytes);
        output.flush();
    }

    private void drop() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        Listener l = listener;
        if (l != null) {
            l.onStatus(-1);
        }
    }

    private void read(Socket s) {
        try {
            DataInputStream input = new DataInputStream(s.getInputStream());
            while (true) {
                byte[] bytes = new byte[input.readInt()];
                input.readFully(bytes);
                try {
                    dispatch(codec != null ? codec.decode(bytes) : new String(bytes, StandardCharsets.UTF_8));
                } catch (RuntimeException ignored) {
                }
            }
        } catch (IOException e) {
            if (socket == s) {
                writer.execute(this::drop);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void dispatch(String message) {
        String requestId = "";
        int status = 1000;
        try {
            JSONObject json = new JSONObject(message);
            requestId = json.optString("requestId");
            status = json.optInt("status", 1000);
        } catch (Exception ignored) {
        }
        final RequestTask task = TextUtils.isEmpty(requestId) ? null : requestQueue.getRequestMap().get(requestId);
        if (task == null) {
            Listener l = listener;
            if (l != null) {
                l.onMessage(message);
            }
            return;
        }
        requestQueue.unregisterRequest(task);
        final Object response = GsonHolder.getGson().fromJson(message, task.getResponseClass());
        final boolean success = status == 1000;
        mainHandler.post(() -> {
            task.cancel();
            if (!task.timedOut) {
                if (success) {
                    task.notifySuccess(response);
                } else {
                    task.notifyFailure(response);
                }
            }
        });
    }
}
