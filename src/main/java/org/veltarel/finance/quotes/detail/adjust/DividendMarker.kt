/*
 * Flags chart candles that fall on or span a dividend, and shows the text of the relevant dividend
 * in a label. loadDividends must run first. It fills a list and a map keyed by each dividend's
 * yyyy-MM-dd date, and markDividend, markDividendInRange and showDividend all read that map. The
 * Date objects and the formatter are single cached instances that every call overwrites.
 */
package org.veltarel.finance.quotes.detail.adjust

import android.view.View
import android.widget.TextView
import com.kingbi.corechart.data.CandleEntry
import org.veltarel.finance.quotes.module.QuoteDividendModule
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DividendMarker constructor(private val dividendView: TextView) {

    /**
     * Keyed by calendar date in the formatter's default time zone. A second dividend on the same
     * date replaces the first. mutableMapOf keeps insertion order, so the map iterates in load
     * order.
     */
    val dividendsByDate = mutableMapOf<String, QuoteDividendModule>()

    private var dateFormat: SimpleDateFormat? = null

    private var candleDate: Date? = null

    private var dividendDate: Date? = null

    val dividends = mutableListOf<QuoteDividendModule>()

    fun loadDividends(datas: List<QuoteDividendModule>) {
        dividends.clear()
        dividends.addAll(datas)

        dividendsByDate.clear()
        for (dividend in datas) {
            dividendsByDate[formatDate(dividend.timestamp)] = dividend
        }
    }

    private fun formatDate(ts: Long): String {
        val format = formatterFor("yyyy-MM-dd")
        return format.format(toCandleDate(ts))
    }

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

    /**
     * One SimpleDateFormat is kept and given the pattern again on each call, so every caller
     * shares that instance.
     */
    private fun formatterFor(pattern: String): SimpleDateFormat {
        val format = dateFormat
        if (format == null) {
            dateFormat = SimpleDateFormat(pattern, Locale.US)
        } else {
            format.applyLocalizedPattern(pattern)
        }
        return dateFormat!!
    }

    /**
     * Periods 7 and 8 check whether any dividend falls between the two timestamps. Other periods
     * look up a dividend on the current candle's date and flag the candle only when the previous
     * candle's time is earlier than that dividend's.
     */
    fun markDividend(lastTimestamp: Long, curTimestamp: Long, curItemCandle: CandleEntry, currPeriod: Int) {
        if (dividendsByDate.isEmpty()) {
            return
        }
        // 周期 7、8 按时间区间标记
        if (currPeriod == 7 || currPeriod == 8) {
            markDividendInRange(lastTimestamp, curTimestamp, curItemCandle)
        } else {
            val dateString = formatDate(curTimestamp)
            if (dividendsByDate.containsKey(dateString)) {
                val dividend = dividendsByDate[dateString]
                if (toCandleDate(lastTimestamp).compareTo(toDividendDate(dividend!!.timestamp)) < 0) {
                    curItemCandle.setDividend(true)
                }
            }
        }
    }

    fun markDividendInRange(lastTimestamp: Long, curTimestamp: Long, curItemCandle: CandleEntry) {

        for ((key, value) in dividendsByDate) {
            val timestamp = value.timestamp
            // The range excludes lastTimestamp and includes curTimestamp, so a dividend exactly on
            // a boundary flags only the later candle.
            val isInRange = lastTimestamp + 1 <= timestamp && timestamp <= curTimestamp
            if (isInRange) {
                curItemCandle.setDividend(true)
            }
        }
    }

    /**
     * Every dividend at or before timestamp overwrites the label, so the last match in map order
     * is shown. If none matches, the view keeps its previous text and visibility.
     */
    fun showDividend(timestamp: Long, showSplit: Boolean) {
        if (!showSplit) {
            dividendView.visibility = View.GONE
            dividendView.text = "--"
            return
        }
        for ((key, value) in dividendsByDate) {
            if (toCandleDate(timestamp).compareTo(toDividendDate(value.timestamp)) >= 0) {
                dividendView.visibility = View.VISIBLE
                dividendView.text = "$key ${value.content}"
            }
        }
    }
}
