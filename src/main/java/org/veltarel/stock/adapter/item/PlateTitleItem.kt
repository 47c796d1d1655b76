/*
 * Binds a section header row whose text and top margin come from the titleType given at
 * construction. The model itself is ignored.
 */
package org.veltarel.stock.adapter.item

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import org.ellalix.toast.ToastUtils
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem
import org.veltarel.stock.R
import org.veltarel.stock.model.StockIndividualPlateModel
import org.veltarel.stock.vm.StockIndividualPlateViewModel

class PlateTitleItem(private val context: Context, private val titleType: Int) : AdapterItem<StockIndividualPlateModel> {

    override fun getLayoutId(): Int {
        return R.layout.stock_individual_plate_title_item
    }

    override fun bindView(view: View?) {}

    override fun handleData(viewHolder: Any?, data: StockIndividualPlateModel?, position: Int) {
        val rcvAdapterItem = viewHolder as CommonRcvAdapter.RcvAdapterItem
        // The cast assumes the title view sits in a FrameLayout; any other parent in the layout
        // throws ClassCastException here.
        val layoutParams = rcvAdapterItem.getView<TextView>(R.id.tv_plate_title).layoutParams as FrameLayout.LayoutParams
        // A titleType other than these two values leaves the text and margin as the layout or an
        // earlier binding set them.
        when (titleType) {
            StockIndividualPlateViewModel.TYPE_FLAT -> {
                rcvAdapterItem.setText(R.id.tv_plate_title, "行业")
                // The margin, 16 here and 32 in the other branch, goes through ToastUtils.dpToPx.
                // The params are assigned back so the view picks up the new margin.
                layoutParams.topMargin = ToastUtils.dpToPx(context, 16f)
                rcvAdapterItem.getView<TextView>(R.id.tv_plate_title).layoutParams = layoutParams
            }
            StockIndividualPlateViewModel.TYPE_ALL -> {
                rcvAdapterItem.setText(R.id.tv_plate_title, "概念")
                layoutParams.topMargin = ToastUtils.dpToPx(context, 32f)
                rcvAdapterItem.getView<TextView>(R.id.tv_plate_title).layoutParams = layoutParams
            }
        }
    }

    override fun recycle() {

    }
}
