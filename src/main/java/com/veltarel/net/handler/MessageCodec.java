package com.veltarel.net.handler;

/**
 * Turns one socket message into the bytes of its frame and back. getKey makes the key the next answer is
 * decoded with, so it is called before each request is sent.
 */
public interface MessageCodec {

    String getKey();

    byte[] encode(byte[] bytes);

    String decode(byte[] bytes);
}
