package org.veltarel.stock.model

import org.veltarel.baseModule.netmodel.BaseModel

/**
 * 板块详情列表数据
 */
data class StockPlateTabDetailModel(
    var stockPlateCapital: StockPlateCapitalFlowModel?,
    var multiDayCapitalFlow: StockMultiDayCapitalFlowModel?,
    var stockChangeList: List<StockChangeListModel>?,
    var currentTime: String = ""
) : BaseModel()
