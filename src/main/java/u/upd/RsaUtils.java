package u.upd;

import java.nio.charset.StandardCharsets;

/**
 * Plain Java stand-in for the app's RSA helper, whose public keys are hidden. It holds no key and encrypts
 * nothing: every method passes its bytes through unchanged.
 */
public class RsaUtils {

    public static byte[] medalRSA(byte[] data) {
        return data;
    }

    public static byte[] stockRSA(byte[] data) {
        return data;
    }

    public static byte[] videoRSA(byte[] data) {
        return data;
    }

    public static byte[] courseRSA(byte[] data) {
        return data;
    }

    public static byte[] arbitrageRSA(byte[] data) {
        return data;
    }

    public static String mt4Body(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
