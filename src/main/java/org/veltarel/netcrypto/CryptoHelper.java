package org.veltarel.netcrypto;

import com.veltarel.soencryption.AesUtils;

import java.security.SecureRandom;
import java.util.Map;

import org.veltarel.net.GRequestConfig;

/**
 * Plain Java stand-in for the key exchange of the gateway protocols (hidden in the app's native code). It holds
 * no key and decodes nothing: a request gets a fresh random IV that is sent unchanged, no URL counts as encrypted
 * and no answer carries a key.
 */
public class CryptoHelper {

    private static final SecureRandom random = new SecureRandom();

    public static boolean isEncryptedUrl(String url) {
        return false;
    }

    public static byte[] generateIv(AesUtils aesUtils) {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        return iv;
    }

    public static void setupRequest(GRequestConfig requestConfig, AesUtils aesUtils, byte[] encryptedIv) {
    }

    public static void prepareResponse(Map<String, String> responseHeaders) {
    }

    public static String getResponseKey(Map<String, String> responseHeaders) {
        return "";
    }
}
