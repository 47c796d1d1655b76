package org.veltarel.net;

import java.lang.reflect.Type;

import org.veltarel.net.protocol.CryptoProtocol;

/**
 * A prepared call of a service method (GRequest.createService). Its config and crypto may be changed until it is
 * passed to GRequest.invokeHttpRequest; the answer is parsed into responseType.
 */
public class CallRequest<T> {

    private final GRequestConfig requestConfig = new GRequestConfig();
    private final Type responseType;
    private CryptoProtocol crypto;
    private GHttpClientRequest<T> client;

    CallRequest(Type responseType, CryptoProtocol crypto) {
        this.responseType = responseType;
        this.crypto = crypto;
    }

    public GRequestConfig getRequestConfig() {
        return requestConfig;
    }

    public CryptoProtocol getCrypto() {
        return crypto;
    }

    public void setCrypto(CryptoProtocol crypto) {
        this.crypto = crypto;
    }

    Type getResponseType() {
        return responseType;
    }

    void setClient(GHttpClientRequest<T> client) {
        this.client = client;
    }

    /** Stops a sent request; its listener then hears nothing. */
    public void cancel() {
        if (client != null) {
            client.cancel();
        }
    }
}
