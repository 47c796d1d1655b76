/*
 * Data-binding adapters that tint a quote view by the sign of a change value. A positive value
 * gets red and a negative value gets green when the SettingData colour setting is on, and the two
 * are swapped when it is off. Zero, and NaN because it fails both comparisons, falls to a neutral
 * grey. The text adapter takes its colours from SkinManager. The card adapter loads its red and
 * green drawables through ContextCompat with the application context, but takes the grey stroke
 * from SkinManager.
 */
package org.veltarel.stock.adapter.binding

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import cn.feng.skin.manager.loader.SkinManager
import org.ellalix.toast.AppContext
import org.veltarel.finance.common.SettingData
import org.veltarel.stock.R

object HuShenBindingAdapter {


    @JvmStatic
    @BindingAdapter("stockHuShenTextColor")
    fun TextView.bindHuShenTextColor(mp: Double) {
        // Only the zero branch writes text; for a nonzero value the existing text is left as it is
        // and only the colour changes.
        when {
            mp > 0 -> {
                if (SettingData.getInstance(this.context).isColorEnabled) {
                    this.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_text_color))
                } else {
                    this.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_text_color))
                }
            }
            mp < 0 -> {
                if (SettingData.getInstance(this.context).isColorEnabled) {
                    this.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_text_color))
                } else {
                    this.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_text_color))
                }
            }

            else -> {
                // This overwrites whatever text was bound, so a value of exactly 0.0 always shows
                // 0.00% in the sub-text colour.
                this.text = "0.00%"
                this.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text))
            }

        }
    }

    @JvmStatic
    @BindingAdapter("stockHuShenCardBgColor")
    fun View.bindHuShenCardBgColor(mp: Double) {
        // Example: mp = 1.5 gives bg_corner_quote_red with the colour setting on and
        // bg_corner_quote_green with it off.
        val backgroundDrawable = when {
            mp > 0 -> {
                // The setting is read through the application context, not the view's own context
                // as in the text adapter.
                if (SettingData.getInstance(AppContext.getContext()).isColorEnabled) {
                    ContextCompat.getDrawable(
                        AppContext.getContext(), R.drawable.bg_corner_quote_red
                    )
                } else {
                    ContextCompat.getDrawable(
                        AppContext.getContext(), R.drawable.bg_corner_quote_green
                    )
                }
            }
            mp < 0 -> {
                if (SettingData.getInstance(AppContext.getContext()).isColorEnabled) {
                    ContextCompat.getDrawable(
                        AppContext.getContext(), R.drawable.bg_corner_quote_green
                    )
                } else {
                    ContextCompat.getDrawable(
                        AppContext.getContext(), R.drawable.bg_corner_quote_red
                    )
                }
            }

            else -> SkinManager.getInstance().getDrawable(R.drawable.bg_corner_quote_grey_stroke)

        }

        // This is assigned even when ContextCompat returns null, and a null background clears the
        // view's background.
        this.background = backgroundDrawable
    }

}
