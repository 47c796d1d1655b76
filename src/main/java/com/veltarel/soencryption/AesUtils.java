package com.veltarel.soencryption;

import java.nio.charset.StandardCharsets;

/**
 * Plain Java stand-in for the app's native AES helper. It holds no key and decodes nothing: encrypt returns the
 * bytes unchanged and decrypt reads them as UTF-8 text.
 */
public class AesUtils {

    public byte[] encrypt(byte[] data) {
        return data;
    }

    public String decrypt(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
