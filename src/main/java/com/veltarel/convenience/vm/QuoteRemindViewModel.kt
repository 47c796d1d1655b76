/*
 * Backs the quote price-reminder screens by checking user input against a quote's current price
 * and minimum price step, sending add, update, delete and list requests through RemindApi, and
 * reporting outcomes through the LiveData fields the view observes. Listing happens in two stages:
 * loadRemindList fetches the saved reminders, then fillRemindList fetches current quotes for their
 * ids and flattens both into header and reminder rows for remindList. Every method that sends a
 * RemindApi request, apart from queryQuoteDetail, reads the user token first, and an empty token
 * ends the call silently. The validate and build hint methods only return strings and send no
 * requests.
 */
package com.veltarel.convenience.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import org.veltarel.net.RequestParams
import com.veltarel.account.UserPrefs
import com.veltarel.convenience.api.RemindApi
import com.veltarel.convenience.model.ChargesNoticeModelInfo
import com.veltarel.convenience.model.IndexBoolAction
import com.veltarel.convenience.model.QuoteNoticeItemParam
import com.veltarel.convenience.model.RemindQuoteItemBeanAdapt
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
import org.veltarel.finance.util.QuotesUtils
import java.util.ArrayList

/**
 * 自选提醒ViewModel层
 */
class QuoteRemindViewModel : BaseViewModel() {

    /**
     * These result channels are created on first access through lazy, and each carries a Response
     * so observers can tell success from error.
     */
    val addResult by lazy { MutableLiveData<Response<Boolean>>() }
    val deleteResult by lazy { MutableLiveData<Response<Boolean>>() }
    val modifyResult by lazy { MutableLiveData<Response<Boolean>>() }
    /**
     * On success this carries the new status and the list position; on failure the position is
     * sent as the error code, so the view can still find the row.
     */
    val indexAction by lazy { MutableLiveData<Response<IndexBoolAction>>() }
    val remindList by lazy { MutableLiveData<Response<List<RemindQuoteItemBeanAdapt>>>() }
    /**
     * Created eagerly, unlike the lazy channels above; success arrives through postValue, while
     * the error branches set the value directly.
     */
    val quoteDetail = MutableLiveData<Response<QuotesBean>>()
    val chargesNote by lazy { MutableLiveData<Response<String>>() }
    //默认是一天有效
    var remindDays = 24
    /**
     * Set to true only in createPriceAlert, just before its request; the add, modify and delete
     * callbacks set it back to false.
     */
    val loading = MutableLiveData<Boolean>()

    fun queryQuoteDetail(id: String?) {
        // A null id ends the call with nothing posted, so observers keep their last value.
        if (id == null) {
            return
        }
        RemindApi.requests.getQuotesDetailByQid(id,
                object : ResponseCallback<BaseObjectResponse<GetQuotesDetailModule>> {
                    override fun onResult(result: Response<BaseObjectResponse<GetQuotesDetailModule>>) {
                        when (result) {
                            is SuccessResponse<BaseObjectResponse<GetQuotesDetailModule>> -> {
                                // Either level of the response may be null, and a missing quotes
                                // object falls to the -1000 error below.
                                val data = result.data?.data?.quotes
                                if (data != null) {
                                    // minPrice arrives beside the quotes in the response, so it is
                                    // copied onto the bean; createPriceAlert and buildFloatHint
                                    // read the minimum step from QuotesBean.minPrice.
                                    data.minPrice = result.data?.data?.minPrice
                                    // postValue hands the value to the main thread later, whereas
                                    // the error branches use setValue, which must run on the main
                                    // thread.
                                    quoteDetail.postValue(SuccessResponse(data))
                                } else {
                                    quoteDetail.value = ErrorResponse(-1000, "")
                                }
                            }
                            is FailureResponse -> {
                                // A failed request is also reported as error -1000, so observers
                                // only ever see success or -1000.
                                quoteDetail.value = ErrorResponse(-1000, "")
                            }
                            is ErrorResponse -> {
                                quoteDetail.value = ErrorResponse(-1000, "")
                            }
                        }

                    }
                })
    }

    /**
     * Checks each ticked condition in the order rise, fall, float, continuity and builds one
     * QuoteNoticeItemParam for each; the first invalid condition shows a toast and stops before
     * any request. Example: at a current price of 10.5, a rise value of 10.2 fails with the first
     * toast, while 10.5 passes because only a strictly lower value is rejected.
     */
    fun createPriceAlert(
            detail: QuotesBean?,
            isRepeat: Boolean,
            isUpChecked: Boolean,
            inputUpValue: String,
            isFallChecked: Boolean,
            inputFallValue: String,
            isFloatChecked: Boolean,
            inputFloatValue: String,
            inputFloatFloat: String,
            isContinuityChecked: Boolean,
            inputContinuityValue: String,
            inputContinuityFloat: String,
            isWeChatPushAllowed: Boolean
    ) {
        // Without a detail there is no current price to compare against, so the call is rejected
        // before any condition is checked.
        if (detail == null) {
            showToast("获取品种信息失败")
            return
        }
        val items: MutableList<QuoteNoticeItemParam> = ArrayList()

        if (isUpChecked) {
            // An empty value is rejected first; otherwise the parsed value must be at least the
            // current price.
            if (TextUtils.isEmpty(inputUpValue) || SafeNumber.parseDoubleSafe(inputUpValue) < detail.getDoubleNowPrice()) {
                showToast("您设置的第一个条件价格低于当前价")
                return
            }
            // Type code 0 marks a rise condition; the fall, float and continuity items below use
            // 1, 2 and 3.
            items.add(QuoteNoticeItemParam("0", inputUpValue))
        }
        if (isFallChecked) {
            // Mirror of the rise check: the value must not be above the current price.
            if (TextUtils.isEmpty(inputFallValue) || SafeNumber.parseDoubleSafe(inputFallValue) > detail.getDoubleNowPrice()) {
                showToast("您设置的第二个条件价格高于当前价")
                return
            }
            items.add(QuoteNoticeItemParam("1", inputFallValue))
        }
        if (isFloatChecked) {
            if (TextUtils.isEmpty(inputFloatValue)) {
                showToast("价格不得为空")
                return
            }
            if (TextUtils.isEmpty(inputFloatFloat)) {
                showToast("浮点不得为空")
                return
            }
            // The float width must be at least the quote's minimum price step; a width equal to
            // the step passes.
            if (!isPriceAtLeast(inputFloatFloat, detail.minPrice)) {
                showToast(detail.name + "的报价最小变动单位是" + detail.minPrice)
                return
            }
            // Float and continuity items carry both the base price and the width.
            items.add(QuoteNoticeItemParam("2", inputFloatValue, inputFloatFloat))
        }
        if (isContinuityChecked) {
            if (TextUtils.isEmpty(inputContinuityValue)) {
                showToast("价格不得为空")
                return
            }
            if (TextUtils.isEmpty(inputContinuityFloat)) {
                showToast("浮点不得为空")
                return
            }
            if (!isPriceAtLeast(inputContinuityFloat, detail.minPrice)) {
                showToast(detail.name + "的报价最小变动单位是" + detail.minPrice)
                return
            }
            items.add(QuoteNoticeItemParam("3", inputContinuityValue, inputContinuityFloat))
        }

        // The token is read only after all validation, and a missing token returns with no toast
        // and no LiveData update.
        val token = UserPrefs.instance.getToken()
        if (TextUtils.isEmpty(token)) {
            return
        }
        // Reached only when validation and the token check have passed, so a rejected form never
        // starts loading.
        loading.value = true

        val sendType = if (isWeChatPushAllowed) "PUSH" else "SMS"
        // A repeating reminder maps to 0 and a one-off reminder to 1; modifyPriceAlert maps
        // onceOrRepeat the same way.
        val remindType = if (isRepeat) "0" else "1"

        // The remindDays value sent here uses the same units as the 24, 168 and 360 that
        // updateRemindStatus chooses.
        RemindApi.requests.addQuoteRemind(token, detail.id, detail.name, detail.nowPrice,
                sendType, remindType, remindDays.toString(), "", items,
                object : ResponseCallback<BaseObjectResponse<String>> {
                    override fun onResult(result: Response<BaseObjectResponse<String>>) {
                        // A cancelled request posts nothing and leaves loading as it was; every
                        // other non-success outcome becomes error -1.
                        when (result) {
                            is CancelResponse -> {
                            }
                            is SuccessResponse<BaseObjectResponse<String>> -> {
                                loading.value = false
                                addResult.value = SuccessResponse(true)
                            }
                            else -> {
                                loading.value = false
                                addResult.value = ErrorResponse(-1, "")
                            }
                        }
                    }
                })
    }

    /**
     * Turns one reminder on or off by resending its stored fields with the new status, and passes
     * the list position so the view can update or restore that row.
     */
    fun updateRemindStatus(stockRemindItemBeanAdapt: RemindQuoteItemBeanAdapt?, status: Boolean, position: Int) {
        if (stockRemindItemBeanAdapt == null) {
            return
        }
        val startTimeStamp = SafeNumber.parseLongSafe(stockRemindItemBeanAdapt.startTimeStamp)
        val endTimeStamp = SafeNumber.parseLongSafe(stockRemindItemBeanAdapt.endTimeStamp)
        // The difference between the two timestamps is divided by the number of milliseconds in a
        // day, giving whole days. Example: a span of 604,800,000 ms gives 7.
        val hour = (endTimeStamp - startTimeStamp).toInt() / (1000 * 3600 * 24)
        // Day counts become hours: 7 days gives 168, 15 gives 360, and any other count gives 24.
        val tempHour: Int = when (hour) {
            7 -> 168
            15 -> 360
            else -> 24
        }
        val token = UserPrefs.instance.getToken()
        if (TextUtils.isEmpty(token)) {
            return
        }

        // A price shown as -- is sent as 0, and an empty floatPoint is also sent as 0.
        RemindApi.requests.updateQuoteRemind(
                token,
                stockRemindItemBeanAdapt.id,
                if (TextUtils.equals("--", stockRemindItemBeanAdapt.price)) "0" else stockRemindItemBeanAdapt.price,
                (if (status) "1" else "0"),
                stockRemindItemBeanAdapt.type,
                tempHour.toString(),
                stockRemindItemBeanAdapt.buySell,
                stockRemindItemBeanAdapt.point,
                if (TextUtils.isEmpty(stockRemindItemBeanAdapt.floatPoint)) "0" else stockRemindItemBeanAdapt.floatPoint,
                object : ResponseCallback<BaseObjectResponse<Boolean>> {
                    override fun onResult(result: Response<BaseObjectResponse<Boolean>>) {
                        when (result) {
                            is CancelResponse -> {
                            }
                            is SuccessResponse<BaseObjectResponse<Boolean>> -> {
                                indexAction.value = SuccessResponse(IndexBoolAction(status, position))
                            }
                            else -> {
                                indexAction.value = ErrorResponse(position, "")
                            }
                        }
                    }
                })
    }

    /**
     * Edits an existing reminder after checking it against the latest quote. A rise reminder needs
     * a price at or above the current one, a fall reminder needs one at or below it, and a float
     * or continuous reminder needs a width no smaller than the minimum price step.
     */
    fun modifyPriceAlert(
            adapt: RemindQuoteItemBeanAdapt?,
            isRepeat: Boolean,
            isWeChatPushAllowed: Boolean,
            days: Int,
            onceOrRepeat: Boolean,
            price: String?,
            floatPoint: String?,
            latestQuotes: QuotesBean?
    ) {
        val token = UserPrefs.instance.getToken()
        // A missing token or item returns silently, while a missing quote or an empty price below
        // shows a toast.
        if (TextUtils.isEmpty(token) || adapt == null) {
            return
        }
        if (latestQuotes == null) {
            showToast("获取品种信息失败")
            return
        }
        if (TextUtils.isEmpty(price)) {
            showToast("价格不得为空")
            return
        }
        if (adapt.isUp) {
            if (TextUtils.isEmpty(price) || SafeNumber.parseDoubleSafe(price) < latestQuotes.getDoubleNowPrice()) {
                showToast("您设置的价格低于当前价")
                return
            }
        } else if (adapt.isFall) {
            if (SafeNumber.parseDoubleSafe(price) > latestQuotes.getDoubleNowPrice()) {
                showToast("您设置的价格高于当前价")
                return
            }
        } else if (adapt.isFloat || adapt.isContinuous) {
            // Float and continuous reminders also need a width, while the price itself is only
            // checked for being non-empty.
            if (TextUtils.isEmpty(floatPoint)) {
                showToast("浮点不得为空")
                return
            }
            if (!isPriceAtLeast(floatPoint, latestQuotes.minPrice)) {
                showToast(latestQuotes.name + "的报价最小变动单位是" + latestQuotes.minPrice)
                return
            }
        }
        // Sends the latest quote's current price. isRepeat maps to 1 or 0, WeChat permission picks
        // PUSH or SMS, onceOrRepeat maps to 0 or 1 as when adding, and an empty floatPoint is sent
        // as 0.
        RemindApi.requests.updateQuoteRemind(token, adapt.id, latestQuotes.nowPrice,
                if (isRepeat) "1" else "0",
                if (isWeChatPushAllowed) "PUSH" else "SMS",
                days.toString(),
                if (onceOrRepeat) "0" else "1",
                price,
                if (TextUtils.isEmpty(floatPoint)) "0" else floatPoint,
                object : ResponseCallback<BaseObjectResponse<Boolean>> {
                    override fun onResult(result: Response<BaseObjectResponse<Boolean>>) {
                        when (result) {
                            is CancelResponse -> {
                            }
                            is SuccessResponse<BaseObjectResponse<Boolean>> -> {
                                loading.value = false
                                modifyResult.value = SuccessResponse(true)
                            }
                            else -> {
                                loading.value = false
                                modifyResult.value = ErrorResponse(-1, "")
                            }
                        }
                    }
                })
    }

    /**
     * 请求价格是否大于等于最小单位
     */
    private fun isPriceAtLeast(inputValue: String?, minValue: String?): Boolean {
        val inputNumber = NumberUtils.parseDoubleClean(inputValue)
        val minNumber = NumberUtils.parseDoubleClean(minValue)
        // Equal values count as valid. Example: an input of 0.01 with a minimum of 0.01 returns
        // true, and 0.005 returns false.
        return !(inputNumber < minNumber)
    }

    /**
     * Fetches the saved reminders for the given id, which may be null. For a non-empty list,
     * remindList is set only after the quote request in fillRemindList answers.
     */
    fun loadRemindList(id: String?) {
        val token = UserPrefs.instance.getToken()
        if (TextUtils.isEmpty(token)) {
            return
        }
        // The request is passed to addRequest from BaseViewModel, unlike the other calls here.
        // token!! holds because TextUtils.isEmpty treats null as empty, so the check above has
        // already returned for it.
        addRequest(RemindApi.requests.listQuoteRemind(token!!, id,
                object : ResponseCallback<BaseListResponse<StockRemindItemModelInfo>> {
                    override fun onResult(result: Response<BaseListResponse<StockRemindItemModelInfo>>) {
                        when (result) {
                            is SuccessResponse<BaseListResponse<StockRemindItemModelInfo>> -> {
                                val list = result.data.data
                                // A null or empty list becomes EmptyResponse rather than an error.
                                if (list == null || list.isEmpty()) {
                                    remindList.value = EmptyResponse()
                                } else {
                                    fillRemindList(list)
                                }
                            }
                            is CancelResponse -> {
                            }
                            else -> {
                                remindList.value = ErrorResponse(-1, "")
                            }
                        }
                    }
                }))
    }

    /**
     * Deletes one reminder by sending its id as a one-element list; the id must not be null,
     * because !! throws on null.
     */
    fun deleteRemindItem(stockRemindItemBeanAdapt: RemindQuoteItemBeanAdapt?) {
        if (stockRemindItemBeanAdapt == null) {
            return
        }
        val token = UserPrefs.instance.getToken()
        if (TextUtils.isEmpty(token)) {
            return
        }
        RemindApi.requests.setRemindByQids(token, arrayOf(stockRemindItemBeanAdapt.id!!).toList(),
                object : ResponseCallback<BaseObjectResponse<Boolean>> {
                    override fun onResult(result: Response<BaseObjectResponse<Boolean>>) {
                        when (result) {
                            is SuccessResponse<BaseObjectResponse<Boolean>> -> {
                                loading.value = false
                                showToast("删除成功")
                                deleteResult.value = SuccessResponse(true)
                            }
                            is CancelResponse -> {
                            }
                            else -> {
                                // A failure only shows a toast and clears loading; deleteResult is
                                // not updated.
                                showToast("删除失败")
                                loading.value = false
                            }
                        }
                    }
                })
    }

    private fun showToast(message: String) {
        ToastUtils.show(AppContext.getContext(), message)
    }

    /**
     * Looks up the current quotes for every reminder's qid in one batch request, copies the
     * display fields onto the reminder models, then flattens them into adapter rows for
     * remindList.
     */
    private fun fillRemindList(it: MutableList<StockRemindItemModelInfo>) {
        //查询行情信息
        val qids: MutableList<String?> = ArrayList()
        for (info in it) {
            qids.add(info.qid)
        }
        val request: RequestParams = RequestParams("GetBatchQuotes")
        // json数组格式
        request.put("ids", JSONArray(qids).toString())
        // A Volley error posts error -1, while a response with a bad status or no data still
        // builds rows from the reminders' own fields.
        HttpRequests.getInstance().getSigned(1, ServerUrls.financeBaseApiUrl,
                CommonUtils.getRequestParams(AppContext.getApplication(), request),
                request, QuotesModelInfo::class.java, object : HttpRequests.ResultCallback<QuotesModelInfo> {
            override fun onAsyncResponse(o: QuotesModelInfo?) {
                onAsyncQuotes(o as QuotesModelInfo?)
            }

            override fun onResponse(o: QuotesModelInfo?) {
                applyQuotes(o as QuotesModelInfo?)
            }

            override fun onErrorResponse(error: VolleyError) {
                remindList.value = ErrorResponse(-1, "")
            }

            // The async callback does nothing; all the work happens in onResponse.
            private fun onAsyncQuotes(o: QuotesModelInfo?) {}
            private fun applyQuotes(info: QuotesModelInfo?) {
                // Quote fields are copied only when the status is 1000 and the data list is
                // non-empty.
                if (info != null && info.status == 1000) {
                    if (info.data != null) {
                        if (info.data.size > 0) {
                            val datas: ArrayList<QuotesBean> = info.data
                            for (bean in it) {
                                run {
                                    for (data in datas) {
                                        // Matches the reminder's qid to the quote's id. break
                                        // stops at the first match, and a reminder with no match
                                        // keeps its existing fields.
                                        if (TextUtils.equals(bean.qid, data.id)) {
                                            bean.price = QuotesUtils.getDisplayPrice(data, AppContext.getContext())
                                            bean.mp = data.mp
                                            bean.marginString = data.marginString
                                            bean.showCode = data.showCode
                                            bean.qName = data.name
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Each reminder that has parameters yields a header row (first argument 0),
                // followed by one row per parameter (first argument 1). Example: reminders with
                // two and one parameters give header, row, last row, last header, last row, which
                // is five rows. A reminder with no parameters adds no rows, but lastQuote still
                // depends on its position in the full list.
                val newAll: MutableList<RemindQuoteItemBeanAdapt> = ArrayList()
                val N = it.size
                if (N > 0) {
                    for (i in 0 until N) {
                        val bean = it[i]
                        val params = bean.remindParamList
                        val lastQuote = i == it.size - 1
                        if (params != null && params.isNotEmpty()) {
                            val item0 = RemindQuoteItemBeanAdapt(0, lastQuote, false, bean.qid, bean.qName, bean.price, bean.mp, bean.marginString,
                                    showCode = bean.showCode)
                            newAll.add(item0)
                            val n = params.size
                            if (n > 0) {
                                for (j in 0 until n) {
                                    val param = params[j]
                                    val lastRemind = j == params.size - 1
                                    val item1 = RemindQuoteItemBeanAdapt(1, false, lastRemind, bean.qid, bean.qName, bean.price, bean.mp, bean.marginString, param.createTimeStamp, param.startTimeStamp,
                                            param.endTimeStamp, param.status, param.compare, param.point, id = param.id, floatPoint = param.floatPoint, buySell = param.buySell, type = param.type)
                                    newAll.add(item1)
                                }
                            }
                        }
                        // Runs inside the loop, so the same growing list is posted once per
                        // reminder, and the final pass holds every row. If no reminder has
                        // parameters, an empty list is posted as success, not as EmptyResponse.
                        remindList.setValue(SuccessResponse(newAll))
                    }
                }
            }
        })
    }

    /**
     * Returns a warning only when the input is non-empty, a quote is present, the current price is
     * non-zero and the input is strictly below it. Example: at a current price of 10, an input of
     * 9.5 gives the warning and 10 gives an empty string.
     */
    fun validateBelowPrice(quotesBean: QuotesBean?, price: String): String {
        //空不提示
        if (TextUtils.isEmpty(price)) {
            return ""
        }
        val targetNumber = SafeNumber.parseDoubleSafe(price)
        if (quotesBean != null) {
            //低于则提示
            if (!(targetNumber == quotesBean.getDoubleNowPrice())) {
                if (quotesBean.getDoubleNowPrice() != 0.0 && targetNumber < quotesBean.getDoubleNowPrice()) {
                    return "低于当前价"
                }
            }
        }
        return ""
    }

    /**
     * Mirror of validateBelowPrice: it warns only for inputs strictly above a non-zero current
     * price.
     */
    fun validateAbovePrice(quotesBean: QuotesBean?, price: String): String {
        //空不提示
        if (TextUtils.isEmpty(price)) {
            return ""
        }
        val targetNumber = SafeNumber.parseDoubleSafe(price)
        if (quotesBean != null) {
            //高于则提示
            if (!(targetNumber == quotesBean.getDoubleNowPrice())) {
                if (quotesBean.getDoubleNowPrice() != 0.0 && targetNumber > quotesBean.getDoubleNowPrice()) {
                    return "高于当前价"
                }
            }
        }
        return ""
    }

    /**
     * Needs both a price and a quote; the float text is passed on unchecked, unlike in
     * buildFloatHint.
     */
    fun buildPriceHint(quotesBean: QuotesBean?, inputText: String, floatText: String): String {
        if (TextUtils.isEmpty(inputText)) {
            return ""
        }
        return if (quotesBean == null) {
            ""
        } else buildRangeHint(quotesBean, inputText, floatText)
    }

    /**
     * The minimum-step message takes priority over the range, and an empty price with a valid
     * float still reaches buildRangeHint.
     */
    fun buildFloatHint(latestQuotes: QuotesBean?, inputText: String, floatText: String): String {
        if (latestQuotes == null) {
            return ""
        }
        if (TextUtils.isEmpty(floatText)) {
            return ""
        }
        return if (!isPriceAtLeast(floatText, latestQuotes.minPrice)) {
            latestQuotes.name + "的报价最小变动单位是" + latestQuotes.minPrice
        } else buildRangeHint(latestQuotes, inputText, floatText)
    }

    private fun buildRangeHint(quotesBean: QuotesBean, priceInput: String, floatInput: String): String {
        // Example: a price of 100 and a float of 2 give a max of 102 and a min of 98, each
        // formatted with the quote's digits in the ≥ and ≤ parts of the hint.
        val max = NumberUtils.parseDoubleClean(priceInput) + NumberUtils.parseDoubleClean(floatInput)
        val min = NumberUtils.parseDoubleClean(priceInput) - NumberUtils.parseDoubleClean(floatInput)
        return "价格≥" + NumberUtils.formatDecimal(max, quotesBean.digits, false) + "或" + "≤" + NumberUtils.formatDecimal(min, quotesBean.digits, false) + "时提醒"
    }

    /**
     * Fetches the charges notice text with a signed request to the quote API, and sets chargesNote
     * when a response or an error arrives.
     */
    fun loadChargesNotice() {
        val request: RequestParams = RequestParams("ChargesNotice")
        HttpRequests.getInstance().getSigned(0,
                ServerUrls.quoteApiUrl,
                CommonUtils.getRequestParams(AppContext.getContext(), request), request, ChargesNoticeModelInfo::class.java,
                object : HttpRequests.ResultCallback<ChargesNoticeModelInfo> {
                    override fun onAsyncResponse(s: ChargesNoticeModelInfo?) {
                        onAsyncNotice(s as ChargesNoticeModelInfo?)
                    }

                    override fun onResponse(s: ChargesNoticeModelInfo?) {
                        applyNotice(s as ChargesNoticeModelInfo?)
                    }

                    override fun onErrorResponse(error: VolleyError) {
                        chargesNote.setValue(ErrorResponse(-1, CommonUtils.getDefaultMessage()))
                    }

                    private fun onAsyncNotice(modelInfo: ChargesNoticeModelInfo?) {}
                    private fun applyNotice(modelInfo: ChargesNoticeModelInfo?) {
                        if (modelInfo != null) {
                            // Success needs a status of 1000, a data object and a non-empty note.
                            if (modelInfo.status == 1000 && modelInfo.data != null
                                    && !TextUtils.isEmpty(modelInfo.data.note)) {
                                val note = modelInfo.data.note
                                chargesNote.setValue(SuccessResponse(note))
                            } else {
                                // When a data object exists, its note is used as the error message
                                // even if it is empty; only a missing data object falls back to
                                // the default message.
                                val defaultMsg = if (modelInfo.data != null) modelInfo.data.note else CommonUtils.getDefaultMessage()
                                chargesNote.setValue(ErrorResponse(-1, defaultMsg))
                            }
                        } else {
                            val defaultMsg = CommonUtils.getDefaultMessage()
                            chargesNote.setValue(ErrorResponse(-1, defaultMsg))
                        }
                    }
                })
    }

}
