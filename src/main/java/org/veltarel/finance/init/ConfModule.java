/*
 * Holds app configuration values received from the server, with field initializers as defaults.
 * Two fields take their JSON names from @SerializedName rather than from the field name. Small
 * helper methods turn numeric or string switches into booleans by comparing against one fixed
 * value, so anything other than that value, including null for the string switches, reads as off.
 */
package org.veltarel.finance.init;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.finance.trade.modules.ConfigListModule;

public class ConfModule extends BaseModel {
    public String guideConfig = "";//引导页内容
    public int quickEntryRowsConfig = 2;
    public String custServConfig;//客服入口配置
    public String cowOpen;
    public String postOpen;
    public String opearteConfig;
    public String aAdGoldConfig;   // A股贵金属
    public String cardConfig;    //券商贵金属
    public String communityVideo;      //视频社区
    public String communityVideo_Android;      //视频社区
    public String new_future_control;
    public String sp_channels;
    public String strongFlat;
    /**
     * 行情协议，默认tcp
     */
    public String quote_protocol = "tcp";
    /**
     * 内嵌浏览器引擎类型，x5表示使用x5内核
     */
    public String browser_engine = "x5";

    /**
     * The JSON key "compressed_quote_tcp_ip" fills quote_tcp_ip; a key named quote_tcp_ip in the
     * payload does not bind to this field.
     */
    @SerializedName("compressed_quote_tcp_ip")
    /**
     * tcp服务地址
     */
    public String quote_tcp_ip = "";
    public String msg_tcp_ip = "";
    public int maxQuotesSize = 26;//行情榜单上限
    public int quotesRefreshInterval = 5;//间隔刷新时间

    /**
     * Filled from the JSON key "indexButtonSwitch".
     */
    @SerializedName("indexButtonSwitch")
    public int hasQuickEntry = 0;

    /**
     * 充值提现功能开关
     */
    public int icbcRechargeWithdrawAbilitySwitch = 0;
    /**
     * APP下载地址
     */
    public String icbcAppDownloadUrl = "";
    /**
     * 客服QQ
     */
    public String supportQQ = "";
    /**
     * 客户服务热线
     */
    public String supportPhone = "";
    public String hot_search = "";
    /**
     * 开通提示信息
     */
    public String openAccountDesc = "";
    /**
     * 签约页面地址
     */
    public String goldSignedUrl = "";
    /**
     * 开通页面地址
     */
    public String openAccountUrl = "";
    public String tradeImage = "";
    /**
     * Read by isTcpLogoutOpen, where only 1 means on.
     */
    public int isOffline = 0;

    /**
     * 跳转webview各入口开关状态
     */
    public int mineJumpSwitch = 0;
    /**
     * 对应入口名称
     */
    public String mineJumpName = "";
    public String mineJumpAction = "";
    /**
     * 有标题webview的url地址
     */
    public String mineJumpUrl = "";
    /**
     * 标题入口栏目
     */
    public ArrayList<ConfigListModule> jumpConfigList;
    /**
     * 标题入口栏，时间戳
     */
    public String mineJumpUpdateTime = "0";
    public int launchTime;

    /**
     * 快速开仓底部弹窗设置浮动的开关
     */
    public int tradeTDFloatSwitch = 1;

    public String tags = "";

    /**
     * 交易列表页顶部金融风险提示语
     */
    public String transactionPageFinancialRiskTips = "";
    /**
     * 交易列表页顶部金融风险提示语
     */
    public String transactionPageFinancialRiskTips_ICBC = "";
    /**
     * 交易列表页顶部金融风险提示语
     */
    public String transactionPageFinancialRiskTips_JLJ = "";
    /**
     * 交易列表页顶部金融风险提示语
     */
    public String transactionPageFinancialRiskTips_GX = "";

    /**
     * 大咖动态文案
     */
    public String celebrityDynamicsName = "";

    /**
     * 控制期货入口，默认0
     */
    public int futuresTradeSwitch = 0;

    /**
     * 客服评价中差评理由
     */
    public String customerServiceEvaluationBadEvaluateReason = "\u56de\u590d\u592a\u6162&\u5bf9\u4e1a\u52a1\u4e0d\u4e86\u89e3&\u670d\u52a1\u6001\u5ea6\u5dee&\u95ee\u9898\u6ca1\u6709\u5f97\u5230\u89e3\u51b3";

    /**
     * tcp注销功能是否开启
     */
    public boolean isTcpLogoutOpen(){
        // Only the value 1 counts as open; 0 or 2 both give false.
        return isOffline == 1;
    }

    /**
     * 客服评价不再触发时间
     */
    public long customerServiceEvaluationNoLongerTriggersTime;
    /**
     * 客服评价自动弹窗时间
     */
    public long customerServiceEvaluationAutoWindowTime;
    /**
     * 客服评价单次客服周期
     */
    public long customerServiceSingleServiceCycle;

    /**
     * 首页图标入口开关
     */
    public String homePageRightsSwitch = "1";

    public int indexBOCGoldSwitch = 0;

    /**
     * 实时数据来源提示文案
     */
    public String realTimeInfoDocRemind = "\u90e8\u5206\u6570\u636e\u6765\u6e90\u4e8e\u91d1\u5341\u6570\u636e";

    /**
     * A string, not an int, with "0" as the default.
     */
    public String isTradeOpen = "0";

    /**
     * 安卓隐藏MT4的交易数据的开关
     */
    public int androidHideMT4TransactionDataSwitch = 0;

    /**
     * 交易人才库开关
     */
    public int tradeTalentSwitch = 0;

    /**
     * 安卓一键登录私钥下载地址
     */
    public String androidOneKeyLoginPrivateKeyDownloadUrl = "";

    /**
     * 隐私提示页
     */
    public String privacyTipsPage = "";

    /**
     * True only when mineJumpSwitch is 1; the default 0 keeps it off.
     */
    public boolean jumpSwitchOpen() {
        return mineJumpSwitch == 1;
    }

    public boolean isTcpOpen(){
        // TextUtils.equals tolerates null, so a missing quote_protocol gives false instead of
        // throwing; the default "tcp" gives true.
        return TextUtils.equals(quote_protocol, "tcp");
    }

    public boolean isUsedX5Service(){
        // Compares browser_engine against "x5" in the same way, so the default gives true.
        return TextUtils.equals(browser_engine, "x5");
    }

    public boolean isLimitFloat(){
        // The default 1 makes this true until the server sends another value.
        return tradeTDFloatSwitch == 1;
    }

    /**
     * Nested update settings; null unless assigned.
     */
    public UpdateModule update;
}
