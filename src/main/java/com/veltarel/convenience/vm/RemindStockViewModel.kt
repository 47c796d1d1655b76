/*
 * Drives a screen that lists, adds, edits, toggles and deletes price reminders on quotes,
 * reporting each outcome through its own LiveData. Listing runs in two stages: loadRemindList
 * fetches the user's reminder groups, then fetchBatchQuotes requests quotes for their qids and
 * hands the answer to QuotesBatchCallback, which posts to remindList. Adding and editing check
 * user input against a QuotesBean, such as the one loadQuoteDetail posts to quotesLiveData, using
 * the daily-limit helpers at the end. Calls that need the user return silently when no token is
 * stored, and a CancelResponse leaves every LiveData, loading included, unchanged.
 */
package com.veltarel.convenience.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import org.veltarel.net.RequestParams
import com.veltarel.account.UserPrefs
import com.veltarel.convenience.api.RemindApi
import com.veltarel.convenience.model.IndexBoolAction
import com.veltarel.convenience.model.StockNoticeItemParam
import com.veltarel.convenience.model.StockRemindItemBeanAdapt
import com.veltarel.convenience.model.StockRemindItemModelInfo
import com.veltarel.mvvm.BaseViewModel
import com.veltarel.mvvm.CancelResponse
import com.veltarel.mvvm.EmptyResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.FailureResponse
import com.veltarel.mvvm.Response
import com.veltarel.mvvm.ResponseCallback
import com.veltarel.mvvm.SuccessResponse
import org.ellalix.toast.AppContext
import org.ellalix.toast.NumberUtils
import org.ellalix.toast.SafeNumber
import org.ellalix.toast.ToastUtils
import org.json.JSONArray
import org.veltarel.baseModule.netmodel.BaseListResponse
import org.veltarel.baseModule.netmodel.BaseObjectResponse
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.common.ServerUrls
import org.veltarel.finance.network.HttpRequests
import org.veltarel.finance.trade.modules.GetQuotesDetailModule
import org.veltarel.finance.trade.modules.QuotesModelInfo
import org.veltarel.finance.util.CommonUtils
import kotlin.math.abs

class RemindStockViewModel : BaseViewModel() {

    /**
     * Sent as the reminder type by submitRemindConditions; nothing in this class changes it from
     * 0.
     */
    private var remindType: Int = 0

    /**
     * Picks one of two code sets for each condition in submitRemindConditions and is passed to
     * getCompareText in updateRemindPrice.
     */
    var useAltCodes: Boolean = true

    val addResult: MutableLiveData<Response<Boolean>> by lazy { MutableLiveData() }

    val deleteResult: MutableLiveData<Response<Boolean>> by lazy { MutableLiveData() }

    val updateResult: MutableLiveData<Response<Boolean>> by lazy { MutableLiveData() }

    val remindList: MutableLiveData<Response<List<StockRemindItemBeanAdapt>>> by lazy { MutableLiveData() }

    val quotesLiveData: MutableLiveData<Response<QuotesBean>> = MutableLiveData()

    val indexAction: MutableLiveData<Response<IndexBoolAction>> by lazy { MutableLiveData() }

    /**
     * Set true before add, toggle and update requests and false when they answer with anything but
     * a cancel.
     */
    val loading = MutableLiveData<Boolean?>()

    fun loadRemindList(type: String?) {

        val token: String? = UserPrefs.instance.getToken()
        if (TextUtils.isEmpty(token)) {
            return
        }
        addRequest(RemindApi.requests
                .listStockRemind(token!!, type, object : ResponseCallback<BaseListResponse<StockRemindItemModelInfo>> {

                    override fun onResult(resp: Response<BaseListResponse<StockRemindItemModelInfo>>) {

                        // A null or empty list posts EmptyResponse and skips the quote request; a
                        // cancel posts nothing, and any other failure posts ErrorResponse.
                        if (resp is SuccessResponse) {
                            val list: List<StockRemindItemModelInfo>? = resp.data.data
                            if (list == null || list.isEmpty()) {
                                remindList.value = EmptyResponse()
                                return
                            }
                            fetchBatchQuotes(list)
                        } else if (resp !is CancelResponse) {
                            remindList.value = ErrorResponse(-1, "")
                        }
                    }

                }))
    }

    /**
     * Sends every qid, in list order, as a JSON array string under ids; the same list object goes
     * to QuotesBatchCallback, which matches quotes back to groups by qid.
     */
    private fun fetchBatchQuotes(list: List<StockRemindItemModelInfo>) {
        val batchParams: ArrayList<String?> = ArrayList()
        for (item in list) {
            batchParams.add(item.qid)
        }
        val request: RequestParams = RequestParams("GetBatchQuotes")
        request.put("ids", JSONArray(batchParams).toString())
        HttpRequests.getInstance().getSigned(1, ServerUrls.financeBaseApiUrl, CommonUtils.getRequestParams(AppContext.getApplication(), request), request, QuotesModelInfo::class.java, QuotesBatchCallback(list, this))
    }

    fun loadQuoteDetail(qid: String?) {
        if (qid == null) {
            return
        }
        RemindApi.requests.getQuotesDetailByQid(qid, object : ResponseCallback<BaseObjectResponse<GetQuotesDetailModule>> {

            override fun onResult(resp: Response<BaseObjectResponse<GetQuotesDetailModule>>) {

                // On success minPrice from the wrapper is copied onto the inner QuotesBean before
                // it is posted with postValue, while the error branches set the value directly; a
                // CancelResponse posts nothing.
                if (resp is SuccessResponse<BaseObjectResponse<GetQuotesDetailModule>>) {
                    val quotes = resp.data.data
                    if (quotes?.quotes != null) {

                        val q = quotes.quotes
                        q.minPrice = quotes.minPrice
                        quotesLiveData.postValue(SuccessResponse(q))

                    } else {
                        quotesLiveData.value = ErrorResponse(-1000, "")
                    }

                } else if (resp is FailureResponse) {
                    quotesLiveData.value = ErrorResponse(-1000, "")
                } else if (resp is ErrorResponse) {
                    quotesLiveData.value = ErrorResponse(-1000, "")
                }
            }

        })
    }

    /**
     * Checks the enabled conditions in the order up, fall, increase, decline and returns at the
     * first failure with a toast, so nothing is sent unless every enabled condition passes. If
     * none is enabled, an empty condition list is still sent. Example with a current price of
     * 10.0: an up target of 9.5 is refused, while 10.0 passes because only values strictly below
     * the current price are rejected.
     */
    fun submitRemindConditions(quoteBean: QuotesBean?, isUpEnabled: Boolean, upToValue: String, isFallEnabled: Boolean,
                               fallToValue: String, isIncreaseEnabled: Boolean, increaseThanValue: String,
                               isDeclineEnabled: Boolean, declineThanValue: String) {

        quoteBean?:run {
            showToast("")
            return
        }

        val remindList: ArrayList<StockNoticeItemParam> = ArrayList()
        if (isUpEnabled) {
            if (TextUtils.isEmpty(upToValue)) {
                showToast("您设置的第一个条件价格低于当前价")
                return
            }

            if (SafeNumber.parseDoubleSafe(upToValue) < quoteBean.getDoubleNowPrice()) {
                showToast("您设置的第一个条件价格低于当前价")
                return
            }
            // Each condition goes out as one of two codes chosen by useAltCodes, paired with the
            // value exactly as typed.
            val mType: String = if (useAltCodes) "6" else "8"
            val item: StockNoticeItemParam = StockNoticeItemParam(mType, upToValue)
            remindList.add(item)
        }

        if (isFallEnabled) {
            if (TextUtils.isEmpty(fallToValue)) {
                showToast("您设置的第二个条件价格高于当前价")
                return
            }
            if (SafeNumber.parseDoubleSafe(fallToValue) > quoteBean.getDoubleNowPrice()) {
                showToast("您设置的第二个条件价格高于当前价")
                return
            }
            val mType: String = if (useAltCodes) "7" else "9"
            val item: StockNoticeItemParam = StockNoticeItemParam(mType, fallToValue)
            remindList.add(item)
        }

        if (isIncreaseEnabled) {
            if (TextUtils.isEmpty(increaseThanValue)) {
                showToast("涨幅不得为空")
                return
            }
            // The value is a percentage, checked against the daily upper limit derived from
            // upPrice and lastClose.
            if (isOverDailyUpLimit(quoteBean, SafeNumber.parseDoubleSafe(increaseThanValue))) {
                showToast("您设置的第三个条件超出单日最高涨幅")
                return
            }

            val mType: String = if (useAltCodes) "10" else "12"
            val item: StockNoticeItemParam = StockNoticeItemParam(mType, increaseThanValue)
            remindList.add(item)
        }

        if (isDeclineEnabled) {
            if (TextUtils.isEmpty(declineThanValue)) {
                showToast("跌幅不得为空")
                return
            }
            if (isOverDailyDownLimit(quoteBean, SafeNumber.parseDoubleSafe(declineThanValue))) {
                showToast("您设置的第四个条件超出单日最高跌幅")
                return
            }
            val mType: String = if (useAltCodes) "11" else "13"
            val item: StockNoticeItemParam = StockNoticeItemParam(mType, declineThanValue)
            remindList.add(item)
        }

        // The token is checked only after validation, so without a token invalid input still shows
        // toasts but valid input sends no request.
        val token: String? = UserPrefs.instance.getToken()
        if (TextUtils.isEmpty(token)) {
            return
        }
        loading.value = true

        RemindApi.requests.addStockRemind(token!!, quoteBean.id, quoteBean.name, remindType.toString(), remindList,
                object : ResponseCallback<BaseObjectResponse<String>> {

                    override fun onResult(resp: Response<BaseObjectResponse<String>>) {

                        if (resp is CancelResponse) {
                            return
                        }
                        if (resp is SuccessResponse) {
                            loading.value = false
                            addResult.value = SuccessResponse(true)
                        } else {
                            loading.value = false
                            addResult.value = ErrorResponse(resp.code, resp.message)
                        }
                    }

                })
    }

    /**
     * The item must be non-null. The validity window in milliseconds is cut to whole days by
     * integer division and then mapped to hours: exactly 7 or 15 days give 168 or 360, anything
     * else gives 24. Example: end − start = 604800000 gives diff 7 and time 168, while 6.9 days
     * truncates to 6 and falls back to 24.
     */
    fun updateRemindSwitch(item: StockRemindItemBeanAdapt?, isOpen: Boolean, index: Int) {

        loading.value = true

        val start: Long = SafeNumber.parseLongSafe(item!!.startTimeStamp)
        val end: Long = SafeNumber.parseLongSafe(item.endTimeStamp)
        val diff: Int = (end - start).toInt() / (24 * 60 * 60 * 1000)
        var time = 24
        when (diff) {
            1 ->
                time = 24
            7 ->
                time = (24 * 7)
            15 ->
                time = (24 * 15)
        }
        // isOpen picks one of two state codes. The row index comes back in indexAction, as
        // IndexBoolAction on success and as the error code on failure, so the observer can find
        // the row that changed.
        val txt: String = if (isOpen) "2001" else "2003"
        RemindApi.requests.setRemindSwitch(item.id, time.toString(), item.compare, item.point, txt,
                object : ResponseCallback<BaseObjectResponse<Boolean>> {

                    override fun onResult(resp: Response<BaseObjectResponse<Boolean>>) {


                        if (resp is CancelResponse) {
                            return
                        }
                        if (resp is SuccessResponse) {
                            loading.value = false
                            indexAction.value = SuccessResponse(IndexBoolAction(isOpen, index))
                        } else {
                            loading.value = false
                            indexAction.value = ErrorResponse(index, "")
                        }
                    }

                })
    }


    /**
     * The item must be non-null. The new point is checked against the rule for the reminder's own
     * condition kind, and a reminder of none of the four kinds skips the check. The request
     * resends the stored id and the derived validity in hours. The condition comes from
     * getCompareText with useAltCodes instead of the stored compare value, so it follows the
     * current code set.
     */
    fun updateRemindPrice(q: QuotesBean?, item: StockRemindItemBeanAdapt?, point: String, isOpen: Boolean) {

        q?:run {
            showToast("")
            return
        }

        if (TextUtils.isEmpty(point)) {
            showToast("")
            return
        }

        if (item!!.isUp()) {

            if (SafeNumber.parseDoubleSafe(point) < q.getDoubleNowPrice()) {
                showToast("")
                return
            }
        } else if (item.isFall()) {
            if (SafeNumber.parseDoubleSafe(point) > q.getDoubleNowPrice()) {
                showToast("")
                return
            }
        } else if (item.isIncrease()) {
            if (isOverDailyUpLimit(q, SafeNumber.parseDoubleSafe(point))) {
                showToast("超出单日最高涨幅")
                return
            }
        } else if (item.isDecline()) {
            if (isOverDailyDownLimit(q, SafeNumber.parseDoubleSafe(point))) {
                showToast("超出单日最高跌幅")
                return
            }
        }

        if (TextUtils.isEmpty(UserPrefs.instance.getToken())) {
            return
        }
        loading.value = true
        // The reminder keeps its own validity in hours, worked out as updateRemindSwitch does.
        val diff: Int = (SafeNumber.parseLongSafe(item.endTimeStamp) - SafeNumber.parseLongSafe(item.startTimeStamp)).toInt() / (24 * 60 * 60 * 1000)
        val time = if (diff == 7 || diff == 15) 24 * diff else 24
        // Unlike updateRemindSwitch, this sends the user's new point and reports to updateResult,
        // carrying the server's code and message on failure.
        RemindApi.requests.setRemindSwitch(item.id, time.toString(), item.getCompareText(useAltCodes),
                point, if (isOpen) "2001" else "2003", object : ResponseCallback<BaseObjectResponse<Boolean>> {

            override fun onResult(resp: Response<BaseObjectResponse<Boolean>>) {


                if (resp is CancelResponse) {
                    return
                }

                if (resp is SuccessResponse) {
                    loading.value = false

                    updateResult.value = SuccessResponse(true)
                } else {
                    loading.value = false
                    updateResult.value = ErrorResponse(resp.code, resp.message)
                }
            }

        })
    }

    /**
     * A null item or a missing token returns at once. This call never sets loading true, and on
     * failure only a toast is shown, so deleteResult changes only on success.
     */
    fun deleteRemind(item: StockRemindItemBeanAdapt?) {

        item?:return

        val token: String? = UserPrefs.instance.getToken()
        if (TextUtils.isEmpty(token)) {
            return
        }
        RemindApi.requests.removeStockRemind(token, item.id, object : ResponseCallback<BaseObjectResponse<Boolean>> {

            override fun onResult(resp: Response<BaseObjectResponse<Boolean>>) {

                if (resp is CancelResponse) {
                    return
                }
                if (resp is SuccessResponse) {
                    loading.value = false
                    showToast("")

                    deleteResult.value = SuccessResponse(true)
                } else {
                    showToast("")
                    loading.value = false

                }
            }

        })
    }


    private fun showToast(txt: String) {
        ToastUtils.show(AppContext.getContext(), txt)
    }

    fun getUpPriceError(q: QuotesBean?, price: String): String? {
        if (TextUtils.isEmpty(price)) {
            return ""
        }
        val uPrice: Double = SafeNumber.parseDoubleSafe(price)
        if (q != null && uPrice != q.getDoubleNowPrice() && q.getDoubleNowPrice() != 0.0) {
            if (uPrice < q.getDoubleNowPrice()) {
                return ""
            }
        }
        return ""
    }

    fun getDownPriceError(q: QuotesBean?, price: String): String? {
        if (TextUtils.isEmpty(price)) {
            return ""
        }
        val uPrice: Double = SafeNumber.parseDoubleSafe(price)
        if (q != null && uPrice != q.getDoubleNowPrice() && q.getDoubleNowPrice() != 0.0) {
            if (uPrice > q.getDoubleNowPrice()) {
                return ""
            }
        }
        return ""
    }

    /**
     * q.mp is read as the current change percentage: when it is positive, a target below it gets
     * the below-current message, and otherwise the daily-limit check decides. Example: with mp
     * 3.5, a target of 2 is below current, while a target of 5 under a 10.00 limit returns an
     * empty string.
     */
    fun getIncreaseError(q: QuotesBean?, userPrice: String?): String? {
        if (TextUtils.isEmpty(userPrice)) {
            return ""
        }
        val uPrice: Double = SafeNumber.parseDoubleSafe(userPrice)
        if (q == null) {
            return ""
        }
        val zdf: Double = CommonUtils.parseNumber(q.mp)
        if (zdf > 0 && uPrice < zdf) {
            return "低于当前涨幅"
        }
        return if (isOverDailyUpLimit(q, uPrice)) {
            "超出单日最高涨幅"
        } else ""
    }

    /**
     * Mirrors getIncreaseError for falls: a negative mp is compared by absolute value. Example:
     * with mp −4, a target of 3 gets the below-current message, and a target of 6 under a 10.00
     * limit returns an empty string.
     */
    fun getDeclineError(q: QuotesBean?, userPrice: String?): String? {
        if (TextUtils.isEmpty(userPrice)) {
            return ""
        }
        val uPrice: Double = SafeNumber.parseDoubleSafe(userPrice)
        if (q == null) {
            return ""
        }
        val zdf: Double = CommonUtils.parseNumber(q.mp)
        if (zdf < 0 && uPrice < abs(zdf)) {
            return "低于当前跌幅"
        }
        return if (isOverDailyDownLimit(q, uPrice)) "超出单日最高跌幅" else ""
    }

    /**
     * The limit is (upPrice − lastClose) / lastClose × 100, formatted to two decimals by
     * formatFixed and parsed back. A target is over only if it is strictly greater than the
     * absolute value of that limit. Example: lastClose 10 and upPrice 11 give 10.00, so 10 passes
     * and 10.01 is over. A null q returns false, and a null target counts as 0.
     */
    fun isOverDailyUpLimit(q: QuotesBean?, userPrice: Double?): Boolean {
        return if (q != null) {
            val maxIncreaseString: String = NumberUtils.formatFixed(((CommonUtils.parseNumber(q.upPrice) - CommonUtils.parseNumber(q.lastClose)) / CommonUtils.parseNumber(q.lastClose) * 100), 2)
            (userPrice
                    ?: 0.0) > abs(SafeNumber.parseDoubleSafe(maxIncreaseString))
        } else false
    }

    /**
     * Same formula with downPrice, which gives a negative percentage, so its absolute value is
     * compared. Example: lastClose 10 and downPrice 9 give −10.00, so a decline target of 10.5 is
     * over.
     */
    fun isOverDailyDownLimit(q: QuotesBean?, userPrice: Double?): Boolean {
        return if (q != null) {
            val declineString: String = NumberUtils.formatFixed(((CommonUtils.parseNumber(q.downPrice) - CommonUtils.parseNumber(q.lastClose)) / CommonUtils.parseNumber(q.lastClose) * 100), 2)
            (userPrice ?: 0.0) > abs(SafeNumber.parseDoubleSafe(declineString))
        } else false
    }

}
