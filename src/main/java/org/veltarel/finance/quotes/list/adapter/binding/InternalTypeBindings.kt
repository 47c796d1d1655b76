/*
 * Styles a category label by its checked state for the internalTypeTextStyle binding: a checked
 * model gets the skin's blue sub1 colour in bold, and any other model gets the main text colour in
 * the default typeface.
 */
package org.veltarel.finance.quotes.list.adapter.binding

import android.graphics.Typeface
import android.widget.TextView
import androidx.databinding.BindingAdapter
import cn.feng.skin.manager.loader.SkinManager
import org.veltarel.finance.quotes.R
import org.veltarel.finance.quotes.module.QuoteTypesModel

object InternalTypeBindings {

    @JvmStatic
    @BindingAdapter("internalTypeTextStyle")
    fun bindQuoteType(tv: TextView, quoteTypesModel: QuoteTypesModel) {
        // Both branches set the colour and the typeface, so a recycled TextView never keeps the
        // previous row's style.
        if (quoteTypesModel.isCheck) {
            tv.setTextColor(
                SkinManager.getInstance()
                    .getColor(R.color.public_blue_color_sub1)
            )
            tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            tv.setTextColor(
                SkinManager.getInstance()
                    .getColor(R.color.sk_main_text)
            )
            tv.typeface = Typeface.DEFAULT
        }
    }

}
