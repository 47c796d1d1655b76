package com.veltarel.soencryption;

/**
 * Plain Java stand-in for the app's native encryptor. It holds no key and encrypts nothing: the bytes pass
 * through unchanged.
 */
public class Encryptor {

    public static byte[] encrypt(byte[] data, String key) {
        return data;
    }
}
