/*
 * Keeps one shared Gson instance, created at class load.
 */
package com.veltarel.net.json;

import com.google.gson.Gson;

/**
 * Json holder.
 */
public class GsonHolder {
    private static Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

}
