/*
 * Binding adapters that push data into custom chart views. A three-value list goes into a
 * LandscapeRatioView. A list of StockChangeListModel goes into a CapitalFlowBarChartView, together
 * with the largest absolute parsed number, after a StockChangeBarAdapter has been installed as the
 * style delegate.
 */
package org.veltarel.stock.adapter.binding

import androidx.databinding.BindingAdapter
import org.ellalix.toast.SafeNumber
import org.ellalix.widget.CapitalFlowBarChartView
import org.ellalix.widget.LandscapeRatioView
import org.veltarel.stock.model.StockChangeListModel
import org.veltarel.stock.widget.StockChangeBarAdapter

object StockChartBindingAdapter {


    @JvmStatic
    @BindingAdapter(value = ["landscapeRatio"], requireAll = false)
    fun bindLandscapeRatio(ratioView: LandscapeRatioView, data: List<Float>?) {
        // A null list is skipped, but a non-null list must hold at least three entries, because
        // indices 0 to 2 are read without a check.
        if (data == null) {
            return
        }
        ratioView.setRatio(data[0], data[1], data[2])
    }


    @JvmStatic
    @BindingAdapter(value = ["setUpsAndDownsData"], requireAll = false)
    fun bindUpsAndDownsData(
        chartView: CapitalFlowBarChartView<StockChangeListModel>,
        datas: List<StockChangeListModel>?
    ) {
        // A null or empty list returns before the delegate is set, so the chart is left unchanged.
        if (datas.isNullOrEmpty()) return
        chartView.setOnStyleDelegate(StockChangeBarAdapter(chartView.context))
        // The chart is scaled by the largest absolute value in the list
        var maxAbsNumber = Math.abs(SafeNumber.parseDoubleSafe(datas[0].number))
        // Example: numbers -3, 2 and 1.5 give absolute values 3, 2 and 1.5, so 3 is passed as the
        // scale.
        for (item in datas) {
            val absNumber = Math.abs(SafeNumber.parseDoubleSafe(item.number))
            if (absNumber > maxAbsNumber) {
                maxAbsNumber = absNumber
            }
        }
        chartView.setData(datas, maxAbsNumber)
    }



}
