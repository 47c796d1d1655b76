/*
 * Applies SignUtils keyed encryption to outgoing request bytes and decrypts responses with the key
 * from the most recent getKey call. The two halves share only the key field: encode does not read
 * it, but decode does, so getKey must come before decode. With encryption off, encode returns the
 * same array and decode reads the bytes as UTF-8.
 */
package org.veltarel.finance.crypto;

import com.SignUtils;
import com.veltarel.net.handler.MessageCodec;
import com.veltarel.soencryption.Decryptor;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * description: 使用密钥的请求编码与响应解码
 *
 */

public class KeyedCodec implements MessageCodec {

    private String key = "";
    private boolean encryptEnabled = true;

    @Override
    public String getKey() {
        // Each call makes a fresh key and overwrites the stored one, so a later decode uses only
        // the newest key.
        key = SignUtils.createKey();
        return key;
    }

    @Override
    public byte[] encode(byte[] bytes) {
        byte[] finalBytes = bytes;
        if (encryptEnabled) {
            finalBytes = SignUtils.encryptKeyed(bytes);
        }

        return finalBytes;
    }

    /**
     * 响应解码
     */
    @Override
    public String decode(byte[] bytes) {
        String str = "";
        if(encryptEnabled){
            // Any of the three decrypt failures is rethrown to the caller as an unchecked
            // exception.
            try {
                str = new Decryptor(key).decrypt(bytes, true);
            } catch (IllegalBlockSizeException e) {
                throw new IllegalStateException(e);
            } catch (BadPaddingException e) {
                throw new IllegalStateException(e);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }else {
            // Plain-text path, used only when encryptEnabled is false.
            str = new String(bytes, StandardCharsets.UTF_8);
        }
        return str;
    }
}
