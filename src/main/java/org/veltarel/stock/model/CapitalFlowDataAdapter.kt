package org.veltarel.stock.model

import org.veltarel.stock.quote.Unit

/**
 * A plate's capital flow by order size (very big, big, medium, small), each amount already divided
 * by [unit]'s factor and formatted for display.
 */
class CapitalFlowDataAdapter(
    val unit: Unit,
    val flowInVeryBig: String,
    val flowInBig: String,
    val flowInMedium: String,
    val flowInSmall: String,
    val flowOutVeryBig: String,
    val flowOutBig: String,
    val flowOutMedium: String,
    val flowOutSmall: String
)
