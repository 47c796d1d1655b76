/*
 * Shows the stock home screen by placing StockHomeFragment into the container of a swipe-back
 * activity.
 */
package org.veltarel.stock

import android.os.Bundle

import org.veltarel.baseModule.swipebacklayout.app.SwipeBackActivity
import org.veltarel.stock.ui.home.StockHomeFragment

class StockMainActivity : SwipeBackActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock_main)
        // On recreation the fragment manager restores the fragment itself, and replacing it again
        // would discard that restored instance and its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, StockHomeFragment())
                .commitAllowingStateLoss()
        }
    }
}
