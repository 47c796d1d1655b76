/*
 * Follows the same flow as the keyed codec, but outgoing bytes go through SignUtils payload
 * encryption. getKey stores a newly created key that decode then uses to decrypt responses, so
 * getKey must be called before decode. It is also the codec a client gets when its requested type
 * is 0 or unknown.
 */
package org.veltarel.finance.crypto;

import com.veltarel.net.handler.MessageCodec;
import com.veltarel.soencryption.Decryptor;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class PayloadCodec implements MessageCodec {

    private String key = "";
    private boolean encryptEnabled = true;

    @Override
    public String getKey() {
        key = com.SignUtils.createKey();
        return key;
    }

    @Override
    public byte[] encode(byte[] bytes) {
        byte[] finalBytes = bytes;
        if (encryptEnabled) {
            // encode never reads the key field; only decode depends on getKey.
            finalBytes = com.SignUtils.encryptPayload(bytes);
        }
        return finalBytes;
    }

    @Override
    public String decode(byte[] bytes) {
        String str = "";
        if(encryptEnabled){
            // Decrypt failures are raised to the caller as an IllegalStateException.
            try {
                str = new Decryptor(key).decrypt(bytes, true);
            } catch (IllegalBlockSizeException e) {
                throw new IllegalStateException("Response decryption failed", e);
            } catch (BadPaddingException e) {
                throw new IllegalStateException("Response decryption failed", e);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException("Response decryption failed", e);
            }
        }else {
            // Without encryption the response bytes are taken as UTF-8 text.
            str = new String(bytes, StandardCharsets.UTF_8);
        }

        return str;
    }
}
