/*
 * Data binding adapters that turn a sealed UiStatus into view visibility and that colour and
 * format a change ratio string. A loading view is shown only for LoadingStatus. The failure layout
 * shows mode 0 for ErrorStatus and mode 1 with the custom text for EmptyStatus. It is hidden for
 * any other status, including ContentStatus.
 */
package com.veltarel.convenience.uistate

import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.veltarel.convenience.util.PriceColorUtil
import org.ellalix.widget.NetworkFailureLayout
import org.veltarel.finance.util.CommonUtils

/**
 *
 * UI状态绑定
 *
 */
object UiStatusBindings {

    /**
     * dataBinding
     *  加载状态绑定
     */
    @BindingAdapter("bindUILoadingStatus")
    @JvmStatic
    fun setLoadingVisibility(view: View, uiStatus: UiStatus) {
        if (uiStatus is LoadingStatus) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * dataBinding
     *  错误页状态绑定
     */
    @BindingAdapter("bindUIErrorStatus")
    @JvmStatic
    fun setErrorStatus(view: NetworkFailureLayout, uiStatus: UiStatus) {
        if (uiStatus is ErrorStatus) {
            view.visibility = View.VISIBLE
            view.setStatus(0)
        } else if (uiStatus is EmptyStatus) {
            view.visibility = View.VISIBLE
            view.setEmtpyText(uiStatus.emptyText)
            view.setStatus(1)
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * dataBinding
     *  按涨跌幅设置文字颜色
     */
    @BindingAdapter("bindTvColorByMp")
    @JvmStatic
    fun setMpTextColor(view: TextView,mp:String?){
        val number = CommonUtils.parseNumber(mp)
        view.setTextColor(PriceColorUtil.getColor(number));
    }

    @BindingAdapter("bindTvMp")
    @JvmStatic
    fun setMpText(view: TextView,mp:String?){
        val number = CommonUtils.parseNumber(mp)
        // Only positive values get a plus sign, so "1.5" shows as +1.5% and "-2" as -2.0%. The
        // zero and negative branches both print the parsed number unchanged.
        val ratio = if (number > 0){
            "+$number%"
        }else if (number == 0.0){
            "$number%"
        }else{
            "$number%"
        }
        view.setText(ratio);
    }


}
