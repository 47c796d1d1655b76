/*
 * Exposes a hot plate's names for a list row, replacing an empty quoteBaseName or a null baseName
 * with "--".
 */
package org.veltarel.stock.viewmodles.item

import com.alibaba.android.arouter.utils.TextUtils
import org.veltarel.stock.model.StockHotPlateQuoteModel

class StockHotPlateQuoteViewModel(val model: StockHotPlateQuoteModel, val position: Int) {
    val varietyName: String get() = if (!TextUtils.isEmpty(model.quoteBaseName)) model.quoteBaseName else "--"

    val baseName: String get() = model.baseName ?: "--"
}
