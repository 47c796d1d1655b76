package org.veltarel.server;

import static org.veltarel.server.StandInServer.fail;
import static org.veltarel.server.StandInServer.map;
import static org.veltarel.server.StandInServer.ok;
import static org.veltarel.server.StandInServer.page;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's news and message servers (NewsApi, FutureNewsTypeApi, NewsTypeV2Api, StockSearchApi,
 * ExchangeMsgRequest, the message list, notice and push-detail requests): pages of Info's data set, newest first,
 * and each user's saved news.
 */
final class InfoRoutes {

    static final int NEWS_PAGE = 10, LIVES_PAGE = 20;

    /** accessToken → saved news, newest saved first. */
    private static final Map<String, List<Map<String, Object>>> collected = new HashMap<>();

    private InfoRoutes() {
    }

    static void register() {
        Map<String, StandInServer.Handler> r = StandInServer.ROUTES;
        r.put("FutureNewsTypeV1", req -> ok(types()));
        r.put("NewsTypeV2", req -> ok(types()));
        r.put("FuturesNewsType", req -> {
            List<Object> list = new ArrayList<>();
            for (String[] t : Info.rows(Info.TYPES)) {
                list.add(map("type", t[0], "code", t[0], "desc", t[1]));
            }
            return ok(list);
        });
        r.put("NewsListV2", InfoRoutes::newsList);
        r.put("NewsSlide", InfoRoutes::slides);
        r.put("NewsContentV2", req -> {
            String[] n = Info.find(Info.NEWS, req.s("id"));
            // The detail shows "createtime" as it comes: a date and time.
            return n == null ? fail(1010, "no such news") : ok(map("title", n[4], "content", n[5],
                    "createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Info.time(n[2]))), "media", n[3],
                    "url", "", "picture", ""));
        });
        r.put("RealTime", InfoRoutes::lives);
        r.put("stockNews", InfoRoutes::lives);
        r.put("stockNews/queryStockNewsList", InfoRoutes::stockNews);
        r.put("stockNews/queryRule", InfoRoutes::rule);
        r.put("news/page/*", req -> {
            String[] n = Info.find(Info.NEWS, req.args.get(0));
            return n == null ? null : "<html><body><h1>" + n[4] + "</h1><span class=\"source\">" + n[3]
                    + "</span><div class=\"article\">" + n[5] + "<p class=\"ad\">广告</p></div></body></html>";
        });
        r.put("institutionalNews/getNewsList", InfoRoutes::institutions);
        r.put("news/queryUserNewsCollectList", InfoRoutes::collectList);
        r.put("news/saveNews", InfoRoutes::saveNews);
        r.put("news/deleteNews", InfoRoutes::deleteNews);
        r.put("PushMsgDetail", InfoRoutes::note);
        r.put("TacticsDetail", InfoRoutes::note);
        r.put("GetNoticeDetail", req -> {
            String[] m = Info.find(Info.MESSAGES, req.s("id"));
            return m == null ? fail(1010, "no such notice") : ok(map("title", m[3], "content", m[4],
                    "timestamp", Info.time(m[2]), "time", String.valueOf(Info.time(m[2]))));
        });
        r.put("getList", req -> ok(messageCategories()));
        r.put("msg/getExDetailList", req -> {
            List<Object> msgs = messages("exchangenotice");
            int size = 20, pageNo = Math.max(1, req.i("page", 1));
            return ok(map("currPage", pageNo, "totalPage", Math.max(1, (msgs.size() + size - 1) / size),
                    "msgs", page(msgs, pageNo, size)));
        });
    }

    private static List<Object> types() {
        List<Object> list = new ArrayList<>();
        for (String[] t : Info.rows(Info.TYPES)) {
            list.add(map("typeId", t[0], "name", t[1]));
        }
        return list;
    }

    private static List<String[]> newsOf(String type) {
        List<String[]> list = new ArrayList<>();
        for (String[] n : Info.rows(Info.NEWS)) {
            if (type.isEmpty() || type.equals(n[1])) {
                list.add(n);
            }
        }
        return list;
    }

    /** Page "page" (from 1) of one type's articles, newest first; "has": the type has banner slides (NewsSlide),
     * which is what the list screen reads it for. */
    private static Object newsList(StandInServer.Req req) {
        List<String[]> all = newsOf(req.s("ntype"));
        int pageNo = Math.max(1, req.i("page", 1));
        List<Object> list = new ArrayList<>();
        for (String[] n : page(all, pageNo, NEWS_PAGE)) {
            // the list shows "time" as it comes
            list.add(map("id", n[0], "title", n[4], "time", new SimpleDateFormat("MM-dd HH:mm").format(new Date(Info.time(n[2]))),
                    "media", n[3], "image", ""));
        }
        return ok(map("has", !all.isEmpty(), "list", list));
    }

    /** The newest three articles of the type as banner slides, each opening its article (AutoPlayGallery: "detail"). */
    private static Object slides(StandInServer.Req req) {
        List<Object> list = new ArrayList<>();
        for (String[] n : page(newsOf(req.s("ntype")), 1, 3)) {
            list.add(map("title", n[4], "image", "", "type", "detail", "typeDetail", n[0], "newsType", n[1]));
        }
        return ok(map("count", list.size(), "list", list));
    }

    /** Live items, newest first: page from 1; "type" a page length when numeric, else a kind filter;
     * "important" 1 keeps the important ones. */
    private static Object lives(StandInServer.Req req) {
        String type = req.s("type");
        boolean numeric = type.matches("\\d+");
        int size = numeric ? Integer.parseInt(type) : LIVES_PAGE;
        List<Object> all = new ArrayList<>();
        for (String[] l : Info.rows(Info.LIVES)) {
            if ((!numeric && !type.isEmpty() && !type.equals(l[1])) || (req.s("important").equals("1") && !l[3].equals("1"))) {
                continue;
            }
            Map<String, Object> item = map("id", l[0], "type", l[1], "time", String.valueOf(Info.time(l[2])),
                    "context", l[4], "color", l[3].equals("1") ? "#E8453C" : "", "icon", "", "format", "");
            if (l[1].equals("data")) {
                item.put("type_data", map("context", l[4], "lastValue", l[5], "forecast", l[6], "result", l[7],
                        "level", l[3].equals("1") ? 3 : 1, "effect", Double.parseDouble(l[7]) >= Double.parseDouble(l[6]) ? 1 : 2,
                        "show_time", String.valueOf(Info.time(l[2]))));
            }
            all.add(item);
        }
        return ok(page(all, Math.max(1, req.i("page", 1)), Math.max(1, size)));
    }

    /** Articles about one instrument: those whose title names it (or all, for an unknown qid), paged by 10. */
    private static Object stockNews(StandInServer.Req req) {
        Market.Instrument in = Market.get(req.s("qid"));
        List<Object> list = new ArrayList<>();
        for (String[] n : newsOf("")) {
            if (in == null || n[4].contains(in.name.substring(0, Math.min(2, in.name.length())))) {
                list.add(map("id", n[0], "title", n[4], "ctime", String.valueOf(Info.time(n[2])), "url", pageUrl(n[0]), "content", n[5]));
            }
        }
        return ok(page(list, Math.max(1, req.i("page", 1)), NEWS_PAGE));
    }

    /** The article page a stock news row links to, on this stand-in. */
    private static String pageUrl(String id) {
        return "http://" + System.getProperty("veltarel.server") + "/news/page/" + id;
    }

    /** XPath rules for the stand-in's own article pages (text, source, the ad paragraph to strip); none for other sites. */
    private static Object rule(StandInServer.Req req) {
        if (!req.s("url").startsWith(pageUrl(""))) {
            return ok(map("contentRule", List.of()));
        }
        return ok(map("contentRule", List.of("//div[@class='article']/html()"), "sourceRule", List.of("//span[@class='source']/text()"),
                "additionalRule", List.of("<p class=\"ad\">[^<]*</p>")));
    }

    /** Institution articles (one type a channel: 1001 is the first type), newest first, after the cursor idForPage. */
    private static Object institutions(StandInServer.Req req) {
        String[][] types = Info.rows(Info.TYPES).toArray(new String[0][]);
        int channel = Math.max(0, req.i("codeId", 1001) - 1001) % types.length;
        List<String[]> all = newsOf(types[channel][0]);
        int from = 0;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i)[0].equals(req.s("idForPage"))) {
                from = i + 1;
            }
        }
        List<Object> list = new ArrayList<>();
        for (String[] n : all.subList(from, Math.min(all.size(), from + Math.max(1, req.i("pageNum", 10))))) {
            list.add(map("idForPage", n[0], "date", Info.time(n[2]), "mainTitle", n[4], "name", n[3], "href", pageUrl(n[0]),
                    "h5URL", pageUrl(n[0])));
        }
        return ok(list);
    }

    private static Object collectList(StandInServer.Req req) {
        if (req.token().isEmpty()) {
            return fail(1002, "not signed in");
        }
        List<Map<String, Object>> all;
        synchronized (collected) {
            all = new ArrayList<>(collected.getOrDefault(req.token(), new ArrayList<>()));
        }
        int size = Math.max(1, req.i("pageSize", 10));
        // "id": the last newsId the app has (the page after it); otherwise a page number.
        String after = req.s("id");
        int from = 0;
        for (int i = 0; i < all.size(); i++) {
            if (String.valueOf(all.get(i).get("newsId")).equals(after)) {
                from = i + 1;
            }
        }
        if (from == 0 && after.matches("\\d{1,3}")) {
            from = (Math.max(1, Integer.parseInt(after)) - 1) * size;
        }
        List<Map<String, Object>> list = from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
        return ok(map("newsList", list));
    }

    private static Object saveNews(StandInServer.Req req) {
        if (req.token().isEmpty()) {
            return fail(1002, "not signed in");
        }
        synchronized (collected) {
            List<Map<String, Object>> list = collected.computeIfAbsent(req.token(), k -> new ArrayList<>());
            for (JsonElement e : req.list("newsList")) {
                JsonObject n = e.getAsJsonObject();
                String id = n.get("newsId").getAsString();
                list.removeIf(m -> String.valueOf(m.get("newsId")).equals(id));
                list.add(0, map("newsId", id, "title", n.has("newsTitle") ? n.get("newsTitle").getAsString() : "",
                        "newsUrl", n.has("newsUrl") ? n.get("newsUrl").getAsString() : "",
                        "newsTime", n.has("newsTime") ? n.get("newsTime").getAsLong() : 0L));
            }
        }
        return map("status", 1000, "desc", "");
    }

    private static Object deleteNews(StandInServer.Req req) {
        if (req.token().isEmpty()) {
            return fail(1002, "not signed in");
        }
        synchronized (collected) {
            List<Map<String, Object>> list = collected.computeIfAbsent(req.token(), k -> new ArrayList<>());
            for (JsonElement id : req.list("id")) {
                list.removeIf(m -> String.valueOf(m.get("newsId")).equals(id.getAsString()));
            }
        }
        return map("status", 1000, "desc", "");
    }

    private static Object note(StandInServer.Req req) {
        String[] n = Info.find(Info.NOTES, req.s("id"));
        if (n == null) {
            return fail(1010, "no such message");
        }
        return ok(map("id", n[0], "title", n[2], "time", String.valueOf(Info.time(n[1])), "context", n[3],
                "tagList", List.of(map("name", n[4], "color", n[5]))));
    }

    private static List<Object> messages(String category) {
        List<Object> list = new ArrayList<>();
        for (String[] m : Info.rows(Info.MESSAGES)) {
            if (m[1].equals(category)) {
                list.add(map("id", Integer.parseInt(m[0]), "type", m[1], "title", m[3], "content", m[4],
                        "timestamp", String.valueOf(Info.time(m[2])), "action", "CONTENT", "noticeType", m[1],
                        "exchangeName", m[5]));
            }
        }
        return list;
    }

    /** The message categories, each with its count and newest message (NewMessageListModule). */
    private static List<Object> messageCategories() {
        List<Object> list = new ArrayList<>();
        for (String[] c : Info.CATEGORIES) {
            List<Object> msgs = messages(c[0]);
            Map<?, ?> latest = msgs.isEmpty() ? null : (Map<?, ?>) msgs.get(0);
            list.add(map("type", c[0], "name", c[1], "icon", "", "count", msgs.size(),
                    "timestamp", latest == null ? "" : latest.get("timestamp"), "latest_msg", latest));
        }
        return list;
    }
}
