/*
 * Binds one IPO notice row: date, name, code and price are copied as given, and the purchase limit
 * is shown in units of ten thousand shares.
 */
package org.veltarel.stock.adapter.item

import android.view.View
import org.ellalix.toast.SafeNumber
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem
import org.veltarel.stock.R
import org.veltarel.stock.model.StockIPOCenterModel

class IpoNoticeItem : AdapterItem<StockIPOCenterModel> {
    override fun getLayoutId(): Int = R.layout.stock_ipo_notice_list_item

    override fun bindView(view: View?) {
    }

    override fun handleData(viewHolder: Any?, data: StockIPOCenterModel?, position: Int) {

        val rcvAdapterItem = viewHolder as CommonRcvAdapter.RcvAdapterItem
        // A null model leaves the row's views as they were.
        data?.let {
            rcvAdapterItem.setText(R.id.tv_time, data.applicationDate)
            rcvAdapterItem.setText(R.id.tv_corporate_name, data.sharesName)
            rcvAdapterItem.setText(R.id.tv_corporate_code, data.sharesCode)
            rcvAdapterItem.setText(R.id.tv_price, data.issuePrice)
            // The limit is parsed as a Float and divided without rounding, so 15000 is shown as
            // 1.5 followed by the unit suffix.
            rcvAdapterItem.setText(R.id.tv_limit, (SafeNumber.parseFloatSafe(data.purchaseCeilLimit) / 10000).toString() + "万股")
        }
    }

    override fun recycle() {
    }
}
