package com.android.volley;

/**
 * Stand-in for the app's hidden key holder (it is no Volley class). The real values are kept out of the source
 * and are not recovered here: this class holds no key, only empty strings.
 */
public class b_2 {

    /** Key sent with type-359 HTTP parameters. */
    public static String a = "";

    /** Key AesCodec encrypts TCP requests with. */
    public static String q = "";
}
