package org.veltarel.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's news and message data set: news articles of several types, live items (plain news and
 * economic data), push/strategy notes and the user's message categories with their unread counts. Times are given
 * as minutes before the server started, so every list reads as recent.
 */
final class Info {

    static final long STARTED = System.currentTimeMillis();

    /** News types: id|name. */
    static final String[] TYPES = {"1|要闻", "2|黄金", "3|外汇"};

    /** Articles: id|type|minutes ago|media|title|HTML content. */
    static final String[] NEWS = {
            "101|1|5|示例财经|央行公开市场操作平稳，资金面宽松|<p>央行今日开展逆回购操作，市场资金面整体宽松。</p>",
            "102|2|12|示例金融|金价高位震荡，关注美国就业数据|<p>现货黄金在高位窄幅震荡，市场等待就业数据指引。</p>",
            "103|3|20|示例财经|美元指数回落，非美货币普遍走强|<p>美元指数小幅回落，欧元、英镑同步上行。</p>",
            "104|1|35|示例日报|制造业景气指数回升至扩张区间|<p>最新公布的制造业景气指数回到荣枯线上方。</p>",
            "105|2|50|示例金融|白银跟随黄金走高，工业需求预期改善|<p>白银价格跟随黄金上行，光伏需求预期改善。</p>",
            "106|1|75|示例财经|多家机构上调全年经济增长预期|<p>多家研究机构上调了全年经济增长预测。</p>",
            "107|3|90|示例日报|离岸人民币小幅升值|<p>离岸人民币兑美元小幅走高。</p>",
            "108|2|120|示例金融|黄金ETF持仓连续三日增加|<p>全球最大黄金ETF持仓量连续三个交易日增加。</p>",
            "109|1|150|示例财经|股指震荡整理，成交额温和放大|<p>主要股指震荡整理，两市成交额温和放大。</p>",
            "110|3|200|示例日报|欧元区通胀数据低于预期|<p>欧元区最新通胀数据低于市场预期。</p>",
            "111|2|260|示例金融|金价周线录得连续上涨|<p>金价周线连续收涨。</p>",
            "112|1|320|示例财经|财政政策持续发力稳增长|<p>财政政策靠前发力，支持稳增长。</p>",
    };

    /** Live items: id|type (news/data)|minutes ago|important (1/0)|text|for data: last value|forecast|result. */
    static final String[] LIVES = {
            "201|news|2|1|现货黄金短线拉升，日内涨幅扩大|||",
            "202|data|8|1|美国上周初请失业金人数(万人)|22.1|22.5|21.9",
            "203|news|15|0|欧洲主要股指开盘涨跌不一|||",
            "204|data|40|0|欧元区11月制造业PMI|45.2|45.8|46.1",
            "205|news|65|0|原油期货夜盘小幅收跌|||",
            "206|news|95|1|央行发布公开市场业务交易公告|||",
    };

    /** Push and strategy notes (PushMsgDetail / TacticsDetail): id|minutes ago|title|HTML|tag name|tag colour. */
    static final String[] NOTES = {
            "301|3|黄金T+D价格提醒|<p>黄金T+D突破关键价位，请留意风险。</p>|行情提醒|E8453C",
            "302|30|今日策略：白银逢低做多|<p>白银日内关注支撑位附近的做多机会。</p>|策略|3A7BD5",
            "303|180|外汇周报|<p>本周美元走势回顾与下周展望。</p>|周报|27AE60",
    };

    /** Messages: id|category|minutes ago|title|content|sender (an exchange notice's exchange). The categories are the
     * user's message list. */
    static final String[] MESSAGES = {
            "401|sysnotice|10|系统通知|服务将于周末进行例行维护。|",
            "402|exchangenotice|25|交易所公告|关于调整部分合约保证金比例的通知。|上海期货交易所",
            "403|exchangenotice|80|交易所公告|关于节假日期间交易时间安排的通知。|上海黄金交易所",
            "404|remind|5|价格提醒|黄金T+D已达到您设定的提醒价格。|",
            "405|sysnotice|300|系统通知|新版本已发布，欢迎更新体验。|",
    };

    static final String[][] CATEGORIES = {{"sysnotice", "系统通知"}, {"exchangenotice", "交易所公告"}, {"remind", "提醒消息"}};

    private static final Map<String, Integer> unread = new LinkedHashMap<>();

    static {
        unread.put("msg_unread_num", MESSAGES.length);
        unread.put("letter_unread_num", 0);
    }

    static synchronized Map<String, Integer> unread() {
        return new LinkedHashMap<>(unread);
    }

    static synchronized void clearUnread(String type) {
        if (unread.containsKey(type)) {
            unread.put(type, 0);
        }
    }

    static long time(String minutesAgo) {
        return STARTED - Long.parseLong(minutesAgo) * 60_000L;
    }

    static List<String[]> rows(String[] data) {
        List<String[]> rows = new ArrayList<>();
        for (String line : data) {
            rows.add(line.split("\\|", -1));
        }
        return rows;
    }

    static String[] find(String[] data, String id) {
        for (String[] row : rows(data)) {
            if (row[0].equals(id)) {
                return row;
            }
        }
        return null;
    }
}
