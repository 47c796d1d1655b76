/*
 * Encrypts outgoing message bytes with a fixed application key and decrypts incoming bytes into a
 * string with a per-session key. getKey creates a new key and stores it in the key field, and
 * decode reads that field, so getKey must run before decode for the matching key to be used. When
 * encryptEnabled is false, both directions pass the bytes through, with decode reading them as
 * UTF-8.
 */
package org.veltarel.finance.crypto;

import com.veltarel.net.handler.MessageCodec;
import com.veltarel.soencryption.Decryptor;
import com.veltarel.soencryption.Encryptor;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class AesCodec implements MessageCodec {
    /**
     * Set only by getKey; each call replaces the previous key.
     */
    private String key = "";
    /**
     * Nothing in this class changes it, so the encrypting branches are the ones taken.
     */
    private boolean encryptEnabled = true;

    @Override
    public String getKey() {
        key = com.SignUtils.createKey();
        return key;
    }

    @Override
    public byte[] encode(byte[] bytes) {
        return encryptEnabled ? encrypt(bytes) : bytes;
    }

    /**
     * 响应解码
     */
    @Override
    public String decode(byte[] bytes) {
        String str = "";
        if(encryptEnabled){
            try {
                // On an IllegalBlockSizeException, BadPaddingException or
                // UnsupportedEncodingException an IllegalStateException is thrown.
                str = new Decryptor(key).decrypt(bytes, true);
            } catch (IllegalBlockSizeException e) {
                throw new IllegalStateException("Response decryption failed", e);
            } catch (BadPaddingException e) {
                throw new IllegalStateException("Response decryption failed", e);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException("Response decryption failed", e);
            }
        }else {
            str = new String(bytes, StandardCharsets.UTF_8);
        }
        return str;
    }

    /**
     * Static, so it can be used without an instance; any exception from the encryptor is printed
     * and an empty array is returned instead of being thrown.
     */
    public static byte[] encrypt(byte[] bytes){
        try {
            return Encryptor.encrypt(bytes, org.veltarel.net.AppKeys.tcpAesKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }
}
