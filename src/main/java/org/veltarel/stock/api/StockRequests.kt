/*
 * Wraps the stock and quote endpoints behind static calls. Each public method builds a CallRequest
 * from StockApi or StockScanApi and passes it to one of three helpers that set the base URL.
 * dispatchRequest then attaches headers built from config.rtp and hands the call to GRequest
 * together with a per-request ResponseHandler. The handler turns the BaseResponse status or a
 * thrown error into SuccessResponse, ErrorResponse, FailureResponse or CancelResponse for the
 * listener. Every method except getHuShenCapital returns the call it created.
 */
package org.veltarel.stock.api

import com.veltarel.mvvm.CancelResponse
import com.veltarel.mvvm.FailureResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.Response
import com.veltarel.mvvm.ResponseCallback
import com.veltarel.mvvm.SuccessResponse

import org.ellalix.toast.AppContext
import org.veltarel.baseModule.netmodel.BaseListResponse
import org.veltarel.baseModule.netmodel.BaseObjectResponse
import org.veltarel.baseModule.netmodel.BaseResponse
import org.veltarel.finance.common.ServerUrls
import org.veltarel.finance.trade.modules.GetQuotesDetailModule
import org.veltarel.finance.trade.modules.TimeChartModule
import org.veltarel.finance.util.RequestHeaders
import org.veltarel.net.CallRequest
import org.veltarel.net.GRequest
import org.veltarel.net.GRequestConfig
import org.veltarel.net.exception.ResponseThrowable
import org.veltarel.net.protocol.OnResponseHandlerListener
import org.veltarel.netcrypto.NormalCrypto
import org.veltarel.stock.model.HotConceptOrIndustryModel
import org.veltarel.stock.model.PlateMemberModel
import org.veltarel.stock.model.StockCapitalDetailModel
import org.veltarel.stock.model.StockChangeListModel
import org.veltarel.stock.model.StockDistinguishModel
import org.veltarel.stock.model.StockGrailTransactionData
import org.veltarel.stock.model.StockHeatMapModel
import org.veltarel.stock.model.StockHotItemModel
import org.veltarel.stock.model.StockHotPlateQuoteModel
import org.veltarel.stock.model.StockHuShenCapitalData
import org.veltarel.stock.model.StockIPOCenterModel
import org.veltarel.stock.model.StockIndividualListModel
import org.veltarel.stock.model.StockNewStockCenterModel
import org.veltarel.stock.model.StockPlateTabDetailModel

class StockRequests {

    companion object {

        /**
         * Created once when the companion object is first touched, then shared by every request
         * method except identifyStock.
         */
        private val stockApi: StockApi = GRequest.getInstance().createService(StockApi::class.java)

        /**
         * Separate service interface used only by identifyStock, while the base URL still comes
         * from sendRequest.
         */
        private val stockService: StockScanApi = GRequest.getInstance().createService(StockScanApi::class.java)

        /**
         * Paging values stay strings and are passed to the API unchanged, so callers must format
         * them.
         */
        fun getHotConceptList(
            stockType: String,
            pageNum: String,
            pageSize: String,
            mpType: String,
            listener: ResponseCallback<BaseListResponse<HotConceptOrIndustryModel>>
        ): CallRequest<BaseListResponse<HotConceptOrIndustryModel>> {
            val call = stockApi.queryHotConceptOrIndustryList(stockType, pageNum, pageSize, mpType)
            sendRequest(call, listener)
            return call
        }

        /**
         * The token and base64 payload go to the scan endpoint unmodified, and the reply is routed
         * through the same status handling as the other stock calls.
         */
        fun identifyStock(
            accessToken: String,
            base64: String,
            listener: ResponseCallback<BaseListResponse<StockDistinguishModel>>
        ): CallRequest<BaseListResponse<StockDistinguishModel>> {
            val call = stockService.queryQuoteScan(accessToken, base64)
            sendRequest(call, listener)
            return call
        }

        fun getCapitalDetail(
            type: String,
            mpType: String,
            page: String,
            pageSize: String,
            listener: ResponseCallback<BaseListResponse<StockCapitalDetailModel>>
        ): CallRequest<BaseListResponse<StockCapitalDetailModel>> {
            val call = stockApi.queryStockCapitalDetail(type, mpType, page, pageSize)
            sendRequest(call, listener)
            return call
        }

        fun getPlateTabDetail(
            qid: String,
            listener: ResponseCallback<BaseObjectResponse<StockPlateTabDetailModel>>
        ): CallRequest<BaseObjectResponse<StockPlateTabDetailModel>> {
            val call = stockApi.queryStockIndividualShare(qid)
            sendRequest(call, listener)
            return call
        }

        /**
         * qid is not an API argument here; it reaches the request only through rtp, which
         * dispatchRequest uses as the key for building headers.
         */
        fun getTimeChartByDate(
            qid: String,
            createTime: String?,
            listener: ResponseCallback<BaseObjectResponse<TimeChartModule>>
        ): CallRequest<BaseObjectResponse<TimeChartModule>> {
            val call = stockApi.queryTimeChartByDate(createTime)
            // Must be set before dispatchRequest runs because the headers are built from rtp
            // there. For example, qid "600000" gives rtp "TimeChatByDate/600000".
            call.requestConfig.rtp = "TimeChatByDate/$qid"
            call.requestConfig.method = 0
            // This is the only request in this class that assigns a crypto, and it must be in
            // place before the call is invoked.
            call.crypto = NormalCrypto()
            // This request goes to the kline base URL rather than the stock server.
            sendRequestAlt(call, listener)
            return call
        }

        fun getTimeChart(
            qid: String,
            listener: ResponseCallback<BaseObjectResponse<TimeChartModule>>
        ): CallRequest<BaseObjectResponse<TimeChartModule>> {
            // The second argument is fixed at "1" for every caller, and the request goes to the
            // finance base URL.
            val call: CallRequest<BaseObjectResponse<TimeChartModule>> = stockApi.queryTimeChart(
                qid, "1"
            )
            sendRequestThird(call, listener)
            return call
        }

        fun getQuotesDetail(
            contractID: String?,
            listener: ResponseCallback<BaseObjectResponse<GetQuotesDetailModule>>
        ): CallRequest<BaseObjectResponse<GetQuotesDetailModule>> {
            // A null contractID is passed straight through, so this method adds no check.
            val call = stockApi.getQuotesDetail(contractID)
            sendRequestThird(call, listener)
            return call
        }

        fun getIndividualList(
            qid: String,
            listener: ResponseCallback<BaseObjectResponse<StockIndividualListModel>>
        ): CallRequest<BaseObjectResponse<StockIndividualListModel>> {
            val call = stockApi.querySharesPlateTabDetail(qid)
            sendRequest(call, listener)
            return call
        }

        fun getPlateTabInfo(
            qid: String,
            listener: ResponseCallback<BaseObjectResponse<StockPlateTabDetailModel>>
        ): CallRequest<BaseObjectResponse<StockPlateTabDetailModel>> {
            val call = stockApi.queryPlateTabDetail(qid)
            sendRequest(call, listener)
            return call
        }

        /**
         * Because the call is not returned, callers of this method cannot hold on to the request
         * once it is sent.
         */
        fun getHuShenCapital(listener: ResponseCallback<BaseListResponse<StockHuShenCapitalData>>) {
            val call = stockApi.queryStockCapital()
            sendRequest(call, listener)
        }

        fun getIpoCenter(
            type: Int,
            listener: ResponseCallback<BaseListResponse<StockIPOCenterModel>>
        ): CallRequest<BaseListResponse<StockIPOCenterModel>> {
            val call = stockApi.queryNewSharesByType(type)
            sendRequest(call, listener)
            return call
        }

        fun getIpoCenterList(listener: ResponseCallback<BaseListResponse<StockIPOCenterModel>>): CallRequest<BaseListResponse<StockIPOCenterModel>> {
            val call = stockApi.queryNewSharesListPage()
            sendRequest(call, listener)
            return call
        }

        fun getHotStockRank(
            queryType: String,
            pageNum: String,
            pageSize: String,
            exchangeType: String,
            listener: ResponseCallback<BaseListResponse<StockHotItemModel>>
        ): CallRequest<BaseListResponse<StockHotItemModel>> {
            val call = stockApi.queryStockListV2(queryType, pageNum, pageSize, exchangeType)
            sendRequest(call, listener)
            return call
        }

        fun getStockChangeList(listener: ResponseCallback<BaseListResponse<StockChangeListModel>>): CallRequest<BaseListResponse<StockChangeListModel>> {
            val call = stockApi.queryStockChange()
            sendRequest(call, listener)
            return call
        }

        fun getHotPlateQuotes(
            stockType: String,
            listener: ResponseCallback<BaseListResponse<StockHotPlateQuoteModel>>
        ): CallRequest<BaseListResponse<StockHotPlateQuoteModel>> {
            val call = stockApi.queryHotConceptOrIndustry(stockType)
            sendRequest(call, listener)
            return call
        }

        fun getNewStockCenter(listener: ResponseCallback<BaseObjectResponse<StockNewStockCenterModel>>): CallRequest<BaseObjectResponse<StockNewStockCenterModel>> {
            val call = stockApi.queryFrontPageNewShares()
            sendRequest(call, listener)
            return call
        }

        fun getGrailTransaction(
            tradeDay: String,
            listener: ResponseCallback<BaseObjectResponse<StockGrailTransactionData>>
        ): CallRequest<BaseObjectResponse<StockGrailTransactionData>> {
            val call = stockApi.queryStockGrail(tradeDay)
            sendRequest(call, listener)
            return call
        }

        fun getPlateMembers(
            qid: String,
            sort: String,
            listener: ResponseCallback<BaseListResponse<PlateMemberModel>>
        ): CallRequest<BaseListResponse<PlateMemberModel>> {
            val call = stockApi.queryPlateMemberList(qid, sort)
            sendRequest(call, listener)
            return call
        }

        fun getHeatMap(
            type: String,
            listener: ResponseCallback<BaseListResponse<StockHeatMapModel>>
        ): CallRequest<BaseListResponse<StockHeatMapModel>> {
            val call = stockApi.queryHomeStockPlate(type)
            sendRequest(call, listener)
            return call
        }

        /**
         * Default route, used by every request method except getTimeChartByDate, getTimeChart and
         * getQuotesDetail. It writes the stock server URL into the call's own config before
         * dispatch.
         */
        private fun <T> sendRequest(call: CallRequest<T>, listener: ResponseCallback<T>) {
            val config = call.requestConfig
            config.url = ServerUrls.stockServerUrl
            dispatchRequest(config, call, listener)
        }

        /**
         * Only getTimeChartByDate uses this route, which targets the kline API URL.
         */
        private fun <T> sendRequestAlt(
            call: CallRequest<T>,
            listener: ResponseCallback<T>
        ) {
            val config = call.requestConfig
            config.url = ServerUrls.klineApiUrl
            dispatchRequest(config, call, listener)
        }

        /**
         * getTimeChart and getQuotesDetail use this route, which targets the finance base URL.
         */
        private fun <T> sendRequestThird(
            call: CallRequest<T>,
            listener: ResponseCallback<T>
        ) {
            val config = call.requestConfig
            config.url = ServerUrls.stockBaseFinanceApiUrl
            dispatchRequest(config, call, listener)
        }

        /**
         * config is the same object as call.requestConfig, so the URL and headers written here are
         * carried by the call that GRequest invokes.
         */
        private fun <T> dispatchRequest(
            config: GRequestConfig,
            call: CallRequest<T>,
            listener: ResponseCallback<T>
        ) {
            // Any headers already on the config are replaced by a fresh set derived from rtp, so
            // rtp must be final before this line.
            config.headers = RequestHeaders.getInstance(AppContext.getContext())
                .buildHeaders(config.rtp)
            // Each request gets its own ResponseHandler wrapping its listener, so one call's
            // results never reach another listener.
            GRequest.getInstance().invokeHttpRequest(call, ResponseHandler(listener))
        }

        // Status 1000 marks a successful server response.
        class ResponseHandler<T>(private val callback: ResponseCallback<T>?) : OnResponseHandlerListener<T> {
            /**
             * With a null callback, the result is dropped without any further work.
             */
            override fun onSuccess(t: T) {
                if (callback == null) return
                // The cast requires the parsed body to be a BaseResponse subtype, otherwise it
                // throws.
                val response = t as BaseResponse
                val code = response.status
                val message = response.desc
                // Status 1000 delivers the whole body as SuccessResponse. Any other code, for
                // example 2001 with desc "x", becomes ErrorResponse(2001, "x"), and the body
                // itself is not passed on.
                if (code == 1000) {
                    callback.onResult(SuccessResponse(t as T))
                } else {
                    // The cast lets the ErrorResponse fit the generic Response<T> that onResult
                    // expects.
                    callback.onResult(ErrorResponse<T>(code, message) as Response<T>)
                }
            }

            /**
             * Called for failures that come with a ResponseThrowable rather than a parsed body, so
             * no status code is read here.
             */
            override fun onError(responseThrowable: ResponseThrowable) {
                if (callback == null) return
                // Transport and parse failures arrive as FailureResponse wrapping the throwable,
                // so listeners can tell them apart from a server-side status in ErrorResponse.
                callback.onResult(FailureResponse<T>(responseThrowable) as Response<T>)
            }

            /**
             * Unlike onSuccess, this path reports only status 1000 and wraps the body in
             * CancelResponse instead of SuccessResponse.
             */
            override fun onAsyncSuccess(t: T) {
                if (callback == null) return
                val response = t as BaseResponse
                // Non-1000 statuses are dropped here without any ErrorResponse, so the listener
                // hears nothing for them on this path.
                if (response.status == 1000) {
                    callback.onResult(CancelResponse(t as T))
                }
            }
        }
    }
}
