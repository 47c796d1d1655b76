package org.veltarel.stock.model

import org.veltarel.baseModule.netmodel.BaseModel
import org.veltarel.stock.vm.StockIndividualPlateViewModel

/**
 * Without an explicit itemType an item is TYPE_UP; range defaults to "0", the other text fields
 * to empty.
 */
data class StockIndividualPlateModel(

        var qid: String? = "",

        var name: String? = "",

        var price: String? = "",

        var range: String? = "0",

        var itemType: Int = StockIndividualPlateViewModel.TYPE_UP

) : BaseModel()
