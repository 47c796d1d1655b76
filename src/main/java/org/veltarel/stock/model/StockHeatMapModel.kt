/*
 * Holds one stock's fund-flow and price data as a treemap tile. getSize reports net main inflow as
 * its size, and setBounds mirrors each assigned rectangle into boundsRectF.
 */
package org.veltarel.stock.model

import android.graphics.RectF
import org.veltarel.stock.widget.treemap.DefaultTreemapItem
import org.veltarel.stock.widget.treemap.TreemapRect

class StockHeatMapModel : DefaultTreemapItem() {
    var qid: String = ""
    var priceLimit: Double = 0.0
    var mainNetFlowIn: Double = 0.0
    var mainFlowIn: Double = 0.0
    var mainFlowOut: Double = 0.0
    var nowPrice: Double = 0.0
    var baseName: String = ""
    var code: String = ""

    override fun getSize(): Double {
        return mainNetFlowIn
    }

    fun getLabel(): String {
        return baseName
    }

    /**
     * The tile's rectangle from the last layout, in view pixels; the view draws and hit-tests it.
     */
    val boundsRectF = RectF()

    override fun setBounds(r: TreemapRect) {
        super.setBounds(r)
        // RectF takes right and bottom edges, so width and height are added: left 10, width 30
        // gives right 40.
        boundsRectF.set(r.left.toFloat(), r.top.toFloat(), (r.left + r.width).toFloat(), (r.top + r.height).toFloat())
    }
}
