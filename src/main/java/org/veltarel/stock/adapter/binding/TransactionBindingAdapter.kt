/*
 * Data binding adapters that style rows of a transaction list: timeline dot glyphs, time text
 * typeface and colour, gradient and tinted backgrounds, bottom spacing, and description text
 * colours. Boolean attributes switch between a highlighted blue style and a normal skin-coloured
 * style. Integer attributes use 1 for red and, where offered, 2 for green, with a fallback for
 * other values. Spacing values are converted from dp once, when the object is first used.
 */
package org.veltarel.stock.adapter.binding

import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import cn.feng.skin.manager.loader.SkinManager
import org.ellalix.toast.AppContext
import org.ellalix.toast.ToastUtils
import org.ellalix.widget.GradientLayout
import org.veltarel.resource.IconFontTextView
import org.veltarel.stock.R

object TransactionBindingAdapter {

    /**
     * Computed from the application context when the object is initialised and reused for every
     * bind.
     */
    private val largeSpace = ToastUtils.dpToPx(AppContext.getContext(), 20f)
    private val mediumSpace = ToastUtils.dpToPx(AppContext.getContext(), 16f)
    private val smallSpace = ToastUtils.dpToPx(AppContext.getContext(), 8f)

    @JvmStatic
    @BindingAdapter("transactionLineCenterStyle")
    fun bindTransactionLineCenterStyle(view: IconFontTextView, data: Boolean) {

        // The highlighted state switches to a larger 9 dp glyph in fixed blue; the normal state
        // uses a 5 dp dot in the skin's tag colour.
        if (data) {
            // 需要画圆点
            view.text = view.context.resources.getString(R.string.ic_symbol_dot_9)
            view.setTextColor(ContextCompat.getColor(view.context, R.color.public_blue_color_sub1))
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)
        } else {
            view.text = view.context.resources.getString(R.string.ic_dot)
            view.setTextColor(SkinManager.getInstance().getColor(R.color.sk_card_infor_tag))
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 5f)
        }
    }

    @JvmStatic
    @BindingAdapter("tvTimeStyle")
    fun bindTvTimeStyle(view: IconFontTextView, data: Boolean) {

        if (data) {
            view.typeface = Typeface.DEFAULT_BOLD
            view.setTextColor(ContextCompat.getColor(view.context, R.color.public_blue_color_sub1))

        } else {
            // Loads the asset font on every call with a false value; createFromAsset throws if the
            // file is not present in assets.
            view.typeface = Typeface.createFromAsset(view.context.assets, "koudai_normal.ttf")
            view.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text))
        }
    }


    @JvmStatic
    @BindingAdapter("backgroundGradient")
    fun bindBackgroundGradient(clickLayout: GradientLayout, data: Int) {
        // Only 1 selects red; every other value, including 0 and 2, selects green.
        if (data == 1)
            clickLayout.setGradientColors(R.color.red_light_gradient_start, R.color.red_light_gradient_end)
        else clickLayout.setGradientColors(R.color.green_light_gradient_start, R.color.green_light_gradient_end)
    }


    @JvmStatic
    @BindingAdapter("itemSpace")
    fun bindItemSpace(constraintLayout: ConstraintLayout, data: Boolean) {
        // The cast requires the layout's parent to be a LinearLayout; the margin is written into
        // the existing params object.
        val layoutParams =
            constraintLayout.layoutParams as LinearLayout.LayoutParams

        // Sets 16 dp below the row when true and 8 dp when false; the detail variant uses 20 dp
        // instead of 16.
        if (data) {
            layoutParams.bottomMargin = mediumSpace
        } else {
            layoutParams.bottomMargin = smallSpace
        }
    }

    @JvmStatic
    @BindingAdapter("itemDetailSpace")
    fun bindItemDetailSpace(constraintLayout: ConstraintLayout, data: Boolean) {
        val layoutParams =
            constraintLayout.layoutParams as LinearLayout.LayoutParams

        if (data) {
            layoutParams.bottomMargin = largeSpace
        } else {
            layoutParams.bottomMargin = smallSpace
        }
    }

    @JvmStatic
    @BindingAdapter("tvTransactionStockDescColor")
    fun bindTransactionStockDescColor(tv: TextView, data: Int) {

        // Uses red for 1, green for 2, and the skin's main text colour for anything else, so
        // neutral rows follow the active skin.
        when (data) {
            1 -> {
                tv.setTextColor(
                    ContextCompat.getColor(
                        tv.context.applicationContext,
                        R.color.public_red_text_color
                    )
                )
            }

            2 -> {
                tv.setTextColor(
                    ContextCompat.getColor(
                        AppContext.getContext(),
                        R.color.public_green_text_color
                    )
                )
            }

            else -> {
                tv.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text))
            }
        }
    }


    @JvmStatic
    @BindingAdapter("tvTransactionStockDescBg")
    fun bindTransactionStockDescBg(tv: View, data: Int) {

        // Only 1 and 2 set a tinted background; other values leave whatever background the view
        // already has.
        when (data) {
            1 -> {

                tv.background = ColorDrawable(
                    ContextCompat.getColor(
                        AppContext.getContext(),
                        R.color.public_red_color_10
                    )
                )
            }

            2 -> {
                tv.background = ColorDrawable(
                    ContextCompat.getColor(
                        AppContext.getContext(),
                        R.color.public_green_color_10
                    )
                )
            }
            else -> {

            }
        }
    }


}
