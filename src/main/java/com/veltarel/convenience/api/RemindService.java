/*
 * Declares the POST calls for three kinds of reminder, told apart by path prefix. Indicator
 * reminders use indicatorRemind/ and SwordIndicators/, price reminders use quoteRemind/, and stock
 * reminders use stockRemind/. Calls that return rows give a BaseListResponse. The others give a
 * BaseObjectResponse holding a String or Boolean, or a QueryIndicatorByQidModel for
 * queryQuoteIndicatorsByQid. Every call but queryQuoteIndicatorsByIndex and editStockRemind takes
 * an accessToken. Saving a reminder sends its conditions as a list named remindParamList:
 * QuoteNoticeItemParam for prices, SignalType for indicators and StockNoticeItemParam for stocks.
 */
package com.veltarel.convenience.api;

import com.veltarel.convenience.model.ChooseQuoteModel;
import com.veltarel.convenience.model.QueryIndicatorByQidModel;
import com.veltarel.convenience.model.QuoteNoticeItemParam;
import com.veltarel.convenience.model.StockNoticeItemParam;
import com.veltarel.convenience.model.StockRemindItemModelInfo;
import com.veltarel.convenience.model.indicator.IndicatorRemindItemModelInfo;
import com.veltarel.convenience.model.indicator.SignalType;

import java.util.List;

import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.net.CallRequest;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.netcrypto.MedalNetGateJsonCrypto;

@CRYPTO(MedalNetGateJsonCrypto.class)
public interface RemindService {
    /**
     * 搜索获取指标行情
     */
    @POST("SwordIndicators/queryQuoteIndicatorsListByIndex")
    CallRequest<BaseListResponse<ChooseQuoteModel>> queryQuoteIndicatorsByIndex(
            @Param("index") String index
    );

    /**
     * 投资助手指标列表
     *
     * @param accessToken 用户access
     * @param qid         品种id
     */
    @POST("indicatorRemind/getRemindList")
    CallRequest<BaseListResponse<IndicatorRemindItemModelInfo>> getIndicatorRemindList(
            @Param("accessToken") String accessToken,
            @Param("qid") String qid,
            @Param("type") String type
    );

    /**
     * 信号检测用户指标列表
     *
     * @param accessToken 用户access
     * @param qid         品种id
     */
    @POST("SwordIndicators/queryUsrIndicators")
    CallRequest<BaseListResponse<IndicatorRemindItemModelInfo>> queryUserIndicators(
            @Param("accessToken") String accessToken,
            @Param("qid") String qid,
            @Param("type") String type
    );

    /**
     * 更新指标的状态
     *
     * @param accessToken 用户access
     */
    @POST("SwordIndicators/updateIndicatorStatus")
    CallRequest<BaseObjectResponse<String>> updateIndicatorStatus(
            @Param("accessToken") String accessToken,
            @Param("id") String iId,
            @Param("cycleId") String cycleId,
            @Param("status") String status
    );

    /**
     * 添加指标
     *
     * @param accessToken 用户access
     */
    @POST("SwordIndicators/insertIndicator")
    CallRequest<BaseObjectResponse<String>> insertIndicator(
            @Param("accessToken") String accessToken,
            @Param("qid") String qId,
            @Param("cycleId") String cycleId,
            @Param("index") String stId,
            @Param("signalType") String signalType
    );

    /**
     * 删除指标提醒
     */
    @POST("SwordIndicators/deleteUsrIndicator")
    CallRequest<BaseObjectResponse<String>> deleteUserIndicator(
            @Param("accessToken") String accessToken,
            @Param("id") String indicatorId
    );

    /**
     * 获取报价提醒列表
     *
     * @param accessToken 用户access
     */
    @POST("quoteRemind/getRemindList")
    CallRequest<BaseListResponse<StockRemindItemModelInfo>> getQuoteRemindList(
            @Param("accessToken") String accessToken,
            @Param("qid") String qid
    );

    /**
     * 保存报价提醒
     *
     * @param accessToken 用户access
     */
    @POST("quoteRemind/save")
    CallRequest<BaseObjectResponse<String>> saveQuoteRemind(
            @Param("accessToken") String accessToken,
            @Param("qid") String qid,
            @Param("name") String name,
            @Param("currentPrice") String currentPrice,
            @Param("type") String type,
            @Param("buySell") String buySell,
            @Param("time") String time,
            @Param("remark") String remark,
            @Param("remindParamList") List<QuoteNoticeItemParam> remindParamList
    );

    /**
     * 保存指标提醒
     */
    @POST("indicatorRemind/save")
    CallRequest<BaseObjectResponse<String>> saveIndicatorRemind(
            @Param("accessToken") String accessToken,
            @Param("qid") String qId,
            @Param("cycleId") String cycleId,
            @Param("indexId") String stId,
            @Param("remindParamList") List<SignalType> remindParamList
    );

    /**
     * 添加股票提醒
     *
     * @param accessToken 用户access
     * @param qid         品种id
     */
    @POST("stockRemind/addV2")
    CallRequest<BaseObjectResponse<String>> addStockRemind(
            @Param("accessToken") String accessToken,
            @Param("qid") String qid,
            @Param("qName") String qName,
            @Param("time") String time,
            @Param("remindParamList") List<StockNoticeItemParam> remindParamList
    );

    /**
     * 查询股票提醒
     *
     * @param accessToken 用户access
     * @param qid         品种id
     */
    @POST("stockRemind/find")
    CallRequest<BaseListResponse<StockRemindItemModelInfo>> findStockRemind(
            @Param("accessToken") String accessToken,
            @Param("qid") String qid
    );

    /**
     * 编辑股票提醒
     *
     * @param id 提醒id
     */
    @POST("stockRemind/edit")
    CallRequest<BaseObjectResponse<Boolean>> editStockRemind(
            @Param("id") String id,
            @Param("time") String time,
            @Param("compare") String compare,
            @Param("point") String point,
            @Param("switchStatus") String switchStatus
    );

    /**
     * 更新价格提醒状态
     *
     * @param accessToken  用户access
     * @param id           提醒id
     * @param currentPrice 当前价格
     * @param time         设置时间
     * @param floatPoint   设置点数
     */
    @POST("quoteRemind/update")
    CallRequest<BaseObjectResponse<Boolean>> updateQuoteRemind(
            @Param("accessToken") String accessToken,
            @Param("id") String id,
            @Param("currentPrice") String currentPrice,
            @Param("status") String status,
            @Param("type") String type,
            @Param("time") String time,
            @Param("buySell") String buySell,
            @Param("point") String point,
            @Param("floatPoint") String floatPoint
    );

    /**
     * 更新指标提醒
     *
     * @param accessToken 用户access
     * @param id          提醒id
     */
    @POST("indicatorRemind/update")
    CallRequest<BaseObjectResponse<String>> updateIndicatorRemind(
            @Param("accessToken") String accessToken,
            @Param("id") String id,
            @Param("cycleId") String cycleId,
            @Param("status") String status);

    /**
     * 删除报价提醒
     */
    @POST("quoteRemind/del")
    CallRequest<BaseObjectResponse<Boolean>> deleteQuoteRemind(
            @Param("accessToken") String accessToken,
            @Param("ids") List<String> ids
    );

    /**
     * 删除股票提醒
     *
     * @param accessToken 用户access
     * @param idsStr      这里是string
     */
    @POST("stockRemind/del")
    CallRequest<BaseObjectResponse<Boolean>> deleteStockRemind(
            @Param("accessToken") String accessToken,
            @Param("idsStr") String idsStr
    );

    /**
     * 删除提醒
     */
    @POST("indicatorRemind/del")
    CallRequest<BaseObjectResponse<String>> deleteIndicatorRemind(
            @Param("accessToken") String accessToken,
            @Param("ids") List<String> ids
    );

    /**
     * 依据品种指标来获取不同周期下的指标状态
     */
    @POST("SwordIndicators/queryQuoteIndicatorsListByQid")
    CallRequest<BaseObjectResponse<QueryIndicatorByQidModel>> queryQuoteIndicatorsByQid(
            @Param("accessToken") String accessToken,
            @Param("qid") String qid,
            @Param("index") String stid
    );
}
