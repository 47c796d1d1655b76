/*
 * Row type that only supplies a fixed layout resource. Binding, data handling and recycling do
 * nothing, so the row looks the same for any model or position.
 */
package org.veltarel.stock.adapter.item

import android.view.View
import org.veltarel.stock.R
import org.veltarel.stock.model.StockIndividualPlateModel
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem

class PlateTitleEmptyItem : AdapterItem<StockIndividualPlateModel> {
    override fun getLayoutId(): Int = R.layout.stock_individual_plate_title_right_empty
    override fun bindView(view: View?) {
    }

    override fun handleData(viewHolder: Any?, data: StockIndividualPlateModel?, position: Int) {
    }

    override fun recycle() {
    }
}
