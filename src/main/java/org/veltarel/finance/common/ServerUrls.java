/*
 * Collects server hosts, API base paths and web page addresses as public mutable static strings.
 * Hosts come first, and derived URLs are concatenated from them once, when the class is
 * initialized, in the order written. Reassigning a host afterwards does not change any derived URL
 * already built from it, so code that switches hosts must also reassign the derived fields it
 * uses. Many entries are complete literals that depend on no host field.
 */
package org.veltarel.finance.common;

/**
 * 服务器地址管理类
 */
public class ServerUrls {

    public static boolean logEnabled = true;

    /**
     * Host fields must stay above every derived field that concatenates them, since Java rejects a
     * forward reference by simple name in a static field initializer.
     */
    public static String jinHost = "https://jin.finhub.example";

    public static String ijyHost = "https://ijy.finhub.example";
    public static String apigwHost = "https://apigw.finhub.example";
    public static String ajinHost = "https://ajin.finhub.example";
    public static String ttradeHost = "https://ttrade.finhub.example";
    public static String ghtradeHost = "https://ghtrade.finhub.example";
    public static String bocHost = "https://boc.finhub.example";
    public static String advHost = "https://adv.finhub.example";
    public static String collectHost = "https://collect.finhub.example";
    public static String cmsgHost = "https://cmsg.finhub.example";
    public static String searchHost = "https://search.finhub.example";
    public static String bankListUrl = "https://c.finweb.example/api/bankList.json";
    public static String kHost = "https://k.finhub.example";
    public static String stockApiHost = "https://stockapi.finhub.example";

    public static String apigwAltHost = "https://apigw.finhub.example";

    /**
     * Socket addresses are host and port pairs with no scheme.
     */
    public static String quoteSocketAddress = "203.0.113.10:1235";

    public static String secondSocketAddress = "203.0.113.11:9020";

    /**
     * Unlike the other hosts this one ends with a slash, so a path appended to it must not start
     * with one.
     */
    public static String dcHost = "https://dc.finweb.example/";


    /**
     * URLs ending in a question mark expect the caller to append query parameters directly, with
     * no leading separator.
     */
    public static String quoteApiUrl = jinHost + "/FinanceQuoteServer/client.action?";
    public static String quoteApiV2Url = jinHost + "/FinanceQuoteServer/clientV2.action?";
    public static String tradingCircleUrl = ijyHost + "/FinanceTradingCircle/client.action/";
    /**
     * Ends with a slash, and the account, captcha and cancel URLs are built by appending relative
     * paths to it.
     */
    public static String userServerUrl = ajinHost + "/UserWebServer/";
    // 账户状态（安全码短信）接口，在用户服务下
    public static String accountStatusUrl = userServerUrl;
    // 注销账户的H5页面（用户服务下）
    public static String ACCOUNT_CANCEL_URL = userServerUrl + "accountCancel.html";
    public static String financeBaseApiUrl = apigwHost + "/BaseServer/FinanceBaseApi/";
    public static String stockFinanceApiUrl = apigwHost+"/StockBaseServer/FinanceBaseApi/";
    public static String stockServerUrl = apigwHost+"/StockBaseServer/";
    public static String stockSearchUrl = apigwHost + "/StockSearchInterface/";
    /**
     * Same string as stockFinanceApiUrl, built the same way from apigwHost.
     */
    public static String stockBaseFinanceApiUrl = apigwHost + "/StockBaseServer/FinanceBaseApi/";
    public static String klineApiUrl = stockApiHost + "/KLineAPI/api/";
    /**
     * A literal rather than derived from apigwHost, though it holds the same prefix as
     * stockServerUrl.
     */
    public static String stockBaseServerUrl = "https://apigw.finhub.example/StockBaseServer/";
    public static String secondaryPageUrl = apigwHost + "/BaseServer/secondaryPage/";
    /**
     * klineUrl and klineApiUrl share the same path but sit on different hosts.
     */
    public static String klineUrl = kHost + "/KLineAPI/api/";
    public static String klineConfigUrl = kHost + "/KLineAPI/api/config/";

    public static String advertisingUrl = advHost + "/Advertising/api/";
    public static String userInfoUrl = collectHost + "/User_info?";
    public static String msgUrl = cmsgHost + "/MsgServer/msg?";
    public static String msgDetailListUrl = cmsgHost + "/MsgServer/msg/getDetailList?";
    public static String msgServerUrl = cmsgHost + "/MsgServer/";
    public static String clusteringSearchUrl = searchHost + "/ClusteringSearch/search/";
    public static String tradeApiUrl = ttradeHost + "/Trade/api/";
    public static String tradeTdUrl = ttradeHost + "/Trade/td/";
    public static String tdServerUrl = ghtradeHost + "/td/";
    public static String apiServerUrl = ghtradeHost + "/api/";

    public static String bocAccumulationGoldUrl = bocHost + "/BOCAccumulationGold/";

    /**
     * 课程服务
     */
    public static String courseInfoUrl = apigwHost + "/CoursesServer/courseInfo/";

    /**
     * 期货套利
     */
    public static String futuresArbitrageUrl = apigwHost+"/FuturesArbitrage/";

    /**
     * 视频服务
     */
    public static String videoUrl = apigwHost + "/VideoServer/video/";

    /**
     * 大数据后台收集地址
     */
    public static String userDataCollectionUrl = apigwHost + "/UserDataCollection/";

    public static String advLoadPageUrl = advHost + "/Advertising/loadpage?";

    // 验证码
    public static String captchaImageUrl = userServerUrl + "captcha/getImage?account=";
    public static String captchaImageByTokenUrl = userServerUrl + "captcha/getImageByAccessToken?accessToken=";
    /**
     * Built from tradeTdUrl, so it lives on the trading host rather than the user service.
     */
    public static String tdCaptchaUrl = tradeTdUrl + "TDCaptcha?account=";


    public static String imHost = "https://im.finweb.example/";

    /*H5*/

    public static String tradeStrategy2Url = "https://act.finweb.example/mock-trading/trade-strategy-2/index.html";
    /**
     * Page addresses from here on are literals and do not follow any host field reassignment.
     */
    public static String tradeStrategyWavesUrl = "https://act.finweb.example/mock-trading/trade-strategy-waves/index.html";

    public static String swordTargetUrl = "https://act.finweb.example/sword-target/#/SwordIndex";

    public static String knifeTargetUrl = "https://act.finweb.example/sword-target/#/KnifeIndex";

    public static String cgListUrl = "https://act.finweb.example/cg/listNew/index.html";

    // 付费指标介绍页
    public static String cgIndicatorUrl = "https://act.finweb.example/indicator/cg/index.html";
    public static String xIndicatorUrl = "https://act.finweb.example/indicator/x/index.html";
    public static String ytjIndicatorUrl = "https://act.finweb.example/indicator/ytj/index.html";
    public static String tldIndicatorUrl = "https://act.finweb.example/indicator/tld/index.html";

    public static String payOrderUrl = "https://pay.finweb.example/pay/order";

    // 数据说明
    public static String dataIllustrateUrl = "https://act.finweb.example/agreement/data-illustrate/index.html";
    // vip等级
    public static String vipLevelUrl = "https://act.finweb.example/vipLevel/#/";

    public static String goldPayUrl = "https://act.finweb.example/gold-pay/index.html";

    public static String qualificationUrl = "https://act.finweb.example/authentication/qualification.html";

    public static String circleOrderApplyUrl = "https://act.finweb.example/circleOrder/circleOrderApply/";

    public static String talnetApplyUrl = "https://talnet.finweb.example/apply/";

    public static String myIncomeUrl = "https://act.finweb.example/my-income/#/";

    public static String authenticationUrl = "https://act.finweb.example/authentication/index.html";

    public static String jyqRuleUrl = "https://finweb.example/jyq_rule.html";

    /**
     * Same page as circleOrderApplyUrl with fixed query parameters already attached.
     */
    public static String circleOrderApplyInfoUrl = "https://act.finweb.example/circleOrder/circleOrderApply/?type=1&source=info";

    /**
     * The agreement URLs embed a fixed path segment that must be kept exactly as written.
     */
    public static String agreementUrl = "https://ag.finweb.example/agreement/a5730221dad1eae72b38e664cd5deb060a5fdccd/index.html";

    public static String shopUrl = "https://shop.finhub.example/";

    /**
     * A few pages, such as this one, use plain http rather than https.
     */
    public static String futuresGameUrl = "http://act.finweb.example/futures-game/#/";

    public static String brokerFuturesJsonUrl = "https://c.finweb.example/broker/futures.json";

    public static String goShopUrl = "https://act.finweb.example/empty/go-shop";

    public static String payUrl = "https://pay.finweb.example/pay/";

    public static String agreementTwoUrl = "https://ag.finweb.example/agreement/622749616e6c1a7952b58b3c86f0c459856c8ed2/index.html";

    public static String collegeCourseUrl = "http://act.finweb.example/college-h5/#/courseIntroduce";

    public static String collegeUrl = "http://act.finweb.example/college-h5/#/";

    /**
     * URLs ending in an equals sign, such as this one, expect the caller to append an id value
     * directly.
     */
    public static String communityUrl = "https://act.finweb.example/community/#/?bullId=";//社区H5

    public static String aqUrl = "https://aq.finweb.example/#/";

    public static String videoShareUrl = "https://act.finweb.example/video-share/#/";//视频分享H5

    public static String badgeUrl = "https://act.finweb.example/badge/index.html#/?uid=";//徽章

    public static String postDetailUrl = "https://act.finweb.example/post-detail/index.html?id=";//帖子详情
    public static String quoteF10Url = "https://act.finweb.example/quote-f10/#/?id=";//行情F10
    /**
     * Ends with a slash so callers can append a further path.
     */
    public static String openAccountUrl = "http://act.finweb.example/activity/stock/openAccount/"; // 开户


}
