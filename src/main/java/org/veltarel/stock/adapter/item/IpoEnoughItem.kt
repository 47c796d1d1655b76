/*
 * Binds one new-issue row. Share counts are shown in units of ten thousand, and the price as a
 * two-decimal string.
 */
package org.veltarel.stock.adapter.item

import android.view.View
import org.ellalix.toast.NumberUtils
import org.ellalix.toast.SafeNumber
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem
import org.veltarel.stock.R
import org.veltarel.stock.model.StockIPOCenterModel

class IpoEnoughItem : AdapterItem<StockIPOCenterModel> {

    override fun getLayoutId(): Int  = R.layout.stock_ipo_enough_list_item

    override fun bindView(view: View?) {
    }

    override fun handleData(viewHolder: Any?, data: StockIPOCenterModel?, position: Int) {
        val rcvAdapterItem = viewHolder as CommonRcvAdapter.RcvAdapterItem
        // A null model leaves every view untouched.
        data?.let {
            // The formatted strings are written back into the model, so after binding these fields
            // hold display text. For example, a ceiling of 25000 is divided to 2.5 before
            // formatting.
            data.purchaseCeiling =  NumberUtils.formatDecimal(SafeNumber.parseDoubleSafe(data.purchaseCeiling).div(10000), 2, false)
            data.issueNumber = NumberUtils.formatDecimal(SafeNumber.parseDoubleSafe(data.issueNumber).div(10000), 2, false)
            data.issuePrice = NumberUtils.formatDecimal(SafeNumber.parseDoubleSafe(data.issuePrice), 2, false)
            rcvAdapterItem.setText(R.id.tv_count, data.issueNumber+"万股")
            rcvAdapterItem.setText(R.id.tv_limit, data.purchaseCeiling+"万股")
            rcvAdapterItem.setText(R.id.tv_time, data.purchaseDate)
            // Name and code are joined with full-width parentheses.
            rcvAdapterItem.setText(R.id.tv_name, data.titleName+"（"+data.titleCode+"）")
            rcvAdapterItem.setText(R.id.tv_price, data.issuePrice)
        }
    }

    override fun recycle() {
    }
}
