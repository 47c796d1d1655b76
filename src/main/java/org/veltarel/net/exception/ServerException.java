package org.veltarel.net.exception;

/**
 * A request that the server or the transport refused, with its code.
 */
public class ServerException extends RuntimeException {

    public int code;
    public String message;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
