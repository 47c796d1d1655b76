/*
 * Stand-in for the Xiaomi push SDK's MiPushClient. No Xiaomi push server is reached: the alias is kept in
 * SharedPreferences. The app declares no Xiaomi push receiver, so no result is reported back.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void setAlias(Context context, String alias, String category) {
        context.getApplicationContext().getSharedPreferences("mipush", Context.MODE_PRIVATE)
                .edit().putString("alias", alias).apply();
    }
}
