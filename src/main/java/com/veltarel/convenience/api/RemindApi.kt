/*
 * Sends stock, quote and indicator reminder requests and turns each reply into a ResponseCallback
 * result. Every RemindRequests method builds a CallRequest from one of two services and hands it
 * to sendRequest or sendLegacyRequest to set the base URL. dispatchRequest then attaches freshly
 * built headers and starts the call through GRequest with a RemindCallback. That callback sorts
 * replies by their BaseResponse status into success, server error or transport failure results.
 * Each method returns the started request to its caller, and the @JvmStatic functions at the end
 * forward to the shared requests instance.
 */
package com.veltarel.convenience.api

import com.veltarel.convenience.model.ChooseQuoteModel
import com.veltarel.convenience.model.QueryIndicatorByQidModel
import com.veltarel.convenience.model.QuoteNoticeItemParam
import com.veltarel.convenience.model.StockNoticeItemParam
import com.veltarel.convenience.model.StockRemindItemModelInfo
import com.veltarel.convenience.model.indicator.IndicatorRemindItemModelInfo
import com.veltarel.convenience.model.indicator.SignalType
import com.veltarel.mvvm.CancelResponse
import com.veltarel.mvvm.FailureResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.ResponseCallback
import com.veltarel.mvvm.SuccessResponse
import org.ellalix.toast.AppContext
import org.veltarel.baseModule.netmodel.BaseListResponse
import org.veltarel.baseModule.netmodel.BaseObjectResponse
import org.veltarel.baseModule.netmodel.BaseResponse
import org.veltarel.finance.common.ServerUrls
import org.veltarel.finance.trade.modules.GetQuotesDetailModule
import org.veltarel.finance.util.RequestHeaders
import org.veltarel.net.CallRequest
import org.veltarel.net.GRequest
import org.veltarel.net.GRequestConfig
import org.veltarel.net.exception.ResponseThrowable
import org.veltarel.net.protocol.OnResponseHandlerListener

/**
 * Kotlin object, so both services are created once, on first use of RemindApi.
 */
object RemindApi {

    /**
     * Backs every request method except getQuotesDetailByQid.
     */
    private val service: RemindService =
        GRequest.getInstance().createService(RemindService::class.java)

    /**
     * Used only by getQuotesDetailByQid, through getIndicatorService.
     */
    private val  indicatorService: IndicatorRemindService =
        GRequest.getInstance().createService(IndicatorRemindService::class.java)

    fun getService(): RemindService {
        return service
    }

    fun getIndicatorService(): IndicatorRemindService {
        return indicatorService
    }

    val requests = RemindRequests()

    /**
     * The internal constructor keeps creation inside the module, so callers go through the
     * requests property. Each method follows the same three steps: build the call from a service,
     * route it through a send helper, and return it.
     */
    class RemindRequests internal constructor() {
        fun listStockRemind(
            token: String,
            qid: String?,
            listener: ResponseCallback<BaseListResponse<StockRemindItemModelInfo>>
        ): CallRequest<BaseListResponse<StockRemindItemModelInfo>> {
            val request = service.findStockRemind(token, qid)
            sendRequest(request, listener)
            return request
        }

        // Token and qid may be null; they go to deleteStockRemind unchanged.
        fun removeStockRemind(
            token: String?,
            qid: String?,
            listener: ResponseCallback<BaseObjectResponse<Boolean>>
        ): CallRequest<BaseObjectResponse<Boolean>> {
            val request = service.deleteStockRemind(token, qid)
            sendRequest(request, listener)
            return request
        }

        // switchStatus goes out as a string, unchanged, through editStockRemind.
        fun setRemindSwitch(
            token: String?, qid: String?, qName: String?, time: String?, switchStatus: String,
            listener: ResponseCallback<BaseObjectResponse<Boolean>>

        ): CallRequest<BaseObjectResponse<Boolean>> {
            val request = service.editStockRemind(token, qid, qName, time, switchStatus)
            sendRequest(request, listener)
            return request
        }

        // accessToken, qid, qName and time are all non-null here, and the param list goes to
        // addStockRemind as given.
        fun addStockRemind(
            accessToken: String, qid: String, qName: String, time: String,
            remindParamList: List<StockNoticeItemParam>,
            listener: ResponseCallback<BaseObjectResponse<String>>
        ): CallRequest<BaseObjectResponse<String>> {
            val request = service.addStockRemind(accessToken, qid, qName, time, remindParamList)
            sendRequest(request, listener)
            return request
        }

        // Quote reminders come back as the same StockRemindItemModelInfo type as stock reminders.
        fun listQuoteRemind(
            token: String,
            qid: String?,
            listener: ResponseCallback<BaseListResponse<StockRemindItemModelInfo>>
        ): CallRequest<BaseListResponse<StockRemindItemModelInfo>> {
            val request = service.getQuoteRemindList(token, qid)
            sendRequest(request, listener)
            return request
        }

        // Direction, condition and threshold go to saveQuoteRemind as strings unchanged; no check
        // is made on them here.
        fun addQuoteRemind(
            token: String?,
            qid: String?,
            qName: String?,
            time: String?,
            market: String?,
            direction: String?,
            condition: String?,
            threshold: String?,
            remindParamList: List<QuoteNoticeItemParam>,
            listener: ResponseCallback<BaseObjectResponse<String>>
        ): CallRequest<BaseObjectResponse<String>> {
            val request = service.saveQuoteRemind(
                token, qid, qName, time, market, direction, condition, threshold, remindParamList
            )
            sendRequest(request, listener)
            return request
        }

        // Same fields as addQuoteRemind, but a status string takes the place of the param list,
        // through the service's updateQuoteRemind.
        fun updateQuoteRemind(
            token: String?,
            qid: String?,
            qName: String?,
            time: String?,
            market: String?,
            direction: String?,
            condition: String?,
            threshold: String?,
            status: String?,
            listener: ResponseCallback<BaseObjectResponse<Boolean>>
        ): CallRequest<BaseObjectResponse<Boolean>> {
            val request = service.updateQuoteRemind(
                token, qid, qName, time, market, direction, condition, threshold, status
            )
            sendRequest(request, listener)
            return request
        }

        // Sends the whole qid list to deleteQuoteRemind.
        fun setRemindByQids(
            token: String?,
            qids: List<String>?,
            listener: ResponseCallback<BaseObjectResponse<Boolean>>
        ): CallRequest<BaseObjectResponse<Boolean>> {
            val request = service.deleteQuoteRemind(token, qids)
            sendRequest(request, listener)
            return request
        }

        // Looks up by qid and name together, via getIndicatorRemindList.
        fun listIndicatorRemind(
            token: String?,
            qid: String?,
            qName: String?,
            listener: ResponseCallback<BaseListResponse<IndicatorRemindItemModelInfo>>
        ): CallRequest<BaseListResponse<IndicatorRemindItemModelInfo>> {
            val request = service.getIndicatorRemindList(token, qid, qName)
            sendRequest(request, listener)
            return request
        }

        // Sends the full signal list, unlike updateIndicatorRemind, which sends only the first
        // signal's id.
        fun addIndicatorRemind(
            token: String?,
            qid: String?,
            qName: String?,
            time: String?,
            signalList: List<SignalType>?,
            listener: ResponseCallback<BaseObjectResponse<String>>
        ): CallRequest<BaseObjectResponse<String>> {
            val request = service.saveIndicatorRemind(token, qid, qName, time, signalList)
            sendRequest(request, listener)
            return request
        }

        // Passes the whole qid list to deleteIndicatorRemind.
        fun removeIndicatorRemind(
            token: String?,
            qids: List<String>?,
            listener: ResponseCallback<BaseObjectResponse<String>>
        ): CallRequest<BaseObjectResponse<String>> {
            val request = service.deleteIndicatorRemind(token, qids)
            sendRequest(request, listener)
            return request
        }

        // Calls the service's updateIndicatorRemind endpoint; submitRemind forwards here.
        fun updateStockRemind(
            token: String?,
            qid: String?,
            qName: String?,
            time: String?,
            listener: ResponseCallback<BaseObjectResponse<String>>
        ): CallRequest<BaseObjectResponse<String>> {
            val request = service.updateIndicatorRemind(token, qid, qName, time)
            sendRequest(request, listener)
            return request
        }

        // Same inputs as listIndicatorRemind, but hits queryUserIndicators.
        fun listIndicatorRemindByQid(
            token: String?, qid: String?, qName: String?
            , listener: ResponseCallback<BaseListResponse<IndicatorRemindItemModelInfo>>
        ): CallRequest<BaseListResponse<IndicatorRemindItemModelInfo>> {
            val request = service.queryUserIndicators(token, qid, qName)
            sendRequest(request, listener)
            return request
        }

        // Only signalList[0].signalId reaches insertIndicator. A null list or a null first entry
        // sends null, and an empty list makes get(0) throw IndexOutOfBoundsException before any
        // request exists, so callers pass null or at least one signal. With signals A and B, only
        // A's id is sent.
        fun updateIndicatorRemind(
            token: String?, qid: String?, qName: String?, time: String?, signalList: List<SignalType>?,
            listener: ResponseCallback<BaseObjectResponse<String>>
        ): CallRequest<BaseObjectResponse<String>> {
            val request =
                service.insertIndicator(token, qid, qName, time, signalList?.get(0)?.signalId)
            sendRequest(request, listener)
            return request
        }

        // Only the first qid goes to deleteUserIndicator; a null list sends null, and an empty
        // list throws in get(0) before a request is built.
        fun clearIndicatorRemind(
            token: String?, qids: List<String>?
            , listener: ResponseCallback<BaseObjectResponse<String>>
        ): CallRequest<BaseObjectResponse<String>> {
            val request = service.deleteUserIndicator(token, qids?.get(0))
            sendRequest(request, listener)
            return request
        }

        // Calls updateIndicatorStatus with the qid, name and time; updateRemind forwards here.
        fun deleteRemind(
            token: String?, qid: String?, qName: String?, time: String?,
            listener: ResponseCallback<BaseObjectResponse<String>>
        ): CallRequest<BaseObjectResponse<String>> {
            val request = service.updateIndicatorStatus(token, qid, qName, time)
            sendRequest(request, listener)
            return request
        }

        // Returns a single QueryIndicatorByQidModel rather than a list.
        fun queryIndicatorByQid(
            token: String?,
            qid: String?,
            qName: String?,
            listener: ResponseCallback<BaseObjectResponse<QueryIndicatorByQidModel>>
        ): CallRequest<BaseObjectResponse<QueryIndicatorByQidModel>> {
            val request = service.queryQuoteIndicatorsByQid(token, qid, qName)
            sendRequest(request, listener)
            return request
        }

        // The one call besides getQuotesDetailByQid that takes no token.
        fun listChooseQuotesByCode(
            code: String?,
            listener: ResponseCallback<BaseListResponse<ChooseQuoteModel>>
        ): CallRequest<BaseListResponse<ChooseQuoteModel>> {
            val request = service.queryQuoteIndicatorsByIndex(code)
            sendRequest(request, listener)
            return request
        }

        // Goes through the indicator service and sendLegacyRequest, so unlike every other call it
        // targets userDataCollectionUrl.
        fun getQuotesDetailByQid(
            qid: String,
            listener: ResponseCallback<BaseObjectResponse<GetQuotesDetailModule>>
        ): CallRequest<BaseObjectResponse<GetQuotesDetailModule>> {
            val request = getIndicatorService().getQuotesDetail(qid)
            sendLegacyRequest(request, listener)
            return request
        }

        // Overwrites the base URL on the request's own config before dispatch. Every call here
        // except getQuotesDetailByQid goes to stockFinanceApiUrl.
        private fun <T> sendRequest(request: CallRequest<T>, listener: ResponseCallback<T>?) {
            val requestConfig = request.requestConfig
            // Set on every send, so whatever base URL the service put on the config is replaced.
            requestConfig.url = ServerUrls.stockFinanceApiUrl
            dispatchRequest(requestConfig, request, listener)
        }

        private fun <T> sendLegacyRequest(request: CallRequest<T>, listener: ResponseCallback<T>?) {
            val requestConfig = request.requestConfig
            // The only place userDataCollectionUrl is applied.
            requestConfig.url = ServerUrls.userDataCollectionUrl
            dispatchRequest(requestConfig, request, listener)
        }

        // Shared last step for both send helpers. Headers are built fresh from the config's rtp
        // value on each call and replace the config's headers. GRequest then runs the request with
        // a RemindCallback wrapping the listener, which may be null.
        private fun <T> dispatchRequest(
            config: GRequestConfig,
            request: CallRequest<T>,
            listener: ResponseCallback<T>?
        ) {
            config.headers = RequestHeaders.getInstance(AppContext.getContext())
                .buildHeaders(config.rtp)
            GRequest.getInstance().invokeHttpRequest(request, RemindCallback<T>(listener))

        }

        // Adapts GRequest's listener callbacks to a single ResponseCallback.onResult; a null
        // listener turns every callback into a no-op.
        private class RemindCallback<T>(private val listener: ResponseCallback<T>?) :
            OnResponseHandlerListener<T> {
            override fun onSuccess(o: T) {
                if (listener == null) {
                    return
                }
                // The reply must be a BaseResponse. Another type fails this cast with
                // ClassCastException, and a null reply fails at the !! on the next line with
                // NullPointerException.
                val response = o as BaseResponse?
                val status = response!!.status
                val desc = response!!.desc
                // Only status 1000 counts as success; a reply with status 500 and desc "x" reaches
                // the listener as ErrorResponse(500, "x").
                if (status == 1000) {
                    listener.onResult(SuccessResponse(o as T))
                } else {
                    listener.onResult(ErrorResponse<T>(status, desc))
                }
            }

            override fun onError(responseThrowable: ResponseThrowable) {
                if (listener == null) {
                    return
                }
                // Transport failures arrive as FailureResponse wrapping the throwable, which keeps
                // them apart from server-side ErrorResponse.
                listener.onResult(FailureResponse<T>(responseThrowable))
            }

            /**
             * Async replies are forwarded only when status is 1000, wrapped as CancelResponse; any
             * other status produces no callback at all, so the listener hears nothing.
             */
            override fun onAsyncSuccess(o: T) {
                if (listener == null) {
                    return
                }
                val response = o as BaseResponse?
                val status = response!!.status
                if (status == 1000) {
                    listener.onResult(CancelResponse(o as T))
                }
            }
        }
    }

    /**
     * Java-facing forwarders: each passes its arguments unchanged to the matching requests method.
     */
    @JvmStatic
    fun listChooseQuotes(code: String?, listener: ResponseCallback<BaseListResponse<ChooseQuoteModel>>): CallRequest<BaseListResponse<ChooseQuoteModel>> {
        return requests.listChooseQuotesByCode(code, listener)
    }

    @JvmStatic
    fun queryIndicatorByQid(token: String?, qid: String?, qName: String?, listener: ResponseCallback<BaseObjectResponse<QueryIndicatorByQidModel>>): CallRequest<BaseObjectResponse<QueryIndicatorByQidModel>> {
        return requests.queryIndicatorByQid(token, qid, qName, listener)
    }

    /**
     * Forwards to updateStockRemind, which calls the service's updateIndicatorRemind endpoint.
     */
    @JvmStatic
    fun submitRemind(token: String?, qid: String?, qName: String?, time: String?, listener: ResponseCallback<BaseObjectResponse<String>>):
            CallRequest<BaseObjectResponse<String>> {
        return requests.updateStockRemind(token, qid, qName, time, listener)
    }

    @JvmStatic
    fun submitIndicatorRemind(token: String?, qid: String?, qName: String?, time: String?, signalList: List<SignalType>?,
                              listener: ResponseCallback<BaseObjectResponse<String>>): CallRequest<BaseObjectResponse<String>> {
        return requests.addIndicatorRemind(token, qid, qName, time, signalList, listener)
    }

    @JvmStatic
    fun getQuotesDetail(qid: String, listener: ResponseCallback<BaseObjectResponse<GetQuotesDetailModule>>):
        CallRequest<BaseObjectResponse<GetQuotesDetailModule>> {
        return requests.getQuotesDetailByQid(qid, listener)
    }

    /**
     * Forwards to deleteRemind, and so to the updateIndicatorStatus endpoint.
     */
    @JvmStatic
    fun updateRemind(token: String?, qid: String?, qName: String?, time: String?, listener: ResponseCallback<BaseObjectResponse<String>>):
            CallRequest<BaseObjectResponse<String>> {
        return requests.deleteRemind(token, qid, qName, time, listener)
    }

    /**
     * Inherits updateIndicatorRemind's rule that only the first signal's id is sent.
     */
    @JvmStatic
    fun updateIndicatorRemind(accessToken: String?, qid: String?, qName: String?, time: String?, signalList: List<SignalType>?,
                              listener: ResponseCallback<BaseObjectResponse<String>>): CallRequest<BaseObjectResponse<String>> {
        return requests.updateIndicatorRemind(accessToken, qid, qName, time, signalList, listener)
    }
}
