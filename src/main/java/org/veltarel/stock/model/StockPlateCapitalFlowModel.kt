/*
 * Holds one sector's capital-flow figures as text, with inflow and outflow each split into four
 * order-size tiers, a heat value beside every tier, plus total in, total out and net inflow;
 * StockPlateTabDetailModel carries it as stockPlateCapital.
 */
package org.veltarel.stock.model

import org.veltarel.baseModule.netmodel.BaseModel

/**
 * Every field is a nullable String defaulting to "", so the class can be built with no arguments
 * and unset fields read as empty text, but callers must still handle an explicit null.
 */
data class StockPlateCapitalFlowModel(
        var flowInVeryBigBill: String? = "", //超大单流入,
        var flowInVeryBigBillHot: String? = "", //超大单流入热力值
        var flowInBigBill: String? = "", //大单流入
        var flowInBigBillHot: String? = "", //大单流入热力值
        var flowInMediumBill: String? = "", // 中单流入
        var flowInMediumBillHot: String? = "", //中单流入热力值
        var flowInSmallBill: String? = "", //小单流入
        var flowInSmallBillHot: String? = "", //小单流入热力值
        var flowOutVeryBigBill: String? = "", //超大单卖出
        var flowOutVeryBigBillHot: String? = "", //超大单卖出热力值
        var flowOutBigBill: String? = "", //大单卖出
        var flowOutBigBillHot: String? = "", //大单卖出热力值
        var flowOutMediumBill: String? = "", //中单卖出
        var flowOutMediumBillHot: String? = "", // 中单卖出热力值
        var flowOutSmallBill: String? = "", //小单卖出
        var flowOutSmallBillHot: String? = "", //小单卖出热力值
        var flowInBill: String? = "", //流入金额
        var flowOutBill: String? = "",  //流出金额
        var flowInNetBill: String? = "" //净流入额
) : BaseModel()
