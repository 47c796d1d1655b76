/*
 * Binding adapters for hot-sector text views that colour a value by its sign. Rises are red and
 * falls green when the SettingData colour setting is on, and the reverse when it is off. One
 * adapter parses the whole string and shows it as given. The other expects a trailing percent
 * sign, strips it, parses the rest and rewrites the text with an explicit plus sign for positive
 * values. In both adapters, a value that is neither above nor below zero shows 0.00% in the
 * sub-text colour.
 */
package org.veltarel.stock.adapter.binding

import android.text.TextUtils
import android.widget.TextView
import androidx.databinding.BindingAdapter
import cn.feng.skin.manager.loader.SkinManager
import org.ellalix.toast.SafeNumber
import org.veltarel.finance.common.SettingData
import org.veltarel.stock.R

/**
 * 热点板块界面 adapter
 */
object StockHotPlateBindingAdapter {


    @JvmStatic
    @BindingAdapter("stockHotPlatePriceText")
    fun TextView.bindHotPlatePriceText(str: String?) {
        // For nonzero values the string itself is displayed; its parsed value only decides the
        // colour.
        val mp = SafeNumber.parseDoubleSafe(str)
        when {
            mp > 0 -> {
                this.text = "$str"
                if (SettingData.getInstance(this.context).isColorEnabled) {
                    this.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_text_color))
                } else {
                    this.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_text_color))
                }
            }
            mp < 0 -> {
                this.text = str
                if (SettingData.getInstance(this.context).isColorEnabled) {
                    this.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_text_color))
                } else {
                    this.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_text_color))
                }
            }

            else -> {
                // Any string whose parsed value is neither positive nor negative is replaced by
                // 0.00%.
                this.text = "0.00%"
                this.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text))
            }

        }
    }


    @JvmStatic
    @BindingAdapter("stockHotPlateMpText")
    fun TextView.bindHotPlateMpText(str: String?) {
        // Null or empty input leaves the view untouched, and so does any string without a percent
        // sign.
        if (TextUtils.isEmpty(str)) return
        // Only the final character is dropped, so the percent sign must be the last character for
        // the rest to be the bare number.
        if (str!!.contains("%")) {
            val mp = SafeNumber.parseDoubleSafe(str.substring(0, str.length - 1))
            val mpText = str.substring(0, str.length - 1)
            when {
                mp > 0 -> {
                    // Example: "1.25%" gives mpText "1.25" and mp 1.25, shown as +1.25%; "-0.8%"
                    // is shown unchanged as -0.8%, with the percent sign restored by the format
                    // string.
                    this.text = String.format("+%s%%", mpText)
                    if (SettingData.getInstance(this.context).isColorEnabled) {
                        this.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_text_color))
                    } else {
                        this.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_text_color))
                    }
                }
                mp < 0 -> {
                    this.text = String.format("%s%%", mpText)
                    if (SettingData.getInstance(this.context).isColorEnabled) {
                        this.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_text_color))
                    } else {
                        this.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_text_color))
                    }
                }
                else -> {
                    this.text = "0.00%"
                    this.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text))
                }

            }
        }
    }


}
