package org.veltarel.net;

/**
 * Stand-in for the app's hidden key holder. The real values are kept out of the source
 * and are not recovered here: this class holds no key, only empty strings.
 */
public class AppKeys {

    /** Key sent with type-359 HTTP parameters. */
    public static String httpParamsKey = "";

    /** Key AesCodec encrypts TCP requests with. */
    public static String tcpAesKey = "";
}
