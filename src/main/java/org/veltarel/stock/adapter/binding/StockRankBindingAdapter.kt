/*
 * Binding adapters for the stock ranking list that set visibility, typeface and text colour from a
 * SwitchBase state, a StockHotItemViewModel or a StockHotItemModel. Price-style colours follow one
 * rule: a value above the reference is red and one below is green when the SettingData colour
 * setting is on, the two are swapped when it is off, and an equal value falls back to the main
 * text colour. The reference is zero for parsed change amounts and the last close for the latest
 * price. Ranking types 2 to 7 skip the sign test and always use the red text colour.
 */
package org.veltarel.stock.adapter.binding

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter
import cn.feng.skin.manager.loader.SkinManager
import org.ellalix.toast.SafeNumber
import org.veltarel.finance.common.SettingData
import org.veltarel.stock.R
import org.veltarel.stock.model.StockHotItemModel
import org.veltarel.stock.state.DefaultOnSwitch
import org.veltarel.stock.state.SwitchBase
import org.veltarel.stock.viewmodles.item.StockHotItemViewModel

/**
 * 股票首页，股票排行界面adpater
 */
object StockRankBindingAdapter {

    // 进行状态绑定
    @JvmStatic
    @BindingAdapter("bindStockRankUISuccessStatus")
    fun View.bindRankUiSuccessStatus(uiStatus: SwitchBase) {
        // Only a DefaultOnSwitch state shows the view; every other state sets it INVISIBLE, so the
        // view keeps its layout space instead of collapsing.
        if (uiStatus is DefaultOnSwitch) {
            this.visibility = View.VISIBLE
        } else
            this.visibility = View.INVISIBLE
    }


    @JvmStatic
    @BindingAdapter("bindTextStyleAndTextColor")
    fun TextView.bindTextStyleAndTextColor(model: StockHotItemViewModel) {
        // thatTab is converted with toInt() before the comparison. Only tab 1 gets the bold asset
        // font and the sign colour; every other tab resets to the normal default typeface and the
        // main text colour.
        if (model.thatTab.toInt() == 1) {
            val typeface =
                Typeface.createFromAsset(this.context.assets, "koudai_mid_black.ttf")
            this.setTypeface(typeface, Typeface.BOLD)
            // The colour comes from mpAmount: with the setting on, "0.35" gives red, "-0.35" gives
            // green and "0" gives the main text colour.
            this.setTextColor(
                if (SafeNumber.parseDoubleSafe(model.model.mpAmount) > 0) {
                    if (SettingData.getInstance(this.context).isColorEnabled) {
                        SkinManager.getInstance().getColor(R.color.public_red_text_color)
                    } else {
                        SkinManager.getInstance().getColor(R.color.public_green_text_color)
                    }
                } else {
                    if (SafeNumber.parseDoubleSafe(model.model.mpAmount) < 0) {
                        if (SettingData.getInstance(this.context).isColorEnabled) {
                            SkinManager.getInstance().getColor(R.color.public_green_text_color)
                        } else {
                            SkinManager.getInstance().getColor(R.color.public_red_text_color)
                        }
                    } else {
                        SkinManager.getInstance().getColor(R.color.sk_main_text)
                    }
                }
            )
        } else {
            // Passing null selects the default typeface, so a view bound earlier for tab 1 loses
            // the asset font and the bold style.
            this.setTypeface(null, Typeface.NORMAL)
            this.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text))
        }
    }

    // 排行类型的Text的颜色
    @JvmStatic
    @BindingAdapter("bindStockRankTypeTextColor")
    fun TextView.bindRankTypeTextColor(model: StockHotItemViewModel) {
        // queryRankType is matched as a string. Any value outside "0" to "7" matches no branch and
        // falls through to the main text colour at the end.
        when (model.queryRankType) {
            "0" -> {
                // Types 0 and 1 both colour by the sign of mp and give the same result; they only
                // test the two signs in opposite order.
                this.setTextColor(
                    if (SafeNumber.parseDoubleSafe(model.model.mp) > 0) {
                        if (SettingData.getInstance(this.context).isColorEnabled) {
                            SkinManager.getInstance().getColor(R.color.public_red_text_color)
                        } else {
                            SkinManager.getInstance().getColor(R.color.public_green_text_color)
                        }
                    } else {
                        if (SafeNumber.parseDoubleSafe(model.model.mp) < 0) {
                            if (SettingData.getInstance(this.context).isColorEnabled) {
                                SkinManager.getInstance().getColor(R.color.public_green_text_color)
                            } else {
                                SkinManager.getInstance().getColor(R.color.public_red_text_color)
                            }
                        } else {
                            SkinManager.getInstance().getColor(R.color.sk_main_text)
                        }
                    }
                )
                // Each matched branch returns so that the default colour set at the end does not
                // overwrite it.
                return
            }
            "1" -> {
                this.setTextColor(
                    if (SafeNumber.parseDoubleSafe(model.model.mp) < 0) {
                        if (SettingData.getInstance(this.context).isColorEnabled) {
                            SkinManager.getInstance().getColor(R.color.public_green_text_color)
                        } else {
                            SkinManager.getInstance().getColor(R.color.public_red_text_color)
                        }
                    } else {
                        if (SafeNumber.parseDoubleSafe(model.model.mp) > 0) {
                            if (SettingData.getInstance(this.context).isColorEnabled) {
                                SkinManager.getInstance().getColor(R.color.public_red_text_color)
                            } else {
                                SkinManager.getInstance().getColor(R.color.public_green_text_color)
                            }
                        } else {
                            SkinManager.getInstance().getColor(R.color.sk_main_text)
                        }
                    }
                )
                return
            }
            "2" -> {
                // Types 2 to 7 use the fixed red colour whatever the value is and whatever the
                // colour setting is.
                this.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_text_color))
                return
            }

            "3" -> {
                this.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_text_color))
                return
            }
            "4" -> {
                this.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_text_color))
                return
            }
            "5" -> {
                this.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_text_color))
                return
            }

            "6" -> {
                this.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_text_color))
                return
            }

            "7" -> {
                this.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_text_color))
                return
            }
        }
        // This line runs only when no branch above matched.
        this.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text))
    }


    /**
     * 股票排行最新数据的绑定设置
     */
    @JvmStatic
    @BindingAdapter("bindStockRankNewPriceTextColor")
    fun TextView.bindRankNewPriceTextColor(model: StockHotItemModel) {
        // Example: a now price of 10.52 against a last close of 10.30 counts as a rise, shown red
        // with the setting on and green with it off.
        val nowPrice = SafeNumber.parseDoubleSafe(model.nowPrice)
        val agoPrice = SafeNumber.parseDoubleSafe(model.lastClosePrice)

        if (nowPrice > agoPrice) {
            if (SettingData.getInstance(this.context).isColorEnabled) {
                this.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_text_color))
            } else {
                this.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_text_color))
            }
        } else if (nowPrice < agoPrice) {
            if (SettingData.getInstance(this.context).isColorEnabled) {
                this.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_text_color))
            } else {
                this.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_text_color))
            }
        } else {
            // Equal prices use the main text colour, not the sub-text colour that the zero case
            // uses in the other adapters.
            this.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text))
        }
    }

}
