/*
 * Loads a plate's tab detail for the stored plate code and publishes the raw response through
 * liveData, after first deriving display strings for its capital flow. setPlateCode must supply a
 * non-empty code before loadData; a null or empty code short-circuits to a FailureResponse and no
 * request is made. On a success that carries data, computeCapitalFlow runs before liveData is set,
 * so an observer reacting to that success can already read capitalFlow. Cancelled responses are
 * dropped and never reach observers.
 */
package org.veltarel.stock.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.veltarel.mvvm.BaseMvmViewModel
import com.veltarel.mvvm.CancelResponse
import com.veltarel.mvvm.FailureResponse
import com.veltarel.mvvm.Response
import com.veltarel.mvvm.ResponseCallback
import com.veltarel.mvvm.SuccessResponse
import org.ellalix.toast.AppContext
import org.ellalix.toast.NumberUtils
import org.veltarel.baseModule.netmodel.BaseObjectResponse
import org.veltarel.stock.api.StockRequests
import org.veltarel.stock.model.CapitalFlowDataAdapter
import org.veltarel.stock.model.StockPlateTabDetailModel
import org.veltarel.stock.quote.PriceUtils
import org.veltarel.stock.quote.Unit
import org.veltarel.stock.quote.UnitHundredMillion
import org.veltarel.stock.quote.UnitTenThousand

/**
 * 板块详情：资金流向数据 ViewModel
 */
class StockCapitalDetailViewModel : BaseMvmViewModel(AppContext.getContext()) {

    /**
     * Starts empty, so loadData reports failure until setPlateCode supplies a non-empty code.
     */
    private var plateCode: String? = ""

    fun setPlateCode(plateCode: String?) {
        this.plateCode = plateCode
    }

    val liveData: MutableLiveData<Response<BaseObjectResponse<StockPlateTabDetailModel>>> by lazy {
        MutableLiveData<Response<BaseObjectResponse<StockPlateTabDetailModel>>>()
    }

    /**
     * 请求板块 tab 详情接口，获取资金流向数据
     */
    fun loadData() {
        if (TextUtils.isEmpty(plateCode)) {
            // A failure wrapping a bare Throwable tells observers the code is missing.
            liveData.value = FailureResponse(Throwable())
            return
        }

        // The non-null assertion holds because TextUtils.isEmpty returned false, which rules out
        // null.
        val call = StockRequests.getPlateTabDetail(plateCode!!, object : ResponseCallback<BaseObjectResponse<StockPlateTabDetailModel>> {
            override fun onResult(result: Response<BaseObjectResponse<StockPlateTabDetailModel>>) {
                // Cancelled calls leave liveData untouched, so observers see neither a value nor
                // an error.
                if (result is CancelResponse) return
                // capitalFlow is recomputed only here; on failures or a null payload it keeps its
                // previous value.
                if (result is SuccessResponse && result.data.data != null) {
                    computeCapitalFlow(result.data.data)
                }
                liveData.value = result
            }
        })
        addRequest(call)
    }

    //-------------------------------

    var capitalFlow: CapitalFlowDataAdapter? = null
        /**
         * Written only by computeCapitalFlow; it stays null until a successful load that carries
         * capital data.
         */
        private set

    /**
     * 计算资金流向
     */
    private fun computeCapitalFlow(model: StockPlateTabDetailModel) {
        // Without a capital block nothing is computed, and capitalFlow keeps whatever it held
        // before.
        model.stockPlateCapital?.let { stockPlateCapital ->
            val flowInVeryBigBill = NumberUtils.parseDoubleClean(stockPlateCapital.flowInVeryBigBill)
            val flowInBigBill = NumberUtils.parseDoubleClean(stockPlateCapital.flowInBigBill)
            val flowInMediumBill = NumberUtils.parseDoubleClean(stockPlateCapital.flowInMediumBill)
            val flowInSmallBill = NumberUtils.parseDoubleClean(stockPlateCapital.flowInSmallBill)
            val flowOutVeryBigBill = NumberUtils.parseDoubleClean(stockPlateCapital.flowOutVeryBigBill)
            val flowOutBigBill = NumberUtils.parseDoubleClean(stockPlateCapital.flowOutBigBill)
            val flowOutMediumBill = NumberUtils.parseDoubleClean(stockPlateCapital.flowOutMediumBill)
            val flowOutSmallBill = NumberUtils.parseDoubleClean(stockPlateCapital.flowOutSmallBill)

            // The smallest and largest absolute amounts across all eight inflow and outflow
            // buckets decide which unit is shown.
            val minAbsFlow: Double = PriceUtils.minAbsValue(true, flowInVeryBigBill, flowInBigBill,
                flowInMediumBill, flowInSmallBill,
                flowOutVeryBigBill, flowOutBigBill,
                flowOutMediumBill, flowOutSmallBill)
            val maxAbsFlow: Double = PriceUtils.maxAbsValue(
                true, flowInVeryBigBill, flowInBigBill,
                flowInMediumBill, flowInSmallBill,
                flowOutVeryBigBill, flowOutBigBill,
                flowOutMediumBill, flowOutSmallBill)
            // Hundred-million is chosen only when minAbsFlow reaches UnitTenThousand.factor and
            // maxAbsFlow reaches UnitHundredMillion.factor. Otherwise ten-thousand is used, even
            // when one bucket is huge but another falls below the ten-thousand factor.
            val doUnit: Unit = if (minAbsFlow >= UnitTenThousand.factor && maxAbsFlow >= UnitHundredMillion.factor)
                UnitHundredMillion else UnitTenThousand
            // Each amount is divided by the chosen unit's factor and formatted to two decimals.
            // The order is fixed: four inflow buckets from very big to small, then the four
            // outflow buckets in the same order.
            capitalFlow = CapitalFlowDataAdapter(doUnit,
                NumberUtils.formatDecimal(flowInVeryBigBill / doUnit.factor, 2, false),
                NumberUtils.formatDecimal(flowInBigBill / doUnit.factor, 2, false),
                NumberUtils.formatDecimal(flowInMediumBill / doUnit.factor, 2, false),
                NumberUtils.formatDecimal(flowInSmallBill / doUnit.factor, 2, false),
                NumberUtils.formatDecimal(flowOutVeryBigBill / doUnit.factor, 2, false),
                NumberUtils.formatDecimal(flowOutBigBill / doUnit.factor, 2, false),
                NumberUtils.formatDecimal(flowOutMediumBill / doUnit.factor, 2, false),
                NumberUtils.formatDecimal(flowOutSmallBill / doUnit.factor, 2, false))
        }
    }
}
