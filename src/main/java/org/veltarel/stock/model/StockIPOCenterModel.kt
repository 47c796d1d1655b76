package org.veltarel.stock.model

import org.veltarel.baseModule.netmodel.BaseModel

/**
 * Every field is nullable text defaulting to an empty string, so prices, quantities, rates and
 * dates stay unparsed strings.
 */
data class StockIPOCenterModel(
    var titleName: String? = "", //标的名称
    var titleCode: String? = "", //标的代码
    var issuePrice: String? = "",//发行价格
    var issueNumber: String? = "",//发行数量（万股）
    var purchaseCeiling: String? = "",//申购上限（万股）
    var purchaseDate: String? = "",//申购日期
    var applicationDate: String? = "",//申请日期
    var sharesName: String? = "",//新股名称
    var sharesCode: String? = "",//新股代码
    var purchaseCeilLimit: String? = "",//申购上限（万股）
    var winningRate: String? = "",//中签率
    var launchDate: String? = "",//上市日期
    var qid:String? = "",
    var cumulativeIncrease: String? = "",//累计涨幅
    var latestPrice: String? = ""//最新价格
) : BaseModel()
