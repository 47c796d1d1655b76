/*
 * Data model holding a name, a count string and a map that keeps its entries in insertion order.
 */
package org.veltarel.finance.common

import org.veltarel.baseModule.netmodel.BaseModel

/**
 * 主规约和具体的合约实体类对象
 */
data class QuotesCustomFeModule(
        var feName: String,  // 主规约名称
        var feCount: String, // 该规约下的合约个数
        var csmbDatas: LinkedHashMap<String, String> = LinkedHashMap()
) : BaseModel() {

    /**
     * Uses the map size, not feCount.
     */
    fun getFeNameCount(): String {
        return "$feName（${csmbDatas.size}）"
    }

}
