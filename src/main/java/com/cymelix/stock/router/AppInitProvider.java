/*
 * Meets the AppIProvider contract with an init that ignores its Context and sets nothing up.
 */
package com.cymelix.stock.router;

import android.content.Context;

import org.veltarel.finance.arouter.app.AppIProvider;

public class AppInitProvider implements AppIProvider {
    @Override
    public void init(Context context) {
        //init, do nothing;
    }
}
