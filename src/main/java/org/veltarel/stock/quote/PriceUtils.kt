/*
 * Static helpers for quote lists. Sort-direction icons keep their state in each view's tag as
 * "up", "down" or "normal". Number helpers pick a magnitude scale for a value, or the smallest or
 * largest absolute value in a set. Unit here means this package's sealed scale class, so the
 * callback type is spelled kotlin.Unit.
 */
package org.veltarel.stock.quote

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.gkoudai.middleware.R
import kotlin.math.absoluteValue

class PriceUtils {

    companion object {

        /**
         * 根据view的tag 来确定显示的icon，在更改icon后将最终的tag回调
         */
        fun cycleSortIcon(state: ((newState: String) -> kotlin.Unit)?, vararg views: View) {
            if (views.isEmpty()) {
                return
            }
            // Only the first view cycles, up → down → normal → up; a null or unknown tag counts as
            // normal. For example, tag "down" becomes "normal" and the callback gets "normal".
            // Every other view is reset to normal without a callback.
            val tag = (views[0].tag as? String)
            views.forEachIndexed { index, _ ->
                if (index == 0) {
                    if (tag == "up") {
                        views[index].setBackgroundResource(R.drawable.price_ic_down)
                        views[index].tag = "down"
                        state?.invoke("down")
                    } else {
                        if (tag == "down") {
                            views[index].setBackgroundResource(R.drawable.price_ic_default)
                            views[index].tag = "normal"
                            state?.invoke("normal")
                        } else {
                            views[index].setBackgroundResource(R.drawable.price_ic_up)
                            views[index].tag = "up"
                            state?.invoke("up")
                        }
                    }
                } else {
                    views[index].setBackgroundResource(R.drawable.price_ic_default)
                    views[index].tag = "normal"
                }
            }
        }

        /**
         * Two-state flip: any tag other than "up", including null or "normal", becomes "up".
         */
        fun toggleIcon(iv: ImageView) {
            val tag = iv.tag as? String
            if (tag == "up") {//当前显示向上 点击后显示向下
                iv.setBackgroundResource(R.drawable.price_ic_down)
                iv.tag = "down"
            } else {
                iv.setBackgroundResource(R.drawable.price_ic_up)
                iv.tag = "up"
            }
        }

        fun setSortIcons(sortType: String, vararg ivArgs: ImageView) {
            if (ivArgs.isEmpty()) {
                return
            }
            ivArgs.forEach {
                // The tag stores sortType as given, but any value other than "normal" or "down"
                // shows the up icon.
                it.tag = sortType
                if (sortType == "normal") {
                    it.setBackgroundResource(R.drawable.price_ic_default)
                } else {
                    if (sortType == "down") {
                        it.setBackgroundResource(R.drawable.price_ic_down)
                    } else {
                        it.setBackgroundResource(R.drawable.price_ic_up)
                    }
                }
            }
        }

        fun emptyToDefault(string: String?, def: String): String {
            // Null and "" both return def, so the !! below is reached only with a non-empty
            // string.
            return if (TextUtils.isEmpty(string)) {
                def
            } else string!!
        }

        /**
         * Upper bounds are exclusive and the sign is ignored. For example, -25000 gives
         * UnitTenThousand, and exactly 100000000 gives UnitHundredMillion.
         */
        fun unitFor(value: Double): Unit {
            val abs = value.absoluteValue
            return when {
                abs < UnitTenThousand.factor -> UnitBase
                abs < UnitHundredMillion.factor -> UnitTenThousand
                abs < UnitTrillion.factor -> UnitHundredMillion
                else -> UnitTrillion
            }
        }

        /**
         * 返回一组值中绝对值的最小值
         */
        fun minAbsValue(useMinNotZero: Boolean, vararg attrs: Double): Double {
            val valueList = mutableListOf<Double>()
            attrs.forEach {
                // With useMinNotZero, zeros are skipped: (true, 0.0, -3.0, 2.0) gives 2.0, while
                // false with the same values gives 0.0.
                if (useMinNotZero && it == 0.0) {
                    return@forEach
                }
                valueList.add(it)
            }
            // No values, or only zeros when zeros are skipped, returns 0.0.
            if (valueList.isEmpty()) {
                return 0.0
            }
            val min = valueList.iterator()
            var minValue = min.next().absoluteValue
            while (min.hasNext()) {
                minValue = minOf(minValue, min.next().absoluteValue)
            }
            return minValue
        }

        /**
         * 返回一组值中绝对值的最大值
         */
        fun maxAbsValue(useMinNotZero: Boolean, vararg attrs: Double): Double {
            val valueList = mutableListOf<Double>()
            attrs.forEach {
                // Same zero filter as minAbsValue: (true, -5.0, 0.0, 2.0) gives 5.0.
                if (useMinNotZero && it == 0.0) {
                    return@forEach
                }
                valueList.add(it)
            }
            if (valueList.isEmpty()) {
                return 0.0
            }
            val max = valueList.iterator()
            var maxValue = max.next().absoluteValue
            while (max.hasNext()) {
                maxValue = maxOf(maxValue, max.next().absoluteValue)
            }
            return maxValue
        }
    }
}
