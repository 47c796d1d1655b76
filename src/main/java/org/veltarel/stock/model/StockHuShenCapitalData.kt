package org.veltarel.stock.model

/**
 * Both values are read-only text that default to empty strings.
 */
data class StockHuShenCapitalData (
    val capitalInFlow: String = "",// 资金流入
    val stockType: String = ""// 标的名称 沪股通 深股通等
)
