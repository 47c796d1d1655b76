/*
 * Data binding adapters for quote cards: a blink overlay when a value changes, backgrounds,
 * borders and text colours chosen by the sign of a value, and card width and margins. Sign colours
 * follow the colour setting: when it is enabled, positive is red and negative is green, otherwise
 * the two swap. Zero takes a neutral grey or sub-text skin resource, and NaN reaches that branch
 * too because both comparisons are false. The setting is read on every bind, so a change shows on
 * the next rebind.
 */
package org.veltarel.stock.adapter.binding

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import cn.feng.skin.manager.loader.SkinManager
import org.ellalix.toast.AppContext
import org.ellalix.toast.ToastUtils
import org.veltarel.finance.common.SettingData
import org.veltarel.stock.R
import org.veltarel.stock.ui.home.itemWidth

object QuoteBindingAdapter {
    @JvmStatic
    @BindingAdapter(value = ["quoteAnimation"], requireAll = false)
    fun bindQuoteAnimation(view: ImageView, data: Double, preData: Double) {

        // Uses exact Double comparison: the overlay stays hidden when the value is 0.0 or
        // identical to preData, and blinks otherwise.
        if (data == 0.0 || data == preData) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            startBlinkAnimation(view)
        }
    }

    /**
     * Both branches end at alpha 0 after 800 ms, so once the blink is done the view stays VISIBLE
     * but fully transparent.
     */
    private fun startBlinkAnimation(mBlinkView: ImageView?) {
        if (mBlinkView == null) {
            return
        }

        // With an external skin, the overlay jumps to 0.4 alpha and fades out over 800 ms.
        // Otherwise it fades in to 0.3 over 200 ms and back out over 600 ms.
        if (SkinManager.getInstance().isExternalSkin()) {
            val set = AnimatorSet()
            set.play(
                ObjectAnimator.ofFloat(
                    mBlinkView,
                    "alpha",
                    0.4f,
                    0.0f
                ).setDuration(800)
            )
            set.start()
        } else {
            val set = AnimatorSet()
            val showAnimator =
                ObjectAnimator.ofFloat(mBlinkView, "alpha", 0f, 0.3f).setDuration(200)
            val closeAnimator =
                ObjectAnimator.ofFloat(mBlinkView, "alpha", 0.3f, 0f).setDuration(600)
            // before() makes the fade-out start only after the fade-in ends.
            set.play(showAnimator).before(closeAnimator)
            set.start()
        }
    }


    @JvmStatic
    @BindingAdapter("exponentStockQuoteBg")
    fun bindExponentStockQuoteBg(view: ImageView, data: Double) {

        // Uses filled drawables for the card body; the sibling adapter below uses stroke drawables
        // for borders with the same sign rules.
        view.background = when {
            data > 0 -> {
                if (SettingData.getInstance(AppContext.getContext()).isColorEnabled) ContextCompat.getDrawable(
                    AppContext.getContext(),
                    R.drawable.bg_corner_quote_red
                ) else ContextCompat.getDrawable(
                    AppContext.getContext(),
                    R.drawable.bg_corner_quote_green
                )
            }
            data < 0 -> {
                if (SettingData.getInstance(AppContext.getContext()).isColorEnabled) ContextCompat.getDrawable(
                    AppContext.getContext(),
                    R.drawable.bg_corner_quote_green
                ) else ContextCompat.getDrawable(
                    AppContext.getContext(),
                    R.drawable.bg_corner_quote_red
                )
            }
            else -> SkinManager.getInstance().getDrawable(R.drawable.bg_corner_quote_grey_stroke)
        }
    }

    @JvmStatic
    @BindingAdapter("exponentStockQuoteBgBord")
    fun bindExponentStockQuoteBgBord(view: View, data: Double) {

        view.background = when {
            data > 0 -> {
                if (SettingData.getInstance(AppContext.getContext()).isColorEnabled) ContextCompat.getDrawable(
                    AppContext.getContext(),
                    R.drawable.bg_corner_quote_red_stroke
                ) else ContextCompat.getDrawable(
                    AppContext.getContext(),
                    R.drawable.bg_corner_quote_green_stroke
                )
            }
            data < 0 -> {
                if (SettingData.getInstance(AppContext.getContext()).isColorEnabled) ContextCompat.getDrawable(
                    AppContext.getContext(),
                    R.drawable.bg_corner_quote_green_stroke
                ) else ContextCompat.getDrawable(
                    AppContext.getContext(),
                    R.drawable.bg_corner_quote_red_stroke
                )
            }
            else -> SkinManager.getInstance().getDrawable(R.drawable.bg_corner_quote_grey_stroke)
        }
    }

    @JvmStatic
    @BindingAdapter("exponentQuoteTextColor")
    fun bindExponentQuoteTextColor(tv: TextView, data: Double) {

        // Zero uses the skin manager's sub-text colour so it follows the active skin, while the
        // signed colours come straight from app resources.
        val textColor = when {
            data > 0 -> {
                if (SettingData.getInstance(AppContext.getContext()).isColorEnabled) ContextCompat.getColor(
                    AppContext.getContext(),
                    R.color.public_red_text_color
                ) else ContextCompat.getColor(
                    AppContext.getContext(),
                    R.color.public_green_text_color
                )
            }
            data < 0 -> {
                if (SettingData.getInstance(AppContext.getContext()).isColorEnabled) ContextCompat.getColor(
                    AppContext.getContext(),
                    R.color.public_green_text_color
                ) else ContextCompat.getColor(
                    AppContext.getContext(),
                    R.color.public_red_text_color
                )
            }
            else -> SkinManager.getInstance().getColor(R.color.sk_main_sub_text)
        }
        tv.setTextColor(textColor)
    }

    @JvmStatic
    @BindingAdapter("exponentCardWidthAndPadding")
    fun bindExponentCardWidthAndPadding(view: View, data: Int) {
        // Position 0 gets 8 dp on both sides and later cards get it only on the right. This keeps
        // cards 8 dp apart and keeps the first card off the left edge.
        val margin = ToastUtils.dpToPx(view.context, 8f)
        // The cast requires the view to be a direct child of a RecyclerView.
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        when (data) {
            0 -> {
                layoutParams.setMargins(margin, 0, margin, 0)
            }
            else -> {
                layoutParams.setMargins(0, 0, margin, 0)
            }
        }
        // All cards share the width computed in the home screen's itemWidth.
        layoutParams.width = itemWidth.toInt()
        view.layoutParams = layoutParams
    }


}
