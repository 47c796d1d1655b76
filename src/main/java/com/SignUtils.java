package com;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Plain Java stand-in for the app's native signing library (libveltarel). The real signing, body encryption and
 * keys live in native code and are not recovered here: this class holds no key and decodes nothing. sign()
 * gives no signature, every encoder passes its bytes through unchanged (so the server stand-in reads plain
 * text), and the key makers return fresh random hex strings.
 */
public class SignUtils {

    private static final SecureRandom random = new SecureRandom();
    private static String sessionKey;

    /** Loads nothing: there is no native library on this side. */
    public static void init() {
    }

    public static void init(Context context) {
    }

    public static void init(Context context, String path, int version) {
    }

    public static String sign(String text) {
        return "";
    }

    public static synchronized String getSessionKey() {
        if (sessionKey == null) {
            sessionKey = createKey();
        }
        return sessionKey;
    }

    public static String createKey() {
        byte[] bytes = new byte[8];
        random.nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes) {
            key.append(String.format("%02x", b));
        }
        return key.toString();
    }

    private static String text(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String encodeDefault(byte[] data) {
        return text(data);
    }

    public static String encode358(byte[] data) {
        return text(data);
    }

    public static String encode360(byte[] data) {
        return text(data);
    }

    public static String encode361(byte[] data) {
        return text(data);
    }

    public static String encode362(byte[] data) {
        return text(data);
    }

    public static String encode363(byte[] data) {
        return text(data);
    }

    public static String normalBody(byte[] data) {
        return text(data);
    }

    public static String bocBody(byte[] data) {
        return text(data);
    }

    public static String icbcBody(byte[] data) {
        return text(data);
    }

    public static String pfBody(byte[] data) {
        return text(data);
    }

    public static String futureBody(byte[] data) {
        return text(data);
    }

    public static byte[] mockVector(byte[] iv) {
        return iv;
    }

    public static byte[] payServerVector(byte[] iv) {
        return iv;
    }

    public static byte[] dataServerVector(byte[] iv) {
        return iv;
    }

    public static byte[] baseServerVector(byte[] iv) {
        return iv;
    }

    public static byte[] encryptPayload(byte[] data) {
        return data;
    }

    public static byte[] encryptKeyed(byte[] data) {
        return data;
    }
}
