package com.veltarel.soencryption;

import java.io.UnsupportedEncodingException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * Plain Java stand-in for the app's native socket-message decryptor. It holds no key and decodes nothing: the
 * bytes are read as UTF-8 text.
 */
public class Decryptor {

    public Decryptor(String key) {
    }

    public String decrypt(byte[] data, boolean encrypted)
            throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        return new String(data, "UTF-8");
    }
}
