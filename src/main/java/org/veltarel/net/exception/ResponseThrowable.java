package org.veltarel.net.exception;

/**
 * A failed request as the listener gets it: a code (HTTP status or 700x, see ExceptionHandle) and a message.
 */
public class ResponseThrowable extends Exception {

    public int code;
    public String message;

    public ResponseThrowable(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    @Override
    public String toString() {
        return "ResponseThrowable{code=" + code + ", message='" + message + "'}";
    }
}
