/*
 * Declares the stock HTTP calls as annotated interface methods. For each method, the annotation
 * gives the method and path, and each @Param names the request key. The return type says whether
 * the reply body is a list (BaseListResponse) or a single object (BaseObjectResponse) of the given
 * model. Every call returns a CallRequest wrapping that response type.
 */
package org.veltarel.stock.api;

import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.TimeChartModule;
import org.veltarel.net.CallRequest;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.GET;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.netcrypto.StockServerNetGateCrypto;
import org.veltarel.stock.model.HotConceptOrIndustryModel;
import org.veltarel.stock.model.PlateMemberModel;
import org.veltarel.stock.model.StockCapitalDetailModel;
import org.veltarel.stock.model.StockChangeListModel;
import org.veltarel.stock.model.StockGrailTransactionData;
import org.veltarel.stock.model.StockHeatMapModel;
import org.veltarel.stock.model.StockHotItemModel;
import org.veltarel.stock.model.StockHotPlateQuoteModel;
import org.veltarel.stock.model.StockHuShenCapitalData;
import org.veltarel.stock.model.StockIPOCenterModel;
import org.veltarel.stock.model.StockIndividualListModel;
import org.veltarel.stock.model.StockNewStockCenterModel;
import org.veltarel.stock.model.StockPlateTabDetailModel;

@CRYPTO(StockServerNetGateCrypto.class)
public interface StockApi {

    /**
     * 查询热门概念或行业
     */
    @POST("stock/queryHotConceptOrIndustryList")
    CallRequest<BaseListResponse<HotConceptOrIndustryModel>> queryHotConceptOrIndustryList(
            @Param("stockType") String stockType, @Param("pageNum") String pageNum,
            @Param("pageSize") String pageSize, @Param("mpType") String mpType);

    /**
     * 查询新股页面数据
     */
    @POST("stock/queryNewSharesListPage")
    CallRequest<BaseListResponse<StockIPOCenterModel>> queryNewSharesListPage();

    /**
     * type is sent as an int, while every other parameter in this interface is a String; the reply
     * shares StockIPOCenterModel with queryNewSharesListPage.
     */
    @POST("stock/queryNewSharesByType")
    CallRequest<BaseListResponse<StockIPOCenterModel>> queryNewSharesByType(@Param("type") int type);

    /**
     * Paged list: pageNum and pageSize travel as strings, so callers must turn numeric page values
     * into text.
     */
    @POST("stock/queryStockListV2")
    CallRequest<BaseListResponse<StockHotItemModel>> queryStockListV2(@Param("queryType") String queryType,
                                                                      @Param("pageNum") String pageNum,
                                                                      @Param("pageSize") String pageSize,
                                                                      @Param("exchangeType") String exchangeType);

    @POST("stock/queryStockGrail")
    CallRequest<BaseObjectResponse<StockGrailTransactionData>> queryStockGrail(@Param("tradeDay") String day);

    /**
     * Takes no parameters and returns the whole list, unlike queryStockCapitalDetail below, which
     * is paged.
     */
    @POST("stock/queryStockCapital")
    CallRequest<BaseListResponse<StockHuShenCapitalData>> queryStockCapital();

    @POST("stock/queryStockChange")
    CallRequest<BaseListResponse<StockChangeListModel>> queryStockChange();


    /**
     * 详情个股
     */
    @POST("/stock/queryStockIndividualShare")
    CallRequest<BaseObjectResponse<StockPlateTabDetailModel>> queryStockIndividualShare(@Param("qid") String qid);

    /**
     * 股票详情查询板块
     */
    @POST("stock/querySharesPlateTabDetail")
    CallRequest<BaseObjectResponse<StockIndividualListModel>> querySharesPlateTabDetail(@Param("qid") String qid);

    /**
     * Uses the same qid key as the two calls above and replies with a single
     * StockPlateTabDetailModel, the type queryStockIndividualShare also returns.
     */
    @POST("stock/queryPlateTabDetail")
    CallRequest<BaseObjectResponse<StockPlateTabDetailModel>> queryPlateTabDetail(@Param("qid") String qid);

    /**
     * 查询首页新股
     */
    @POST("stock/frontPageNewShares")
    CallRequest<BaseObjectResponse<StockNewStockCenterModel>> queryFrontPageNewShares();

    /**
     * The plate's qid and the sort order are both sent as plain strings.
     */
    @POST("stock/queryPlateMemberList")
    CallRequest<BaseListResponse<PlateMemberModel>> queryPlateMemberList(@Param("qid") String qid, @Param("sort") String sort);

    /**
     * 查询分时线
     */
    @POST("TimeChartV4")
    CallRequest<BaseObjectResponse<TimeChartModule>> queryTimeChart(@Param("qid") String qid, @Param("type") String type);

    /**
     * The only call issued as GET; it sends just date and shares the TimeChartModule reply type
     * with queryTimeChart.
     */
    @GET("")
    CallRequest<BaseObjectResponse<TimeChartModule>> queryTimeChartByDate(@Param("date") String date);

    /**
     * Java names differ from the wire keys here: the argument named qid is sent as type and
     * platetype as mpType, so match callers by position and key, not by parameter name.
     */
    @POST("stock/queryStockCapitalDetail")
    CallRequest<BaseListResponse<StockCapitalDetailModel>> queryStockCapitalDetail(@Param("type") String qid,
                                                      @Param("mpType") String platetype,
                                                      @Param("pageNum") String pageNum,
                                                      @Param("pageSize") String pageSize);

    /**
     * 查询热门板块行情
     */
    @POST("stock/queryHotConceptOrIndustry")
    CallRequest<BaseListResponse<StockHotPlateQuoteModel>> queryHotConceptOrIndustry(@Param("stockType") String stockType);

    /**
     * Uses the same type key as queryNewSharesByType, but sends it as a string; the
     * StockHeatMapModel items are the type the heat-map tab binding renders.
     */
    @POST("stock/queryHomeStockPlate")
    CallRequest<BaseListResponse<StockHeatMapModel>> queryHomeStockPlate(@Param("type") String type);

    /**
     * Like TimeChartV4, this path has no stock/ prefix; id is the only parameter.
     */
    @POST("GetQuotesDetail")
    CallRequest<BaseObjectResponse<GetQuotesDetailModule>> getQuotesDetail(@Param("id") String id);
}
