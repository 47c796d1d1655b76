/*
 * Holds one change item's strings, points and bounds; only direction and click flag can change
 * after creation.
 */
package org.veltarel.stock.model

import android.graphics.Rect

data class StockChangeItemModel(
    val content: Array<String>,
    val pointValues: FloatArray,
    val rectValues: Rect = Rect(),
    var direct: TrendDirection = TrendDirection.RIGHT,
    var isClicked: Boolean = false,
    val id: String,
    val color: TrendColor
)
