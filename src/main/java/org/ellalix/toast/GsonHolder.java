/*
 * Hands every caller the same default Gson, created once at class load.
 */
package org.ellalix.toast;

import com.google.gson.Gson;

public class GsonHolder {

    private static Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
