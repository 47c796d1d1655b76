package org.veltarel.stock.model

import org.veltarel.stock.widget.treemap.TreeMapItem

class StockHeatMapModel : TreeMapItem() {
    var qid: String = ""
    var priceLimit: Double = 0.0
    var mainNetFlowIn: Double = 0.0
    var mainFlowIn: Double = 0.0
    var mainFlowOut: Double = 0.0
    var nowPrice: Double = 0.0
    var baseName: String = ""
    var code: String = ""

    /**
     * Treemap size is the main net inflow, not the price change; tiles are labelled with baseName.
     */
    override fun getSize(): Double {
        return mainNetFlowIn
    }

    override fun getLabel(): String {
        return baseName
    }
}
