package org.veltarel.finance.quotes.api;

import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.detail.module.TradePriceModel;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.quotes.list.module.InternationalQuoteModel;
import org.veltarel.finance.quotes.list.module.TypeBean;
import org.veltarel.finance.quotes.module.AllRemindItemModelInfo;
import org.veltarel.finance.quotes.module.BuyAndSellRatioData;
import org.veltarel.finance.quotes.module.FundFlowModel;
import org.veltarel.finance.quotes.module.FutureMainQuoteRankModule;
import org.veltarel.finance.quotes.module.HotQuoteModel;
import org.veltarel.finance.quotes.module.MainFutureExchangeData;
import org.veltarel.finance.quotes.module.QuoteTypeData;
import org.veltarel.finance.quotes.module.TDDistributeData;
import org.veltarel.finance.trade.modules.TimeChartModule;
import org.veltarel.net.CallRequest;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.netcrypto.BaseServerNetGateCrypto;

@CRYPTO(BaseServerNetGateCrypto.class)
public interface QuoteApi {

    /**
     * 获取行业期货交易所
     * @return 行业期货交易所列表数据
     */
    @POST("queryExchangeInstrumentList")
    public CallRequest<BaseObjectResponse<MainFutureExchangeData>> getExchangeInstruments();

    /**
     * 持仓多空比列表数据
     * @param tradeDate 日期 目前传空, 按照 tradeDate == null 的业务处理
     * @return 持仓多空比列表
     */
    @POST("queryMainPositionLongShortRatio")
    CallRequest<BaseObjectResponse<BuyAndSellRatioData>> getLongShortRatio(@Param("tradeDate") String tradeDate);

    /**
     * 走势 分钟线
     * @param qid 行情标识
     * @param type 分钟线类型
     * @return 走势V4
     */
    @POST("TimeChartV4")
    CallRequest<BaseObjectResponse<TimeChartModule>> getTimeChartV4(@Param("qid") String qid, @Param("type") String type);

    /**
     * 期货行情
     *
     * @param types 行情类型
     * @param childId 子类型
     * @param industryCode 行业编码
     * @param hasMain     主力商品合约 true/false
     * @return 期货行情
     */
    @POST("TypeQuotes")
    CallRequest<BaseObjectResponse<QuoteTypeData>> getQuoteTypes(@Param("type") String types, @Param("childId") String childId,
                                                                 @Param("induCode") String industryCode, @Param("isMain") String hasMain);


    /**
     * 国内商品期货 > 大类 > 主力合约 > 主力涨跌和排名
     * @return 大类主力合约
     */
    @POST("futureMainQuoteRank")
    CallRequest<BaseObjectResponse<FutureMainQuoteRankModule>> getMainQuoteRank();

    /**
     * 期货 国内商品热门
     * @param baseKey 关联商品id
     * @return 国内商品热门
     */
    @POST("futuresHot")
    CallRequest<BaseObjectResponse<HotQuoteModel>> getHotQuotes(@Param("type") String baseKey);

    /**
     * 实时成交记录
     *
     * @param qid 行情标识
     * @param id 其他id
     * @return 成交记录
     */
    @POST("GetRealTimeQuote")
    CallRequest<BaseListResponse<TradeRecordModule>> getRealTimeQuote(@Param("qid") String qid, @Param("id")String id);


    /**
     * 获取行情分类信息
     */
    @POST("GetQuoteTypesV3")
    CallRequest<BaseListResponse<TypeBean>> getQuoteTypesV3();

    /**
     * 获取资金流向
     * @param bussitype 类型
     * @return 资金流向
     */
    @POST("getCapitalCalculate")
    CallRequest<BaseObjectResponse<FundFlowModel>> getCapitalCalculate(@Param("type")String bussitype);

    /**
     * 获取提醒数据
     *
     * @param quotesID 行情id
     * @return 提醒数据
     */
    @POST("stockRemind/find")
    CallRequest<BaseListResponse<AllRemindItemModelInfo>> findStockRemind(@Param("accessToken") String accessToken, @Param("qid") String quotesID);

    /**
     * 提供买卖双方比例参与人信息
     * @return 买卖双方比例及参与人信息
     */
    @POST("querySellOrBuyDistribute")
    CallRequest<BaseObjectResponse<TDDistributeData>> getSellOrBuyDistribute();

    /**
     * 特定请求行情信息
     *
     * @return 请求行情信息
     */
    @POST("GetBatchQuotes")
    CallRequest<BaseListResponse<QuotesBean>> getBatchQuotes(@Param("ids") String ids);

    /**
     * 国际商品期货 外盘期货
     *
     * @return 商品期货
     */
    @POST("getFuturesInternational")
    CallRequest<BaseListResponse<InternationalQuoteModel>> getFuturesInternational();

    /**
     * 获取小数行情
     *
     * @return 小数行情
     */
    @POST("GetFractionalPrice")
    CallRequest<BaseObjectResponse<TradePriceModel>> getFractionalPrice(@Param("qid") String qid);

    /**
     * 国际行情外汇期货索引
     * @return 国际行情外汇期货索引
     */
    @POST("getFinanceInternational")
    CallRequest<BaseListResponse<InternationalQuoteModel>> getFinanceInternational();
}
