package com.android.volley.a;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The parameters of one HTTP request, in insertion order. c_2(name) stores name as "rtp", the path part that
 * HttpRequests and RequestHeaders read. Method and base URL are set by ParamMapFactory for annotated calls.
 */
public class c_2 implements Cloneable {

    private LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private int method;
    private String baseUrl;

    public c_2() {
    }

    public c_2(String rtp) {
        params.put("rtp", rtp);
    }

    public void a(String key, String value) {
        params.put(key, value);
    }

    public String a(String key) {
        return params.get(key);
    }

    public Map<String, String> a() {
        return params;
    }

    public void b(String key) {
        params.remove(key);
    }

    public void a(int method) {
        this.method = method;
    }

    public int c() {
        return method;
    }

    public void c(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String b() {
        return baseUrl;
    }

    /** The parameters as JSON text, for error logs. */
    public String d() {
        return new JSONObject(params).toString();
    }

    @Override
    public Object clone() {
        try {
            c_2 copy = (c_2) super.clone();
            copy.params = new LinkedHashMap<>(params);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
