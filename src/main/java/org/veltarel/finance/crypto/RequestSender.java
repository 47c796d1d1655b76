/*
 * Sends requests over pooled TCP clients, one per "host:port" address. sendRequest fetches or
 * creates the client for the address, turns the params into a JSON request message with a fresh
 * requestId, wraps it in a task with the result class and callback, and hands the task, message
 * and channel-info JSON to the client. The client map lives in the single shared instance, so
 * every caller reuses the same connection for an address.
 */
package org.veltarel.finance.crypto;

import android.text.TextUtils;

import org.veltarel.net.RequestParams;
import org.veltarel.net.SocketMessage;
import com.veltarel.net.client.TcpClient;
import com.veltarel.net.handler.MessageCodec;
import com.veltarel.net.callback.ResponseCallback;
import com.veltarel.net.request.RequestTask;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.ellalix.toast.GsonHolder;
import org.ellalix.toast.SafeNumber;

public class RequestSender {

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile RequestSender instance;

    /**
     * Keyed by the exact address string; the codec type is fixed when the entry is first created.
     */
    HashMap<String, TcpClient> clients = new HashMap<>();

    public static RequestSender getInstance(){
        if(instance == null){
            synchronized (RequestSender.class){
                if(instance == null){
                    instance = new RequestSender();
                }
            }
        }
        return instance;
    }


    /**
     * Always asks for codec type 1 (KeyedCodec); if the address already has a client made with
     * another type, that client and its codec are reused.
     */
    public <T> void sendRequest(String API_URL, Map<String, String> requestHeader,
                                RequestParams quotesRequest, Class<T> clz,
                                ResponseCallback<T> callback){
        //获取或新建tcp客户端
        TcpClient tcpClient = getClient(API_URL, 1);
        String spMessage = buildRequestParams(quotesRequest);

        RequestTask<T> task = new RequestTask<>(clz, callback, spMessage, false, 1);

        tcpClient.setTask(task);
        tcpClient.setRequestMessage(spMessage);
        // A null header map gives an empty channel-info string.
        String tcpRequestTag = buildChannelInfo(requestHeader);
        tcpClient.setChannelInfo(tcpRequestTag);
    }



    /**
     * Returns the cached client for the address or builds one: type 0 gives PayloadCodec, 1
     * KeyedCodec, 2 AesCodec, and any other value falls back to PayloadCodec. parseUrl throws on a
     * bad address before anything is cached.
     */
    public <T> TcpClient getClient(String API_URL, int type) {
        TcpClient tcpClient = clients.get(API_URL);
        //记录所有已建立的连接
        if (tcpClient == null) {
            String[] tcpIpAndPort = parseUrl(API_URL);
            String ipAddress = tcpIpAndPort[0];
            MessageCodec codec = null;
            switch (type){
                case 0:
                    codec = new PayloadCodec();
                    break;
                case 1:
                    codec = new KeyedCodec();
                    break;

                case 2:
                    codec = new AesCodec();
                    break;
            }

            if(codec == null){
                codec = new PayloadCodec();
            }

            // parseUrl has already rejected a port that parses to 0, so this value is nonzero.
            int port = SafeNumber.parseIntSafe(tcpIpAndPort[1]);
            tcpClient = new TcpClient<>(ipAddress, port, codec);
            clients.put(API_URL, tcpClient);

        }
        return tcpClient;
    }


    private String[] parseUrl(String url){
        if(TextUtils.isEmpty(url)){
            throw new RuntimeException("url must not be null");
        }
        String[] tcpIpAndPort = url.split(":");
        if(tcpIpAndPort.length != 2 || SafeNumber.parseIntSafe(tcpIpAndPort[1]) == 0){
            throw new RuntimeException("url not valid");
        }

        return tcpIpAndPort;
    }

    private String buildRequestParams(RequestParams quotesRequest){
        if(quotesRequest == null){
            throw new RuntimeException("params must not be null!");
        }
        SocketMessage requestParams = new SocketMessage();
        // The api name arrives as the "rtp" entry; it is read first and then removed, so it
        // appears only as "api" and not inside "param".
        String rpt = quotesRequest.get("rtp");
        quotesRequest.remove("rtp");
        requestParams.put("messageTime", System.currentTimeMillis()+"");
        requestParams.put("messageType", "TCPRequest");
        // requestId is unique per request, so the answer reaches the task that asked, even for two
        // requests built in the same millisecond.
        requestParams.put("requestId", UUID.randomUUID().toString());
        requestParams.put("api", rpt);
        requestParams.put("param", quotesRequest.getParams());
        // Only the collected fields are serialized, so the JSON holds messageTime, messageType,
        // requestId, api and param.
        return GsonHolder.getGson().toJson(requestParams.getFields());
    }


    private String buildChannelInfo(Map<String, String> requestInfo){
        if(requestInfo ==null){
            return "";
        }
        // LinkedHashMap keeps messageTime, messageType and channelInfo in insertion order in the
        // JSON.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("messageTime", System.currentTimeMillis() + "");
        params.put("messageType", "ChannelInfo");
        params.put("channelInfo", requestInfo);
        return GsonHolder.getGson().toJson(params);
    }
}
