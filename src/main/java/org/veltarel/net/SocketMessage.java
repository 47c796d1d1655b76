package org.veltarel.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of one message sent over a socket (TCP request, AppTips message), in insertion order; values may be
 * strings, maps or JSON objects. A named message carries its name as "messageType".
 */
public class SocketMessage {

    private final Map<String, Object> fields = new LinkedHashMap<>();

    public SocketMessage() {
    }

    public SocketMessage(String type) {
        fields.put("messageType", type);
    }

    public void put(String key, Object value) {
        fields.put(key, value);
    }

    public Map<String, Object> getFields() {
        return fields;
    }
}
