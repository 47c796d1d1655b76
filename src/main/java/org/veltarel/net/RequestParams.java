package org.veltarel.net;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The parameters of one HTTP request, in insertion order. RequestParams(name) stores name as "rtp", the path part
 * that HttpRequests and RequestHeaders read. Method and base URL are set by ParamMapFactory for annotated calls.
 */
public class RequestParams implements Cloneable {

    private LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private int method;
    private String baseUrl;

    public RequestParams() {
    }

    public RequestParams(String rtp) {
        params.put("rtp", rtp);
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public String get(String key) {
        return params.get(key);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void remove(String key) {
        params.remove(key);
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** The parameters as JSON text, for error logs. */
    public String toJson() {
        return new JSONObject(params).toString();
    }

    @Override
    public Object clone() {
        try {
            RequestParams copy = (RequestParams) super.clone();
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
