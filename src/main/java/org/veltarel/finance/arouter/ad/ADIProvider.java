/*
 * Contract for an advertising service that can show itself on an activity and report whether it is
 * available there.
 */
package org.veltarel.finance.arouter.ad;

import android.app.Activity;

import org.ellalix.arouter.BaseIProvider;

/***
 * 广告位模块
 */
public interface ADIProvider extends BaseIProvider {

    void show(Activity activity);
    boolean isAvailable(Activity activity);

}
