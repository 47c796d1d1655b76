/*
 * Adjusts candle prices for dividends in one of three modes. The user cycles the mode by tapping a
 * label, and the mode is saved through QuotePrefs. Callers set dividends and, if they have them,
 * candleTimes, then pass raw candles to adjustCandles, which picks a path for the mode. Each path
 * copies per-price times onto the input beans, clones each bean and rewrites its four prices. A
 * price is checked against each dividend's timestamp using its own time, or the candle's ts when
 * that time is 0. Results build up in the shared candles list, and listener is told whenever a tap
 * changes the mode.
 */
package org.veltarel.finance.quotes.detail.adjust

import android.widget.TextView
import org.veltarel.finance.quotes.cache.QuotePrefs
import org.veltarel.finance.quotes.detail.module.CandleBean
import org.veltarel.finance.quotes.detail.module.CandleStickModule
import org.veltarel.finance.quotes.module.QuoteDividendModule
import java.util.Date

class CandleAdjuster constructor(private val view: TextView) {

    /**
     * When reverting, dividends are used in list order. When applying, they are used in reverse
     * order, so the two paths undo each other's steps in mirror order.
     */
    var dividends = mutableListOf<QuoteDividendModule>()

    /**
     * Shared output buffer. adjustCandles clears and refills it on every adjusting call and
     * returns this same list, so an earlier result changes when adjustCandles runs again.
     */
    val candles = mutableListOf<CandleBean>()

    /**
     * Times are matched to candles by index. They are used only when this list is exactly as long
     * as the candle list being adjusted.
     */
    var candleTimes: ArrayList<CandleStickModule.CandleItemTime>? = null
        set(value) {
            field = value
        }

    /**
     * Reused Date instances that are overwritten on each conversion, so a returned Date holds its
     * value only until the next call of the same helper.
     */
    private var candleDate: Date? = null

    private var dividendDate: Date? = null

    // -1: 前复权, 0: 后复权, 1: 不复权
    var adjustType: Int

    var listener: OnAdjustListener? = null

    interface OnAdjustListener {
        fun onAdjust()
    }

    init {
        adjustType = QuotePrefs.getSplitAdjust()
        showPriceTypeLabel(adjustType)
        view.setOnClickListener {
            // 在 -1、0、1 之间循环切换
            adjustType++
            if (adjustType > 1) {
                adjustType = -1
            }
            // Clamps any stored value below -1. For example, a saved -5 becomes -4 after the
            // increment and is then reset to -1.
            if (adjustType < -1) {
                adjustType = -1
            }
            // The label and preference are updated before the listener runs, so a listener that
            // reads adjustType or QuotePrefs gets the new mode.
            showPriceTypeLabel(adjustType)
            QuotePrefs.setSplitAdjust(adjustType)
            listener?.onAdjust()
        }
    }

    /**
     * Re-reads the saved mode and refreshes the label. It does not notify the listener.
     */
    fun reloadAdjustType() {
        adjustType = QuotePrefs.getSplitAdjust()
        showPriceTypeLabel(adjustType)
    }

    private fun showPriceTypeLabel(adjustType: Int) {
        when (adjustType) {
            -1 -> view.text = "前复权"
            0 -> view.text = "后复权"
            1 -> view.text = "不复权"
            else -> view.text = "未知"
        }
    }

    /**
     * Inserts the times at the front so indexes stay aligned with a candle list extended at its
     * start. Does nothing when candleTimes is null.
     */
    fun prependCandleTimes(times: List<CandleStickModule.CandleItemTime>?) {
        if (times == null) {
            return
        }
        candleTimes?.addAll(0, times)
    }

    /**
     * Records one candle whose four price times all equal ts. The entry is dropped when
     * candleTimes is null.
     */
    fun addCandleTime(ts: Long) {
        val time = CandleStickModule.CandleItemTime()
        time.apply {
            h = ts
            o = ts
            l = ts
            c = ts
        }
        candleTimes?.add(time)
    }

    /**
     * Mode -1 reverts dividends dated after each price's time. Mode 0 applies dividends dated at
     * or before it. Any other mode returns the input list itself, not a copy.
     */
    fun adjustCandles(candles: List<CandleBean>): List<CandleBean> {
        when {
            adjustType == -1 -> { // 前复权
                this.candles.clear()
                appendAdjustedCandles(candles)
                return this.candles
            }
            adjustType == 0 -> { // 后复权
                this.candles.clear()
                appendCandlesWithTimes(candles)
                return this.candles
            }
            else -> {
                return candles
            }
        }
    }

    /**
     * Writes the matched times into the caller's beans before adjustCandle clones them, so the
     * input list is changed too.
     */
    private fun appendCandlesWithTimes(list: List<CandleBean>) {
        for (i in list.indices) {
            val candle = list[i]
            if (candleTimes != null && candleTimes?.size == list.size) {
                candle.highTime = candleTimes!![i].h
                candle.lowTime = candleTimes!![i].l
                candle.openTime = candleTimes!![i].o
                candle.closeTime = candleTimes!![i].c
            }
            candles.add(adjustCandle(candle))
        }
    }

    /**
     * Returns the input bean itself unless the mode is 0. Otherwise each price is adjusted against
     * its own time, so high, low, open and close can fall on different sides of a dividend.
     */
    fun adjustCandle(sourceItem: CandleBean): CandleBean {
        if (adjustType != 0) {
            return sourceItem
        }
        val item = sourceItem.clone()
        var tmpclose = item.close
        var tmpHigh = item.high
        var tmpLow = item.low
        var tmpOpen = item.open
        for (i in dividends.indices.reversed()) {
            tmpclose = adjustPriceIfLater(tmpclose, dividends[i], item.closeTime, item.ts)
            tmpHigh = adjustPriceIfLater(tmpHigh, dividends[i], item.highTime, item.ts)
            tmpLow = adjustPriceIfLater(tmpLow, dividends[i], item.lowTime, item.ts)
            tmpOpen = adjustPriceIfLater(tmpOpen, dividends[i], item.openTime, item.ts)
        }
        item.close = tmpclose
        item.high = tmpHigh
        item.low = tmpLow
        item.open = tmpOpen
        return item
    }

    /**
     * Like appendCandlesWithTimes, this changes the input beans' times. Prices are read from the
     * original bean and written to the clone.
     */
    private fun appendAdjustedCandles(list: List<CandleBean>) {
        for (i in list.indices) {
            val candle = list[i]
            if (candleTimes != null && candleTimes?.size == list.size) {
                candle.highTime = candleTimes!![i].h
                candle.lowTime = candleTimes!![i].l
                candle.openTime = candleTimes!![i].o
                candle.closeTime = candleTimes!![i].c
            }
            val item = candle.clone()
            var tmpclose = candle.close
            var tmpHigh = candle.high
            var tmpLow = candle.low
            var tmpOpen = candle.open
            val size = dividends.size
            if (size > 0) {
                // Dividends are reverted in list order, the opposite of the order adjustCandle
                // applies them in.
                for (j in 0 until size) {
                    tmpclose = adjustPriceIfEarlier(tmpclose, dividends[j], candle.closeTime, candle.ts)
                    tmpHigh = adjustPriceIfEarlier(tmpHigh, dividends[j], candle.highTime, candle.ts)
                    tmpLow = adjustPriceIfEarlier(tmpLow, dividends[j], candle.lowTime, candle.ts)
                    tmpOpen = adjustPriceIfEarlier(tmpOpen, dividends[j], candle.openTime, candle.ts)
                }
            }
            item.close = tmpclose
            item.high = tmpHigh
            item.low = tmpLow
            item.open = tmpOpen
            candles.add(item)
        }
    }

    /**
     * A time of 0 means there is no per-price time, so the candle's ts decides. A dividend
     * strictly after the chosen time is reverted.
     */
    private fun adjustPriceIfEarlier(price: Double, dividend: QuoteDividendModule, highLongTs: Long, defaultTs: Long): Double {
        if (highLongTs == 0L) { // 没有时间数据时直接用时间戳
            if (toCandleDate(defaultTs) < toDividendDate(dividend.timestamp)) {
                return revertDividend(price, dividend)
            }
        } else if (toCandleDate(highLongTs) < toDividendDate(dividend.timestamp)) {
            return revertDividend(price, dividend)
        }
        return price
    }

    /**
     * Chooses the time the same way, but applies the dividend when that time is on or after the
     * dividend's timestamp. This is the exact complement of adjustPriceIfEarlier's test.
     */
    private fun adjustPriceIfLater(price: Double, dividend: QuoteDividendModule, highLongTs: Long, defaultTs: Long): Double {
        if (highLongTs == 0L) { // 没有时间数据时直接用时间戳
            if (toCandleDate(defaultTs) >= toDividendDate(dividend.timestamp)) {
                return applyDividend(price, dividend)
            }
        } else if (toCandleDate(highLongTs) >= toDividendDate(dividend.timestamp)) {
            return applyDividend(price, dividend)
        }
        return price
    }

    /**
     * Example: price 10, r_shares 0, d_stock 0.1, s_price 0 and profit 0.5 give 10 × 1.1 + 0.5 =
     * 11.5.
     */
    private fun applyDividend(price: Double, dividend: QuoteDividendModule): Double {
        return price * (1 + dividend.r_shares + dividend.d_stock) -
                dividend.s_price * dividend.r_shares + dividend.profit
    }

    /**
     * Inverse of applyDividend: with the same fields, 11.5 gives (11.5 − 0.5) / 1.1 = 10.
     */
    private fun revertDividend(price: Double, dividend: QuoteDividendModule): Double {
        return (price - dividend.profit +
                dividend.s_price * dividend.r_shares) / (1 + dividend.r_shares + dividend.d_stock)
    }

    /**
     * Keeping two separate holders lets one comparison use a candle Date and a dividend Date at
     * once without one overwriting the other.
     */
    private fun toCandleDate(ts: Long): Date {
        val date = candleDate
        if (date == null) {
            candleDate = Date(ts)
        } else {
            date.time = ts
        }
        return candleDate!!
    }

    private fun toDividendDate(ts: Long): Date {
        val date = dividendDate
        if (date == null) {
            dividendDate = Date(ts)
        } else {
            date.time = ts
        }
        return dividendDate!!
    }

    companion object
}
