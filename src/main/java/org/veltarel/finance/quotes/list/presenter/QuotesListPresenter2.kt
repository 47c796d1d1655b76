/*
 * Fetches a batch of quotes for a type through QuoteRequests, hands the list or an error message
 * to the attached view, and remembers the last successful list for getQuotes. Sorting runs as a
 * task on BackgroundExecutor, which copies the list, orders the copy with a comparator chosen by
 * the sort key, then posts publishSortResult so the view receives the sorted copy. Each callback
 * checks getPresenterView first, so nothing is delivered once no view is attached.
 */
package org.veltarel.finance.quotes.list.presenter

import android.content.Context
import android.text.TextUtils
import com.veltarel.sdkbugly.BuglyHelper
import org.ellalix.toast.GsonHolder
import org.ellalix.toast.NumberUtils
import org.ellalix.toast.SafeNumber
import org.ellalix.toast.executor.BackgroundExecutor
import org.veltarel.baseModule.netmodel.BaseListResponse
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.common.SettingData
import org.veltarel.finance.quotes.api.QuoteRequests
import org.veltarel.finance.quotes.api.ResponseCallback
import org.veltarel.finance.quotes.list.view.QuotesListView
import org.veltarel.finance.util.CommonUtils
import java.util.Collections
import java.util.Comparator

class QuotesListPresenter2(context: Context) : QuotesListPresenter<QuotesListView>(context) {

    /**
     * Supplies each quote's current price, which decides where zero-price quotes land in every
     * sort other than normal.
     */
    private val settingData: SettingData = SettingData.getInstance(context)

    private var quotes: MutableList<QuotesBean> = ArrayList()

    fun loadQuotesByType(type: String) {
        addRequest(QuoteRequests.getBatchQuotes(type,
                object : ResponseCallback<BaseListResponse<QuotesBean>> {
            override fun onSuccess(response: BaseListResponse<QuotesBean>?) {
                // With no view attached the response is dropped and quotes keeps its previous
                // value.
                getPresenterView()?.let { view ->
                    response?.run {
                        if (data != null) {
                            view.onGetTypeQuoteListSuccess(data)
                            // Keeps the received list so getQuotes returns the last
                            // successful batch. Before any success it stays the empty list created
                            // above.
                            quotes = data as MutableList<QuotesBean>
                        } else {
                            // A response without data shows the server's desc, while a null
                            // response falls back to the default message.
                            view.onGetTypeQuoteError(desc)
                        }
                    } ?: run { view.onGetTypeQuoteError(CommonUtils.getDefaultMessage()) }
                }
            }

            override fun onAsyncSuccess(response: BaseListResponse<QuotesBean>?) {

            }

            // Failures ignore code and errorMsg and always show the default message.
            override fun onFailure(code: Int, errorMsg: String) {
                getPresenterView()?.onGetTypeQuoteError(CommonUtils.getDefaultMessage())
            }
        }))
    }


    /**
     * Returns at once; the sorted list arrives later through onGetSortQuoteList.
     */
    fun sortQuotesBy(quotesList: List<QuotesBean>, sortType: String) {
        BackgroundExecutor.getInstance().execute { sortInBackground(quotesList, sortType) }
    }

    private fun sortInBackground(quotesList: List<QuotesBean>, sortType: String) {
        // Sorting a new list leaves the caller's list in its original order.
        val sorted = mutableListOf<QuotesBean>()
        if (quotesList.isNotEmpty()) {
            sorted.addAll(quotesList)
        }

        // The key normal skips sorting, so the copy is published in input order.
        if (!TextUtils.equals(sortType, "normal")) {
            // If the comparator throws, the list is reported as JSON with the thrown exception
            // as the cause. The list is still published afterwards.
            try {
                sortByType(sorted, sortType)
            } catch (e: Exception) {
                val quotesJson = GsonHolder.getGson().toJson(sorted)
                BuglyHelper.reportException(Throwable(
                        quotesJson, e))
            }
        }

        // The copy is published whether sorting succeeded, threw, or was skipped.
        BackgroundExecutor.getInstance().post { publishSortResult(sorted) }
    }

    private fun publishSortResult(sorted: List<QuotesBean>) {
        getPresenterView()?.onGetSortQuoteList(sorted)
    }

    private fun sortByType(list: List<QuotesBean>, sortType: String) {
        // The zero-price checks run before the sort key is looked at, so for every key a quote
        // priced 0 goes after any priced quote; e.g. price_up on prices 0, 5, 3 yields 3, 5, 0.
        Collections.sort(list, Comparator<QuotesBean?> { bean1, bean2 ->

            // quotes without a current price go to the end of the list
            if (settingData.getCurrentPrice(bean1) == 0.0
                    && settingData.getCurrentPrice(bean2) == 0.0
            ) {
                return@Comparator 0
            }
            if (settingData.getCurrentPrice(bean1) == 0.0) {
                return@Comparator 1
            }
            if (settingData.getCurrentPrice(bean2) == 0.0) {
                return@Comparator -1
            }

            if (TextUtils.equals(sortType, "price_down")) {
                descendingSign(settingData.getCurrentPrice(bean1) -
                        settingData.getCurrentPrice(bean2))
            } else if (TextUtils.equals(sortType, "price_up")) {
                ascendingSign(settingData.getCurrentPrice(bean1) -
                        settingData.getCurrentPrice(bean2))
            } else if (TextUtils.equals(sortType, "margin_up")) {
                // Unlike price, a zero marginDouble sorts first in margin_up and rise_up; the
                // descending keys margin_down and fall_down have no zero rule and compare the raw
                // values.
                if (bean1?.marginDouble == 0.0 && bean2?.marginDouble == 0.0) {
                    0
                } else if (bean1?.marginDouble == 0.0) {
                    -1
                } else if (bean2?.marginDouble == 0.0) {
                    1
                } else ascendingSign(bean1?.marginPercentDouble!! -
                        bean2?.marginPercentDouble!!)
            } else if (TextUtils.equals(sortType, "margin_down")) {
                descendingSign(bean1?.marginPercentDouble!! - bean2?.marginPercentDouble!!)
            } else if (TextUtils.equals(sortType, "rise_up")) {
                if (bean1?.marginDouble == 0.0 && bean2?.marginDouble == 0.0) {
                    0
                } else if (bean1?.marginDouble == 0.0) {
                    -1
                } else if (bean2?.marginDouble == 0.0) {
                    1
                } else ascendingSign(bean1?.marginDouble!! - bean2?.marginDouble!!)
            } else if (TextUtils.equals(sortType, "fall_down")) {
                descendingSign(bean1?.marginDouble!! - bean2?.marginDouble!!)
            } else if (TextUtils.equals(sortType, "deal_up")) {
                // dealVol is a string, so both sides are parsed with SafeNumber before
                // subtracting.
                ascendingSign((SafeNumber.parseDoubleSafe(bean1?.dealVol))
                        - (SafeNumber.parseDoubleSafe(bean2?.dealVol)))
            } else if (TextUtils.equals(sortType, "deal_down")) {
                descendingSign((SafeNumber.parseDoubleSafe(bean1?.dealVol))
                        - (SafeNumber.parseDoubleSafe(bean2?.dealVol)))
            } else if (TextUtils.equals(sortType, "five_up")) {
                // A quote showing -- for the five-day value compares equal to every other quote.
                if (TextUtils.equals("--", bean1?.latestFiveDayMp) ||
                        TextUtils.equals("--", bean2?.latestFiveDayMp)
                ) {
                    0
                } else
                    ascendingSign(NumberUtils.parseDoubleClean(bean1?.latestFiveDayMp) -
                            (NumberUtils.parseDoubleClean(bean2?.latestFiveDayMp)))
            } else if (TextUtils.equals(sortType, "five_down")) {
                if (TextUtils.equals("--", bean1?.latestFiveDayMp) ||
                        TextUtils.equals("--", bean2?.latestFiveDayMp)
                ) {
                    0
                } else
                    descendingSign(NumberUtils.parseDoubleClean(bean1?.latestFiveDayMp) -
                            (NumberUtils.parseDoubleClean(bean2?.latestFiveDayMp)))
            } else if (TextUtils.equals(sortType, "year_up")) {
                // Same -- rule as the five-day keys, applied to yearToday.
                if (TextUtils.equals("--", bean1?.yearToday) ||
                        TextUtils.equals("--", bean2?.yearToday)
                ) {
                    0
                } else
                    ascendingSign(NumberUtils.parseDoubleClean(bean1?.yearToday) -
                            (NumberUtils.parseDoubleClean(bean2?.yearToday)))
            } else if (TextUtils.equals(sortType, "year_down")) {
                if (TextUtils.equals("--", bean1?.yearToday) ||
                        TextUtils.equals("--", bean2?.yearToday)
                ) {
                    0
                } else
                    descendingSign(NumberUtils.parseDoubleClean(bean1?.yearToday) -
                            (NumberUtils.parseDoubleClean(bean2?.yearToday)))
            } else 0
        })
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by callers show up in later
     * calls.
     */
    fun getQuotes(): MutableList<QuotesBean> {
        return quotes
    }

    /**
     * Maps a difference to its sign, e.g. 2.5 - 1.0 gives 1; using the sign instead of converting
     * to Int keeps a difference such as 0.4 from becoming 0.
     */
    private fun ascendingSign(d: Double): Int {
        return if (d > 0) {
            1
        } else if (d < 0) {
            -1
        } else 0
    }

    /**
     * Reversed sign so larger values sort first, e.g. 2.5 - 1.0 gives -1.
     */
    private fun descendingSign(d: Double): Int {
        return if (d > 0) {
            -1
        } else if (d < 0) {
            1
        } else 0
    }
}
