/*
 * Routes stock-module calls made through StockIProvider. loadStock forwards a string to whichever
 * known stock fragment it receives, and openStock launches the photo-selection screen of the stock
 * recognition flow.
 */
package org.veltarel.stock.router

import android.content.Context

import androidx.fragment.app.Fragment

import org.veltarel.finance.arouter.stock.StockIProvider
import org.veltarel.finance.util.ActivityLauncher
import org.veltarel.stock.distinguish.StockDistinguishSelectPhotoFragment
import org.veltarel.stock.ui.StockCapitalFragment
import org.veltarel.stock.ui.StockComponentFragment
import org.veltarel.stock.ui.StockIndividualPlateFragment
import org.veltarel.stock.ui.StockQuotesPlateFragment

class StockRouterProvider : StockIProvider {
    /**
     * Dispatches on the runtime type; null or any other fragment type is ignored, and both plate
     * fragments take the string through setPlateCode.
     */
    override fun loadStock(fragment: Fragment?, str: String?) {
        if (fragment is StockCapitalFragment) {//资金流标签
            fragment.loadData(str)
        } else if (fragment is StockComponentFragment) {//成份股标签
            fragment.applyFilter(str)
        } else if (fragment is StockQuotesPlateFragment) {//行情板块
            fragment.setPlateCode(str)
        } else if (fragment is StockIndividualPlateFragment) {//个股板块
            fragment.setPlateCode(str)
        }
    }

    override fun openStock(context: Context?) {
        // The screen is started by the fragment's class name through ActivityLauncher.
        ActivityLauncher.startFragment(
            context,
            StockDistinguishSelectPhotoFragment::class.java.name
        )
    }

    /**
     * Nothing to set up.
     */
    override fun init(context: Context?) {
    }
}
