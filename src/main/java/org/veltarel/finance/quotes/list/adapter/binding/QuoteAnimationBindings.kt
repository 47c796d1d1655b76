/*
 * Binding adapters for the international quote rows. They cover a fading flash image when a price
 * changes, a text colour and a background colour chosen by the sign of oldValue, and a top view
 * shown only on the first row. Colours for positive and negative values come from app resources
 * through AppContext and swap places with the isColorEnabled setting. Neutral colours come from
 * SkinManager, so they follow the active skin. Settings are read on each call, so a changed
 * setting shows on the next rebind.
 */
package org.veltarel.finance.quotes.list.adapter.binding

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import cn.feng.skin.manager.loader.SkinManager
import org.ellalix.toast.AppContext
import org.veltarel.finance.common.SettingData
import org.veltarel.finance.quotes.R

object QuoteAnimationBindings {

    @JvmStatic
    @BindingAdapter("internationalQuoteAnimation")
    fun bindPriceChange(view: ImageView, value: Double, oldValue: Double) {
        // The flash shows only for a nonzero value that differs from oldValue. Example: value 1.25
        // with oldValue 1.20 shows and fades the image, while value 0.0, or 1.20 against 1.20,
        // hides it.
        if (value != 0.0 && value != oldValue) {
            view.visibility = View.VISIBLE
            startAlphaAnimation(view)
        } else {
            view.visibility = View.GONE
        }
    }

    private fun startAlphaAnimation(view: ImageView?) {
        if (view == null) return
        // There are two fade curves, chosen by SkinManager.getInstance().isExternalSkin(). One goes from 0.4 to 0 over 800 ms.
        // The other goes from 0 to 0.3 over 200 ms and then back to 0 over 600 ms. Both end fully
        // transparent after 800 ms.
        if (SkinManager.getInstance().isExternalSkin()) {
            AnimatorSet().run {
                var alpha = ObjectAnimator.ofFloat(view, "alpha", .4f, 0f).setDuration(800)
                play(alpha)
                start()
            }
        } else {
            AnimatorSet().run {
                var alpha1 =
                    ObjectAnimator.ofFloat(view, "alpha", 0f, .3f).setDuration(200)
                var alpha2 =
                    ObjectAnimator.ofFloat(view, "alpha", .3f, 0f).setDuration(600)
                // before() starts alpha2 when alpha1 ends, so the two steps run in sequence rather
                // than together.
                play(alpha1).before(alpha2)
                start()
            }
        }
    }

    /**
     * 涨跌色 字体 国际版
     */
    @JvmStatic
    @BindingAdapter("internationalQuoteTextColor")
    fun bindMarginColor(view: TextView, value: Double, oldValue: Double) {
        // Example: oldValue 0.5 gives public_red_text_color when isColorEnabled is true and
        // public_green_text_color when it is false; a negative oldValue swaps the two, and
        // oldValue 0 gives the skin's sub-text colour.
        view.setTextColor(
            if (oldValue > 0) {
                if (SettingData.getInstance(AppContext.getContext()).isColorEnabled) {
                    ContextCompat.getColor(AppContext.getContext(), R.color.public_red_text_color)
                } else {
                    ContextCompat.getColor(AppContext.getContext(), R.color.public_green_text_color)
                }
            } else if (oldValue < 0) {
                if (SettingData.getInstance(AppContext.getContext()).isColorEnabled) {
                    ContextCompat.getColor(AppContext.getContext(), R.color.public_green_text_color)
                } else {
                    ContextCompat.getColor(AppContext.getContext(), R.color.public_red_text_color)
                }
            } else {
                SkinManager.getInstance().getColor(R.color.sk_main_sub_text)
            }
        )
    }

    /**
     * 涨跌色 背景 国际版
     */
    @JvmStatic
    @BindingAdapter("internationalQuoteAnimationBg")
    fun bindMarginIcon(view: ImageView, value: Double, oldValue: Double) {
        // An unchanged value returns before the background is touched, so the view keeps whatever
        // background an earlier call gave it.
        if (value == oldValue) return

        // Uses the same sign and setting mapping as bindMarginColor, but with the quote_ colour
        // resources. Zero uses the 10alph sub-text colour.
        view.background = if (oldValue > 0) {
            if (SettingData.getInstance(
                    AppContext.getContext()
                ).isColorEnabled
            ) {
                ColorDrawable(
                    ContextCompat.getColor(
                        AppContext.getContext(),
                        R.color.quote_red_text_color
                    )
                )
            } else {
                ColorDrawable(
                    ContextCompat.getColor(
                        AppContext.getContext(),
                        R.color.quote_green_text_color
                    )
                )
            }

        } else if (oldValue < 0) {

            if (SettingData.getInstance(
                    AppContext.getContext()
                ).isColorEnabled
            ) {
                ColorDrawable(
                    ContextCompat.getColor(
                        AppContext.getContext(),
                        R.color.quote_green_text_color
                    )
                )
            } else {
                ColorDrawable(
                    ContextCompat.getColor(
                        AppContext.getContext(),
                        R.color.quote_red_text_color
                    )
                )
            }
        } else {
            ColorDrawable(SkinManager.getInstance().getColor(R.color.sk_main_sub_text_10alph))
        }
    }

    @JvmStatic
    @BindingAdapter("internationalTitleTopVisibility")
    fun bindVisibility(view: View, position: Int) {
        // Only the row at position 0 shows this view; every other position hides it.
        if(position == 0) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }
}
