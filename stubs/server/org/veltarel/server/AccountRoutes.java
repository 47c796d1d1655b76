package org.veltarel.server;

import static org.veltarel.server.StandInServer.fail;
import static org.veltarel.server.StandInServer.map;
import static org.veltarel.server.StandInServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's configuration, sign-in, user, favourites and reminder servers (AppInitializer's
 * getTabAndExp, IndicatorMigrator's zero-price setting, SignApi, UserInfoApi, QuotesApi, RemindApi and the indicator
 * chooser): sign-in accepts any account and hands out a token (a password, once given, is checked from then on);
 * the start-up configuration is built from the data sets and the request; favourites and reminders are stored per
 * user and listed back; an indicator reminder is refused unless its indicator is paid (only a test's StandInServer.markPaid
 * does that).
 */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register() {
        Map<String, StandInServer.Handler> r = StandInServer.ROUTES;
        r.put("getTabAndExp", req -> ok(config(req)));
        // The instruments whose price may stand at zero or below (shown as a price, not "--"): those of the app's
        // numeric ids whose series reaches it.
        r.put("getAllowLessThanOrEqualToZero", req -> {
            List<Integer> ids = new ArrayList<>();
            for (Market.Instrument in : Market.ALL.values()) {
                if (in.id.matches("\\d+") && Arrays.stream(in.price).min().orElse(1) <= 0) {
                    ids.add(Integer.parseInt(in.id));
                }
            }
            return ok(ids);
        });
        // The app's error-log upload: taken and dropped.
        r.put("DealWithOriginal", req -> map("status", 1000, "desc", ""));
        // Password sign-in: an account's first password is kept (a new account, or one signed in by code until now);
        // after that the password must match.
        r.put("user/Login", req -> {
            if (req.s("username").isEmpty() || req.s("password").isEmpty()) {
                return fail(1001, "account or password missing");
            }
            Accounts.User user = Accounts.signIn(req.s("username"));
            synchronized (user) {
                if (user.password.isEmpty()) {
                    user.password = req.s("password");
                }
                return user.password.equals(req.s("password")) ? ok(Accounts.bean(user)) : fail(1003, "账号或密码错误");
            }
        });
        r.put("register/webCheckAndLogin", req -> {
            if (req.s("phone").isEmpty() || req.s("code").isEmpty()) {
                return fail(1001, "phone or code missing");
            }
            Accounts.User user = Accounts.signIn(req.s("phone"));
            user.phone = req.s("phone");
            return ok(Accounts.bean(user));
        });
        r.put("phoneCode/send", req -> req.s("phone").isEmpty() ? fail(1001, "phone missing") : ok(map("code", "", "captcha", "")));
        r.put("user/GetUserInfo", req -> withUser(req, user -> ok(Accounts.bean(user))));
        r.put("user/ChangeInfo", req -> withUser(req, user -> {
            if (req.s("type").equals("nickname")) {
                user.nick = req.s("content");
            }
            return map("status", 1000, "desc", "");
        }));
        r.put("user/ChangePhone", req -> withUser(req, user -> {
            user.phone = req.s("phone");
            return ok(map("phoneRegistered", 0, "needRegisterYWP", 0));
        }));
        // The Mine tab's password and phone steps (ChangePasswordPresenter, ChangePhonePresenter): the old password
        // must be the user's; the new one comes under the name ChangePasswordPresenter sends it (""). An empty code
        // is refused, anything else passes. A code goes to the bound phone: refused without one.
        r.put("user/CheckPassword", req -> withUser(req, user -> req.s("oldPassword").isEmpty()
                || !req.s("oldPassword").equals(user.password) ? fail(1003, "原密码错误") : map("status", 1000, "desc", "")));
        r.put("user/ChangePassword", req -> withUser(req, user -> {
            if (req.s("").isEmpty()) {
                return fail(1001, "password missing");
            }
            user.password = req.s("");
            return map("status", 1000, "desc", "");
        }));
        r.put("user/CheckOldPhone", req -> withUser(req, user -> user.phone.isEmpty()
                ? fail(1001, "no phone bound") : map("status", 1000, "desc", "", "code", "验证码已发送")));
        r.put("user/CheckOldPhoneAvailable", req -> withUser(req, user -> req.s("code").isEmpty()
                ? fail(1001, "code missing") : map("status", 1000, "desc", "")));
        r.put("QuotesOptional/queryOptional", req -> withUser(req, user -> {
            synchronized (user) {
                return ok(map("uid", user.uid, "ids", new ArrayList<>(user.favourites)));
            }
        }));
        r.put("QuotesOptional/addOptional", req -> withUser(req, user -> {
            List<Map<String, Object>> ids = StandInServer.GSON.fromJson(req.list("ids"),
                    new TypeToken<List<Map<String, Object>>>() { }.getType());
            synchronized (user) {
                user.favourites.clear();
                user.favourites.addAll(ids);
            }
            return ok(null);
        }));

        r.put("quoteRemind/save", req -> addRemind(req, "quote"));
        r.put("stockRemind/addV2", req -> addRemind(req, "stock"));
        r.put("indicatorRemind/save", req -> addRemind(req, "indicator"));
        r.put("SwordIndicators/insertIndicator", req -> addRemind(req, "indicator"));
        r.put("quoteRemind/getRemindList", req -> listReminds(req, "quote"));
        r.put("stockRemind/find", req -> listReminds(req, "stock"));
        r.put("indicatorRemind/getRemindList", req -> listReminds(req, "indicator"));
        r.put("SwordIndicators/queryUsrIndicators", req -> listReminds(req, "indicator"));
        r.put("quoteRemind/update", req -> updateRemind(req, "quote"));
        r.put("stockRemind/edit", req -> updateRemind(req, "stock"));
        r.put("indicatorRemind/update", req -> updateRemind(req, "indicator"));
        r.put("SwordIndicators/updateIndicatorStatus", req -> updateRemind(req, "indicator"));
        r.put("quoteRemind/del", req -> deleteReminds(req, "quote", "ids"));
        r.put("stockRemind/del", req -> deleteReminds(req, "stock", "idsStr"));
        r.put("indicatorRemind/del", req -> deleteReminds(req, "indicator", "ids"));
        r.put("SwordIndicators/deleteUsrIndicator", req -> deleteReminds(req, "indicator", "id"));
        // An order for an indicator: it stays unpaid (the payment service decides nothing here; a test may markPaid).
        r.put("cash/buy", req -> withUser(req, user -> {
            String[] product = Info.find(Accounts.INDICATORS, req.s("code"));
            return product == null ? fail(1010, "no such product") : ok(map("name", product[1], "price", product[2],
                    "result", "out_trade_no=" + Accounts.nextId() + "&subject=" + product[0] + "&total_fee=" + product[2]));
        }));
        r.put("queryIndicatorsList", req -> {
            List<Object> list = new ArrayList<>();
            for (String[] i : Info.rows(Accounts.INDICATORS)) {
                list.add(map("id", Integer.parseInt(i[3]), "code", i[0], "name", i[1], "pictureUrl", ""));
            }
            return ok(list);
        });
        r.put("SwordIndicators/queryQuoteIndicatorsListByIndex", req -> {
            List<Object> list = new ArrayList<>();
            for (Market.Instrument in : Market.ALL.values()) {
                if (!in.stock) {
                    list.add(map("qid", in.id, "baseName", in.name));
                }
            }
            return ok(list);
        });
        r.put("SwordIndicators/queryQuoteIndicatorsListByQid", req -> QuoteRoutes.withInstrument(req.s("qid"), in -> {
            List<Object> cycles = new ArrayList<>(), signals = new ArrayList<>();
            for (String[] c : Info.rows(Accounts.CYCLES)) {
                cycles.add(map("id", Integer.parseInt(c[0]), "name", c[1]));
            }
            for (String[] s : Info.rows(Accounts.SIGNALS)) {
                signals.add(map("id", Integer.parseInt(s[0]), "name", s[1], "pictureUrl", ""));
            }
            return ok(map("baseName", in.name, "pictureUrl", "", "reminderDefaultCycle", 6, "cycleList", cycles,
                    "signalType", signals));
        }));
        // The quote server's names for the same queries (HttpRequests callers of the reminder part).
        r.put("queryQuoteIndicatorsListByQid", r.get("SwordIndicators/queryQuoteIndicatorsListByQid"));
        r.put("queryCgList", r.get("SwordIndicators/queryQuoteIndicatorsListByIndex"));
        r.put("checkUserQid", req -> withUser(req, user -> QuoteRoutes.withInstrument(req.s("qid"), in -> ok(null))));
        r.put("ChargesNotice", req -> ok(map("note", "短信提醒每条消耗1元宝，推送提醒免费")));
    }

    interface UserAnswer {
        Object answer(Accounts.User user) throws Exception;
    }

    private static Object withUser(StandInServer.Req req, UserAnswer answer) throws Exception {
        Accounts.User user = Accounts.user(req.token());
        return user == null ? fail(1002, "not signed in") : answer.answer(user);
    }

    /** The start's bottom tabs by group (the request's "typeGroup" names the groups): group|position|text. */
    private static final String[] TABS = {"gjs_index_button|1|行情", "gjs_index_button|2|资讯", "top_gjs_index_button|3|交易"};
    /** Other apps whose presence on the phone the start reports (overlap analysis): package|mark. */
    private static final String[] OVERLAP_APPS = {"com.example.goldquotes|gold_quotes", "com.example.futuresnews|futures_news"};

    /** The start-up configuration: quote push over TCP on this machine's socket; the tabs of the groups asked for; the
     * host asked (HttpDNS) at this machine's address; an update offer when the request's app_version is below the
     * newest release (AppRoutes); the overlap apps. */
    private static Object config(StandInServer.Req req) {
        String server = System.getProperty("veltarel.server", "127.0.0.1:18080");
        String socket = server.replaceAll(":.*", "") + ":" + (Integer.parseInt(server.replaceAll(".*:", "")) + 1);
        Map<String, Object> conf = map("quote_protocol", "tcp", "compressed_quote_tcp_ip", socket, "msg_tcp_ip", socket,
                "maxQuotesSize", Market.ALL.size(), "quotesRefreshInterval", 5, "tags", "", "launchTime", 0);
        Map<String, Object> update = AppRoutes.updateFor(req.headers.getOrDefault("app_version", ""));
        if (update != null) {
            conf.put("update", update);
        }
        List<Object> tabs = new ArrayList<>(), dns = new ArrayList<>(), overlap = new ArrayList<>();
        for (String[] tab : Info.rows(TABS)) {
            if (Arrays.asList(req.s("typeGroup").split(",")).contains(tab[0])) {
                tabs.add(map("pos", Integer.parseInt(tab[1]), "text", tab[2]));
            }
        }
        if (req.headers.containsKey("x-original-host")) {
            dns.add(map("domain", req.headers.get("x-original-host"), "ip", server.replaceAll(":.*", "")));
        }
        for (String[] app : Info.rows(OVERLAP_APPS)) {
            overlap.add(map("pkg", app[0], "mark", app[1]));
        }
        return map("conf", conf, "tabs", tabs, "explores", new ArrayList<>(), "httpDns", dns, "overlap_apps", overlap);
    }

    // ---- reminders: each stored as the parameters sent, with an id, grouped by instrument when listed

    private static Object addRemind(StandInServer.Req req, String kind) throws Exception {
        return withUser(req, user -> QuoteRoutes.withInstrument(req.s("qid"), in -> {
            String[] indicator = indicatorOf(req.s("indexId", req.s("index")));
            if (kind.equals("indicator") && (indicator == null || !Accounts.isPaid(indicator[0]))) {
                return fail(1020, "indicator not purchased");
            }
            List<Map<String, Object>> items = new ArrayList<>();
            JsonElement params = req.params.get("remindParamList");
            if (params != null && params.isJsonArray()) {
                for (JsonElement e : params.getAsJsonArray()) {
                    items.add(item(kind, req, e.isJsonObject() ? e.getAsJsonObject() : new JsonObject()));
                }
            } else {
                items.add(item(kind, req, new JsonObject()));
            }
            synchronized (user) {
                user.reminds.computeIfAbsent(kind, k -> new ArrayList<>()).addAll(items);
            }
            return ok(String.valueOf(items.get(0).get("id")));
        }));
    }

    private static Map<String, Object> item(String kind, StandInServer.Req req, JsonObject param) {
        Map<String, Object> item = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : req.params.entrySet()) {
            if (!e.getKey().equals("remindParamList") && !e.getKey().equals("accessToken") && e.getValue().isJsonPrimitive()) {
                item.put(e.getKey(), e.getValue().getAsString());
            }
        }
        for (Map.Entry<String, JsonElement> e : param.entrySet()) {
            // A price or stock condition's "type" is its compare code; the request's own "type" (PUSH/SMS) stays.
            String key = !kind.equals("indicator") && e.getKey().equals("type") ? "compare" : e.getKey();
            item.put(key, e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        item.put("id", String.valueOf(Accounts.nextId()));
        item.put("status", "1");
        if (!kind.equals("indicator")) {
            // Price and stock reminders: status 2001 on / 2003 off, valid for "time" hours (24 when not sent).
            long now = System.currentTimeMillis();
            item.put("status", "2001");
            item.put("pointStr", String.valueOf(item.getOrDefault("point", "")));
            item.put("createTimeStamp", String.valueOf(now));
            item.put("startTimeStamp", String.valueOf(now));
            item.put("endTimeStamp", String.valueOf(now + req.i("time", 24) * 3600_000L));
        }
        item.put("switchStatus", "1");
        item.put("state", "1");
        item.put("updateTime", String.valueOf(System.currentTimeMillis()));
        if (kind.equals("indicator")) {
            String[] indicator = indicatorOf(req.s("indexId", req.s("index")));
            item.put("indexId", indicator[3]);
            item.put("code", indicator[0]);
            item.put("name", indicator[1]);
            item.put("signalTypeId", item.getOrDefault("signalId", item.getOrDefault("signalType", "")));
            for (String[] s : Info.rows(Accounts.SIGNALS)) {
                if (s[0].equals(item.get("signalTypeId"))) {
                    item.put("signalTypeName", s[1]);
                }
            }
            cycleName(item);
        }
        return item;
    }

    /** The indicator of a reminder index (3-6, the app's tab and request "index"), or null. */
    private static String[] indicatorOf(String index) {
        for (String[] i : Info.rows(Accounts.INDICATORS)) {
            if (i[3].equals(index)) {
                return i;
            }
        }
        return null;
    }

    private static void cycleName(Map<String, Object> item) {
        for (String[] c : Info.rows(Accounts.CYCLES)) {
            if (c[0].equals(item.get("cycleId"))) {
                item.put("cycleName", c[1]);
            }
        }
    }

    /**
     * The user's reminders of this kind (of one instrument when "qid" is given, of one indicator when "type" is), one
     * group per instrument; an indicator group's status is 1 while its indicators are paid, else 0 (expired).
     */
    private static Object listReminds(StandInServer.Req req, String kind) throws Exception {
        return withUser(req, user -> {
            Map<String, List<Map<String, Object>>> byQid = new LinkedHashMap<>();
            synchronized (user) {
                for (Map<String, Object> item : user.reminds.getOrDefault(kind, new ArrayList<>())) {
                    String qid = String.valueOf(item.get("qid"));
                    if ((req.s("qid").isEmpty() || req.s("qid").equals(qid)) && (!kind.equals("indicator")
                            || req.s("type").isEmpty() || req.s("type").equals(item.get("indexId")))) {
                        byQid.computeIfAbsent(qid, k -> new ArrayList<>()).add(new LinkedHashMap<>(item));
                    }
                }
            }
            List<Object> groups = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : byQid.entrySet()) {
                Market.Instrument in = Market.get(e.getKey());
                if (in == null) {
                    continue;
                }
                Map<String, Object> q = Market.quote(in);
                String status = "1";
                for (Map<String, Object> item : e.getValue()) {
                    if (kind.equals("indicator") && !Accounts.isPaid(String.valueOf(item.get("code")))) {
                        status = "0";
                    }
                }
                groups.add(map("qid", in.id, "qName", in.name, "qname", in.name, "showCode", in.code,
                        "price", q.get("nowPrice"), "mp", q.get("marginPercent"), "marginString", q.get("marginString"),
                        "status", status, "remindParamList", e.getValue()));
            }
            return ok(groups);
        });
    }

    /** Sets the sent fields on the reminder with this id (stockRemind/edit names no user: any user's). */
    private static Object updateRemind(StandInServer.Req req, String kind) throws Exception {
        List<Accounts.User> users = new ArrayList<>();
        if (req.token().isEmpty() && kind.equals("stock")) {
            users.addAll(Accounts.users());
        } else if (Accounts.user(req.token()) != null) {
            users.add(Accounts.user(req.token()));
        } else {
            return fail(1002, "not signed in");
        }
        for (Accounts.User user : users) {
            synchronized (user) {
                for (Map<String, Object> item : user.reminds.getOrDefault(kind, new ArrayList<>())) {
                    if (String.valueOf(item.get("id")).equals(req.s("id"))) {
                        for (Map.Entry<String, JsonElement> e : req.params.entrySet()) {
                            if (!e.getKey().equals("accessToken") && e.getValue().isJsonPrimitive()) {
                                item.put(e.getKey(), e.getValue().getAsString());
                            }
                        }
                        item.put("updateTime", String.valueOf(System.currentTimeMillis()));
                        String on = req.s("switchStatus", req.s("status"));
                        if (!kind.equals("indicator") && !on.isEmpty()) {
                            item.put("status", on.equals("1") || on.equals("2001") ? "2001" : "2003");
                            item.put("pointStr", String.valueOf(item.getOrDefault("point", "")));
                        } else if (!on.isEmpty()) {
                            item.put("state", on);
                        }
                        if (kind.equals("indicator")) {
                            cycleName(item);
                        } else if (req.i("time", 0) > 0) {
                            // A new validity (hours) runs from the reminder's start.
                            item.put("endTimeStamp", String.valueOf(Long.parseLong(String.valueOf(item.get("startTimeStamp")))
                                    + req.i("time", 0) * 3600_000L));
                        }
                        return kind.equals("indicator") ? ok(item.get("id")) : ok(true);
                    }
                }
            }
        }
        return fail(1010, "no such reminder");
    }

    private static Object deleteReminds(StandInServer.Req req, String kind, String key) throws Exception {
        return withUser(req, user -> {
            List<String> ids = new ArrayList<>();
            for (JsonElement id : req.list(key)) {
                ids.add(id.getAsString());
            }
            boolean removed;
            synchronized (user) {
                removed = user.reminds.getOrDefault(kind, new ArrayList<>())
                        .removeIf(item -> ids.contains(String.valueOf(item.get("id"))));
            }
            if (!removed) {
                return fail(1010, "no such reminder");
            }
            return kind.equals("indicator") ? ok("") : ok(true);
        });
    }
}
