package com.veltarel.net.error;

/**
 * Why a socket request got no answer.
 */
public class RequestError extends Exception {

    public RequestError(String message) {
        super(message);
    }
}
