package org.veltarel.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request of a service method: base URL, rtp path, method (0 GET, 1 POST, as Volley's Request.Method),
 * parameters in declaration order, headers, and what GRequest fills in before sending (full URL and body).
 */
public class GRequestConfig {

    private String url = "";
    private String rtp = "";
    private int method = 1;
    private final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
    private Map<String, String> headers;
    private byte[] body;
    private String contentType;
    private String encoding = "UTF-8";
    private String encryptionKey = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRtp() {
        return rtp;
    }

    public void setRtp(String rtp) {
        this.rtp = rtp;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public LinkedHashMap<String, Object> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public byte[] getBody() {
        return body;
    }

    void setBody(byte[] body) {
        this.body = body;
    }

    public String getContentType() {
        return contentType;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }
}
