package com.android.volley.a;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of one message sent over a socket (TCP request, AppTips message), in insertion order; values may be
 * strings, maps or JSON objects. A named message carries its name as "messageType".
 */
public class d_2 {

    private final Map<String, Object> fields = new LinkedHashMap<>();

    public d_2() {
    }

    public d_2(String type) {
        fields.put("messageType", type);
    }

    public void a(String key, Object value) {
        fields.put(key, value);
    }

    public Map<String, Object> a() {
        return fields;
    }
}
