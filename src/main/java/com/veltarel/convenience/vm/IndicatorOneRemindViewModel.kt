/*
 * Loads, deletes and toggles a user's indicator reminders and publishes each outcome through
 * LiveData for a screen to observe. queryRemindList fetches the reminder groups,
 * requestBatchQuotes then fetches quotes for their qids, and RemindQuotesCallback merges those
 * quotes into the groups and flattens them into header and child rows for the list state.
 * removeRemind and saveRemind report through the bool and action states. Every request needs a
 * non-empty token from UserPrefs and silently does nothing without one, and isThreeOrFour(type)
 * picks which of two RemindApi endpoints each call uses.
 */
package com.veltarel.convenience.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import org.veltarel.net.RequestParams
import com.veltarel.account.UserPrefs
import com.veltarel.convenience.api.RemindApi
import com.veltarel.convenience.model.IndexBoolAction
import com.veltarel.convenience.model.indicator.IndicatorItemBeanAdapt
import com.veltarel.convenience.model.indicator.IndicatorRemindItemModelInfo
import com.veltarel.convenience.model.indicator.isThreeOrFour
import com.veltarel.mvvm.BaseViewModel
import com.veltarel.mvvm.CancelResponse
import com.veltarel.mvvm.EmptyResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.Response
import com.veltarel.mvvm.ResponseCallback
import com.veltarel.mvvm.SuccessResponse
import org.ellalix.toast.AppContext
import org.ellalix.toast.ToastUtils
import org.json.JSONArray
import org.veltarel.baseModule.netmodel.BaseListResponse
import org.veltarel.baseModule.netmodel.BaseObjectResponse
import org.veltarel.finance.common.ServerUrls
import org.veltarel.finance.network.HttpRequests
import org.veltarel.finance.trade.modules.QuotesModelInfo
import org.veltarel.finance.util.CommonUtils
import org.veltarel.finance.util.QuotesUtils
import org.veltarel.net.CallRequest

class IndicatorOneRemindViewModel : BaseViewModel() {

    /**
     * 存放各种状态的数据
     */
    private val flagLiveData: MutableLiveData<Response<Boolean>> by lazy {
        MutableLiveData<Response<Boolean>>()
    }
    private val boolLiveData: MutableLiveData<Response<Boolean>> by lazy {
        MutableLiveData<Response<Boolean>>()
    }
    private val resultLiveData: MutableLiveData<Response<Boolean>> by lazy {
        MutableLiveData<Response<Boolean>>()
    }
    private val listLiveData: MutableLiveData<Response<MutableList<IndicatorItemBeanAdapt>>> by lazy {
        MutableLiveData<Response<MutableList<IndicatorItemBeanAdapt>>>()
    }
    private val actionLiveData: MutableLiveData<Response<IndexBoolAction>> by lazy {
        MutableLiveData<Response<IndexBoolAction>>()
    }
    private var pageSize = 24

    private val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * Carries the outcome of removeRemind, either SuccessResponse(true) or ErrorResponse(-1).
     */
    fun getBoolState(): MutableLiveData<Response<Boolean>> {
        return boolLiveData
    }

    /**
     * Receives EmptyResponse when the server returns no groups, ErrorResponse(-1) when either the
     * list or the quote request fails, and otherwise the flattened rows built by applyQuotes.
     */
    fun getRemindListState(): MutableLiveData<Response<MutableList<IndicatorItemBeanAdapt>>> {
        return listLiveData
    }

    /**
     * Carries saveRemind outcomes; both the success and the error identify the affected row by its
     * position.
     */
    fun getActionState(): MutableLiveData<Response<IndexBoolAction>> {
        return actionLiveData
    }

    /**
     * Set to true when removeRemind sends its request and back to false when a success or error
     * result arrives.
     */
    fun getLoading(): MutableLiveData<Boolean> {
        return loadingLiveData
    }

    /**
     * Fetches the reminder groups for qId. A non-empty result is not posted directly but handed to
     * requestBatchQuotes, so the list state only changes after the quote request finishes.
     */
    public fun queryRemindList(qId: String?, type: Int) {
        val token = UserPrefs.instance.getToken()
        if (TextUtils.isEmpty(token)) {
            return
        }
        val listener = object : ResponseCallback<BaseListResponse<IndicatorRemindItemModelInfo>> {

            override fun onResult(result: Response<BaseListResponse<IndicatorRemindItemModelInfo>>) {
                when (result) {
                    is SuccessResponse -> {
                        val list = result.data.data
                        if (list == null || list.isEmpty()) {
                            getRemindListState().setValue(EmptyResponse())
                        } else {
                            requestBatchQuotes(list)
                        }
                    }
                    is CancelResponse -> {
                    }
                    else -> {
                        // Any result that is neither a success nor a cancel ends the load with a
                        // generic error.
                        getRemindListState().setValue(ErrorResponse(-1, ""))
                    }

                }
            }
        }

        val request: CallRequest<BaseListResponse<IndicatorRemindItemModelInfo>>
        // Both endpoints take the same arguments, with type sent as its decimal string; the token
        // cannot be empty here because of the early return above.
        request = if (isThreeOrFour(type)) {
            RemindApi.requests.listIndicatorRemind(token!!, qId, type.toString(), listener)
        } else {
            RemindApi.requests.listIndicatorRemindByQid(token!!, qId, type.toString(), listener)
        }
        addRequest(request)
    }


    /**
     * Returns an empty string when gt is empty. Otherwise it starts from a fixed prefix, appends a
     * segment only for types 3 to 6, and then appends a closing segment.
     */
    fun getRemindUnit(type: Int, gt: String?): String {
        if (TextUtils.isEmpty(gt)) {
            return ""
        }
        val sb = StringBuilder("当前品种暂未设置")
        when (type) {
            3 -> {
                sb.append("")
            }
            4 -> {
                sb.append("")
            }
            5 -> {
                sb.append("")
            }
            6 -> {
                sb.append("")
            }
        }
        sb.append("")
        return sb.toString()
    }

    /**
     * Deletes one reminder by wrapping id in a one-element list; a null id does nothing, and
     * loading is not touched.
     */
    public fun removeRemind(type: Int, id: String?) {
        if (id != null) {
            val token = UserPrefs.instance.getToken()
            if (TextUtils.isEmpty(token)) {
                return
            }
            // Loading is raised only after the id and token checks pass, so those early returns
            // never switch it on.
            getLoading().value = true
            val listener = object : ResponseCallback<BaseObjectResponse<String>> {
                override fun onResult(result: Response<BaseObjectResponse<String>>) {
                    when (result) {
                        is CancelResponse -> {
                        }
                        is SuccessResponse -> {
                            getLoading().value = false
                            ToastUtils.show(AppContext.getContext(), "")
                            getBoolState().setValue(SuccessResponse(true))
                        }
                        else -> {
                            ToastUtils.show(AppContext.getContext(), "")
                            getLoading().value = false
                            getBoolState().setValue(ErrorResponse(-1,""))
                        }
                    }
                }
            }

            val request: CallRequest<BaseObjectResponse<String>>
            request = if (isThreeOrFour(type)) {
                RemindApi.requests.removeIndicatorRemind(token, mutableListOf(id), listener)
            } else {
                RemindApi.requests.clearIndicatorRemind(token, mutableListOf(id), listener)
            }
            addRequest(request)
        }
    }


    /**
     * Toggles a reminder's on/off state, sending status as "1" or "0". Position is never sent to
     * the server; it is only echoed back so the observer can update the matching row.
     */
    fun saveRemind(type: Int, qId: String?, remindId: String?, status: Boolean, position: Int) {
        val token = UserPrefs.instance.getToken()
        if (TextUtils.isEmpty(token)) {
            return
        }

        val listener = object : ResponseCallback<BaseObjectResponse<String>> {
            override fun onResult(result: Response<BaseObjectResponse<String>>) {
                when (result) {
                    is CancelResponse -> {
                    }
                    is SuccessResponse -> {
                        getActionState().value =
                           SuccessResponse(IndexBoolAction(status, position))
                    }
                    else -> {
                        ToastUtils.show(AppContext.getContext(), "")
                        // The row position is passed as the error code so the observer can tell
                        // which row the failure belongs to.
                        getActionState().value =
                           ErrorResponse((position),"")

                    }
                }
            }
        }
        val request: CallRequest<BaseObjectResponse<String>>
        request = if (isThreeOrFour(type)) {
            RemindApi.requests.updateStockRemind(token, qId, remindId, if (status) "1" else "0", listener)
        } else {
            RemindApi.requests.deleteRemind(token, qId, remindId, if (status) "1" else "0", listener)
        }
        addRequest(request)
    }


    /**
     * Collects every group's qid in list order and sends them as one JSON array string in a single
     * signed GetBatchQuotes request. The callback keeps the original list so it can fill in quote
     * fields afterwards.
     */
    private fun requestBatchQuotes(list: List<IndicatorRemindItemModelInfo>) {
        val ids = ArrayList<String?>()
        for (bean in list) {
            ids.add(bean.qid)
        }
        val request = RequestParams("GetBatchQuotes")
        request.put("ids", JSONArray(ids).toString())
        HttpRequests.getInstance().getSigned(
                1,
                ServerUrls.financeBaseApiUrl,
                CommonUtils.getRequestParams(AppContext.getApplication(), request),
                request,
                QuotesModelInfo::class.java,
                RemindQuotesCallback(list, this)
        )
    }


    /**
     * A nested class, so it holds the view model explicitly. It mutates the
     * IndicatorRemindItemModelInfo objects in list in place before flattening them into rows.
     */
    class RemindQuotesCallback(private val list: List<IndicatorRemindItemModelInfo>,
                               private val model: IndicatorOneRemindViewModel)
        : HttpRequests.ResultCallback<QuotesModelInfo> {
        /**
         * Does no work, because onQuotesAsync is empty; all handling happens in onResponse.
         */
        override fun onAsyncResponse(o: QuotesModelInfo?) {
            onQuotesAsync(o as QuotesModelInfo?)
        }

        override fun onResponse(o: QuotesModelInfo?) {
            applyQuotes(o as QuotesModelInfo?)
        }

        fun onQuotesAsync(`object`: QuotesModelInfo?) {}

        /**
         * 应用行情数据
         */
        fun applyQuotes(`object`: QuotesModelInfo?) {
            // Quote fields are copied only when the response has status 1000 and at least one
            // entry. Otherwise the rows are still built from whatever price, name and margin the
            // groups already carry.
            if (`object` != null && `object`.status == 1000 && `object`.data != null && `object`.data.size > 0) {
                val listBeans = `object`.data
                for (remindModel in list) {
                    for (listBean in listBeans) {
                        // Matches a group to its quote by comparing qid with the quote id. The
                        // break stops at the first match, so a later quote with the same id is
                        // ignored.
                        if (TextUtils.equals(remindModel.qid, listBean.id)) {
                            remindModel.price = QuotesUtils.getDisplayPrice(listBean, AppContext.getContext())
                            remindModel.mp = listBean.mp
                            remindModel.marginString = listBean.marginString
                            remindModel.qname = listBean.name
                            break
                        }
                    }
                }
            }
            var isLast = false
            val mutableList: MutableList<IndicatorItemBeanAdapt> = mutableListOf()

            for ((index, indicatorRemindItemModelInfo) in list.withIndex()) {
                val remindItemModels = indicatorRemindItemModelInfo.remindParamList
                // Only the last group in list gets isGroupEnd true; if that group has no
                // reminders, no emitted header carries the flag.
                isLast=   index == list.size - 1
                // Groups with a null or empty remindParamList produce no rows at all, not even a
                // header.
                if (remindItemModels != null && remindItemModels.isNotEmpty()) {
                    // For two groups holding two and one reminders, the rows are header(q1,
                    // isGroupEnd false), child, child(isChildEnd true), header(q2, isGroupEnd
                    // true), child(isChildEnd true).
                    mutableList.add(IndicatorItemBeanAdapt(itemType = 0,isGroupEnd=isLast,
                            qid = indicatorRemindItemModelInfo.qid, qName = indicatorRemindItemModelInfo.qname,
                            isChildEnd = false,
                            price = if (TextUtils.isEmpty(indicatorRemindItemModelInfo.price)) "--" else indicatorRemindItemModelInfo.price,
                            mp = indicatorRemindItemModelInfo.mp,
                            marginString = indicatorRemindItemModelInfo.marginString,
                            status = indicatorRemindItemModelInfo.status)
                    )
                    for ((index, remindItemModel) in remindItemModels.withIndex()) {
                        // Child rows repeat the group's quote fields, including the "--" price
                        // fallback, next to the reminder's own fields; isChildEnd marks the
                        // group's last reminder.
                        mutableList.add(IndicatorItemBeanAdapt(1, false, index == remindItemModels.size - 1,
                                indicatorRemindItemModelInfo.qid, indicatorRemindItemModelInfo.qname,
                                if (TextUtils.isEmpty(indicatorRemindItemModelInfo.price)) "--" else indicatorRemindItemModelInfo.price,
                                indicatorRemindItemModelInfo.mp,
                                indicatorRemindItemModelInfo.marginString,

                                // 提醒信息
                                remindItemModel.id,
                                remindItemModel.signalTypeId,
                                remindItemModel.signalTypeName,
                                remindItemModel.cycleId,
                                remindItemModel.cycleName,
                                remindItemModel.state,
                                remindItemModel.updateTime,
                                remindItemModel.name,
                                remindItemModel.code,
                                indicatorRemindItemModelInfo.status
                        ))
                    }
                }
                // This assignment sits inside the group loop, so the state is set once per group,
                // each time with the same growing mutableList instance.
                model.getRemindListState().value=  SuccessResponse(mutableList)
            }
        }

        /**
         * A failed quote request discards the fetched groups and reports a generic error to the
         * list state.
         */
        override fun onErrorResponse(error: VolleyError) {
            model.getRemindListState().value =   ErrorResponse(-1,"")
        }
    }
}
