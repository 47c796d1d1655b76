package com.veltarel.soencryption;

/**
 * Plain Java stand-in for the app's native answer decryptor. It holds no key and decodes nothing: the text is
 * returned as it came.
 */
public class StringDecryptor {

    public StringDecryptor(String key) {
    }

    public String decrypt(String text, boolean encrypted) {
        return text;
    }
}
