package org.veltarel.server;

import static org.veltarel.server.StandInServer.fail;
import static org.veltarel.server.StandInServer.map;
import static org.veltarel.server.StandInServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the app's quote, chart and stock servers (QuoteApi, ChartApi, StockApi, MetalSearchApi and the
 * HttpRequests callers of GetBatchQuotes, TypeQuotes, ...): every answer is computed from Market's series.
 */
final class QuoteRoutes {

    private QuoteRoutes() {
    }

    static void register() {
        Map<String, StandInServer.Handler> r = StandInServer.ROUTES;
        r.put("GetBatchQuotes", req -> {
            List<Object> quotes = quotes(ids(req));
            for (JsonElement e : req.list("ids")) {
                if (e.isJsonPrimitive() && DERIVED.containsKey(e.getAsString())) {
                    quotes.add(derived(e.getAsString()));
                }
            }
            return ok(quotes);
        });
        r.put("GetQuoteTypesV3", req -> ok(types()));
        r.put("GetQuoteTypes", req -> ok(types()));
        r.put("TypeQuotes", QuoteRoutes::typeQuotes);
        r.put("GetQuotesDetail", QuoteRoutes::detail);
        r.put("TimeChartV4", req -> withInstrument(req.s("qid"), in -> ok(Market.timeChart(in, days(req.s("type"))))));
        r.put("MultiDay/*", req -> withInstrument(req.args.get(0), in -> {
            // Newest day first: the five-day chart draws the list from its end (QuotesBaseActivity.init5DayTimeData).
            Map<String, Object> chart = Market.timeChart(in, req.args.size() > 1 ? days(req.args.get(1)) : 5);
            java.util.Collections.reverse((List<?>) chart.get("data"));
            return ok(chart);
        }));
        r.put("TimeChatByDate/*", req -> withInstrument(req.args.get(0), in -> ok(chartOfDate(in, req.s("date")))));
        r.put("config/*", req -> withInstrument(req.args.get(0), in -> ok(tradingTimes())));
        r.put("CandleStick", QuoteRoutes::candleStick);
        r.put("GetFractionalPrice", req -> withInstrument(req.s("qid"), in -> ok(Market.priceDistribution(in))));
        r.put("GetRealTimeQuote", QuoteRoutes::trades);
        r.put("search/metalQuery", QuoteRoutes::search);
        r.put("stock/queryStockListV2", QuoteRoutes::stockRank);
        r.put("stock/queryHotConceptOrIndustry", req -> ok(plates(req.s("stockType"), 1)));
        // The hot list's "down" (StockHotViewModel: mpType 0) lists the highest change first, as the heat map does.
        r.put("stock/queryHotConceptOrIndustryList", req -> ok(StandInServer.page(
                plates(req.s("stockType"), req.i("mpType", 0) == 0 ? 1 : -1),
                Math.max(1, req.i("pageNum", 1)), Math.max(1, req.i("pageSize", 20)))));
        r.put("stock/queryPlateMemberList", QuoteRoutes::plateMembers);
        r.put("TimeChartCompare", req -> {
            List<Object> charts = new ArrayList<>();
            for (JsonElement id : req.list("qids")) {
                Market.Instrument in = Market.get(id.getAsString());
                if (in != null) {
                    charts.add(Market.timeChart(in, 1));
                }
            }
            LocalDate today = Market.day(Market.TODAY);
            return ok(map("startT", Market.at(today, 9 * 60 + 30), "endT", Market.at(today, 15 * 60), "data", charts));
        });
        r.put("GetBigDeal", QuoteRoutes::bigDeals);
        r.put("TimeChartExtention", req -> withInstrument(req.s("qid"), in -> in.kind.equals("sge") ? deferral(in)
                : fail(1010, "no deferral fee")));
        r.put("popular", req -> ok(hotWords()));
        r.put("queryMainPositionLongShortRatio", req -> ok(map("tradeDate", Market.day(Market.TODAY).toString(),
                "positionRatioList", longShortRatios())));
        r.put("futuresDragonTigerList", QuoteRoutes::dragonTiger);
        r.put("queryExchangeInstrumentList", req -> ok(map("exchangeList", exchanges())));
        r.put("Dividend", req -> withInstrument(req.s("qid"), in -> {
            List<Object> list = new ArrayList<>();
            for (String line : Market.DIVIDENDS) {
                String[] d = line.split("\\|");
                if (d[0].equals(in.id)) {
                    list.add(0, map("timestamp", Market.at(LocalDate.parse(d[1]), 0), "profit", Double.parseDouble(d[2]),
                            "d_stock", Double.parseDouble(d[3]), "r_shares", Double.parseDouble(d[4]),
                            "s_price", Double.parseDouble(d[5])));
                }
            }
            return ok(list);
        }));
    }

    interface InstrumentAnswer {
        Object answer(Market.Instrument in) throws Exception;
    }

    static Object withInstrument(String id, InstrumentAnswer answer) throws Exception {
        Market.Instrument in = Market.get(id);
        return in == null ? fail(1010, "no such instrument") : answer.answer(in);
    }

    /** The ids asked for: a list of ids, or one kind's id for all of its instruments. */
    static List<Market.Instrument> ids(StandInServer.Req req) {
        List<Market.Instrument> list = new ArrayList<>();
        for (JsonElement e : req.list("ids")) {
            String id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
            Market.Instrument in = Market.get(id);
            if (in != null) {
                list.add(in);
            } else {
                list.addAll(Market.ofKind(id));
            }
        }
        return list;
    }

    static List<Object> quotes(List<Market.Instrument> list) {
        List<Object> quotes = new ArrayList<>();
        for (Market.Instrument in : list) {
            quotes.add(Market.quote(in));
        }
        return quotes;
    }

    /** The category of the industry plates (Market.PLATES, board 1), under an id that the app opens its industry
     * list for (AllQuotesFragment: IndustryQuoteFragment, one tab a plate). */
    private static final String INDUSTRIES = "1061", INDUSTRIES_NAME = "行业板块";

    /** The categories: each kind with the display type QuoteFragment branches on (0 one list; 2 a tab an exchange,
     * for a kind traded on several), the futures as main contracts (isMain 1); then the industry plates. */
    private static List<Object> types() {
        List<Object> types = new ArrayList<>();
        for (Map.Entry<String, String> kind : Market.kinds().entrySet()) {
            List<Market.Instrument> list = Market.ofKind(kind.getKey());
            types.add(map("tid", kind.getKey(), "tname", kind.getValue(),
                    "type", list.stream().map(in -> in.exchange).distinct().count() > 1 ? 2 : 0,
                    "isMain", kind.getKey().equals("futures") ? "1" : "0", "quotes", quotes(list)));
        }
        List<Market.Instrument> members = new ArrayList<>();
        for (String[] plate : industries()) {
            members.addAll(members(plate));
        }
        types.add(map("tid", INDUSTRIES, "tname", INDUSTRIES_NAME, "type", 0, "isMain", "0", "quotes", quotes(members)));
        return types;
    }

    private static List<String[]> industries() {
        List<String[]> list = new ArrayList<>();
        for (String line : Market.PLATES) {
            if (line.split("\\|")[2].equals("1")) {
                list.add(line.split("\\|"));
            }
        }
        return list;
    }

    /** One contract a category (its name without the month): the one with the most volume today. */
    private static List<Market.Instrument> mainContracts(List<Market.Instrument> list) {
        Map<String, Market.Instrument> main = new java.util.LinkedHashMap<>();
        for (Market.Instrument in : list) {
            main.merge(in.name.replaceAll("\\d+$", ""), in, (a, b) -> volumeToday(b) > volumeToday(a) ? b : a);
        }
        return new ArrayList<>(main.values());
    }

    private static long volumeToday(Market.Instrument in) {
        long vol = 0;
        for (int i = Market.TODAY; i <= in.cursor; i++) {
            vol += in.vol[i];
        }
        return vol;
    }

    /** One kind's quotes, sorted by change % when "sort" asks (1 up first, 2 down first); its main contracts when
     * "isMain" is 1, else by exchange when several; the industry category: one sub-type a plate, with its stocks. */
    private static Object typeQuotes(StandInServer.Req req) {
        String kind = req.s("type");
        if (kind.equals(INDUSTRIES)) {
            List<Object> plates = new ArrayList<>();
            for (String[] plate : industries()) {
                plates.add(map("id", plate[0], "name", plate[1], "hasChild", false, "list", quotes(members(plate))));
            }
            return ok(map("id", kind, "name", INDUSTRIES_NAME, "hasChild", true, "list", plates));
        }
        if (!Market.kinds().containsKey(kind)) {
            return fail(1010, "no such type");
        }
        List<Market.Instrument> list = Market.ofKind(kind);
        String sort = req.s("sort");
        if (sort.equals("1") || sort.equals("2")) {
            list.sort(Comparator.comparingDouble(Market::changePercent));
            if (sort.equals("1")) {
                java.util.Collections.reverse(list);
            }
        }
        if (req.s("isMain").equals("1")) {
            return ok(map("id", kind, "name", Market.kinds().get(kind), "hasChild", false, "list", quotes(mainContracts(list))));
        }
        Map<String, List<Market.Instrument>> byExchange = new java.util.LinkedHashMap<>();
        for (Market.Instrument in : list) {
            byExchange.computeIfAbsent(in.exchange, k -> new ArrayList<>()).add(in);
        }
        if (byExchange.size() < 2) {
            return ok(map("id", kind, "name", Market.kinds().get(kind), "hasChild", false, "list", quotes(list)));
        }
        // a kind traded on several exchanges comes as one sub-type an exchange
        List<Object> subTypes = new ArrayList<>();
        byExchange.forEach((exchange, ins) -> subTypes.add(map("id", exchange, "name", exchange, "list", quotes(ins))));
        return ok(map("id", kind, "name", Market.kinds().get(kind), "hasChild", true, "list", subTypes));
    }

    private static Object detail(StandInServer.Req req) throws Exception {
        String id = req.s("id", req.s("qid"));
        return withInstrument(id, in -> {
            // What the detail shows below the chart: a plate (4) its plate and component tabs, an index (5) its
            // abnormal moves, a stock (3) its plates (when it is in one) and its capital flow.
            boolean stock = StockRoutes.stocks().contains(in), inPlate = false;
            for (String plate : Market.PLATES) {
                inPlate |= List.of(plate.split("\\|")[3].split(",")).contains(in.id);
            }
            int showType = in.kind.equals("plate") ? 4 : stock ? 3 : in.kind.equals("index") || in.stock ? 5 : 0;
            return ok(map(
                    "quotes", Market.quote(in),
                    // The smallest price step: one unit of the last shown digit.
                    "minPrice", in.fmt(Math.pow(10, -in.digits)),
                    "qid", in.id,
                    "showCode", in.code,
                    "exchangeId", in.exchange,
                    "stockType", in.stock ? 1 : 0,
                    "showType", showType,
                    "needStockPlate", stock && inPlate ? 1 : 0,
                    "needFunds", stock ? 1 : 0,
                    // The T+D contracts (deferred delivery) pay a deferral fee: TimeChartExtention answers it.
                    "needDYFX", in.kind.equals("sge") ? 1 : 0,
                    // The ad slot: when getAdvertiseByQid (DetailRoutes) has an ad for the quote.
                    "isHaveAdvertise", hasAdvertise(in) ? 1 : 0,
                    "market", map("market", in.exchange),
                    "type", map("name_short", map("name_short", in.name), "exchangeCode", in.exchange,
                            "exchange_name", in.exchange, "typeName", in.kindName)));
        });
    }

    private static boolean hasAdvertise(Market.Instrument in) throws Exception {
        JsonObject params = new JsonObject();
        params.addProperty("qid", in.id);
        Object ad = StandInServer.answer("getAdvertiseByQid", params, Map.of());
        return ad != null && Integer.valueOf(1000).equals(((Map<?, ?>) ad).get("status"));
    }

    /** The T+D deferral fee of the day (TimeChartExtention): the side with more volume on its moves pays the other
     * (rising bars: longs pay shorts), settled at the day's volume-weighted price; with the day's long/short ratio. */
    private static Object deferral(Market.Instrument in) {
        Map<?, ?> ratio = (Map<?, ?>) bullBear(in);
        double money = 0;
        long vol = 0;
        for (int i = Market.TODAY; i <= in.cursor; i++) {
            money += in.vol[i] * in.price[i];
            vol += in.vol[i];
        }
        boolean longsPay = Long.parseLong((String) ratio.get("bullNum")) >= Long.parseLong((String) ratio.get("bearNum"));
        return ok(map("bbrData", ratio, "extention", map("qid", in.id, "name", in.name,
                "date", String.valueOf(Market.time(in.cursor)), "direction", longsPay ? "多付空" : "空付多",
                "dealPrice", in.fmt(vol == 0 ? in.price[in.cursor] : money / vol))));
    }

    /** "1" one day; "2"/"3"/"5" (or 102/103/105) that many days. */
    private static int days(String type) {
        int t;
        try {
            t = Integer.parseInt(type.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
        t = t > 100 ? t - 100 : t;
        return t == 2 || t == 3 || t == 5 ? t : 1;
    }

    /** The time-share of one day, given as yyyy-MM-dd, yyyyMMdd or a time in ms. */
    private static Object chartOfDate(Market.Instrument in, String date) {
        date = date.trim();
        if (date.matches("\\d{9,}")) {
            date = Market.format(Long.parseLong(date), "yyyyMMdd");
        }
        date = date.replace("-", "");
        Map<String, Object> chart = Market.timeChart(in, Market.DAYS);
        List<?> days = (List<?>) chart.get("data");
        for (Object day : days) {
            if (((Map<?, ?>) day).get("date").equals(date)) {
                chart.put("data", List.of(day));
                chart.put("type", "1");
                return chart;
            }
        }
        chart.put("data", new ArrayList<>());
        return chart;
    }

    private static Object tradingTimes() {
        List<Object> sessions = List.of(map("day", "", "startTime", "09:30", "endTime", "11:30"),
                map("day", "", "startTime", "13:00", "endTime", "15:00"));
        LocalDate today = Market.day(Market.TODAY);
        return map("mon", sessions, "tue", sessions, "wed", sessions, "thu", sessions, "fri", sessions,
                "sat", new ArrayList<>(), "sun", new ArrayList<>(),
                "activeTradeTime", List.of(
                        map("itemStart", Market.at(today, 9 * 60 + 30), "itemEnd", Market.at(today, 11 * 60 + 30)),
                        map("itemStart", Market.at(today, 13 * 60), "itemEnd", Market.at(today, 15 * 60))),
                "callAuctionTime", new ArrayList<>());
    }

    /** ChartApi.getCandleStick(qid, type = period code, ts = before this time, code = the instrument's code). */
    private static Object candleStick(StandInServer.Req req) throws Exception {
        return withInstrument(req.s("qid"), in -> {
            int period = req.i("type", 6);
            long before;
            try {
                before = Long.parseLong(req.s("ts").trim());
            } catch (NumberFormatException e) {
                before = 0;
            }
            List<Map<String, Object>> candles = Market.candles(in, period, 0, before);
            if (candles.isEmpty()) {
                return fail(1010, "no data");
            }
            return ok(map("info", map("id", in.id, "name", in.name, "ts", Market.time(in.cursor), "vt", 0),
                    "candle", candles, "type", period, "time", String.valueOf(Market.time(in.cursor))));
        });
    }

    /** Today's bars up to now as trades, newest first; "id" names the last one the app has. The time in ms, the side
     * (realType) 1 up, 0 down, as TradeRecordAdapter and TradeRecordDelegate read them. */
    private static Object trades(StandInServer.Req req) throws Exception {
        return withInstrument(req.s("qid"), in -> {
            int after = req.i("id", -1);
            List<Object> list = new ArrayList<>();
            long total = 0;
            for (int i = Market.TODAY; i <= in.cursor; i++) {
                total += in.vol[i];
                if (i > after) {
                    list.add(0, map("id", String.valueOf(i), "price", in.fmt(in.price[i]),
                            "time", String.valueOf(Market.time(i)), "nowVol", String.valueOf(in.vol[i]),
                            "totalVol", String.valueOf(total), "realType", in.price[i] >= in.price[i - 1] ? 1 : 0));
                }
            }
            return ok(list);
        });
    }

    /** Instruments whose name, code or id holds the query, 20 a page (ClusterMetalData). */
    private static Object search(StandInServer.Req req) {
        String query = req.s("query").trim().toLowerCase(Locale.ROOT);
        List<Object> found = new ArrayList<>();
        for (Market.Instrument in : Market.ALL.values()) {
            if (!query.isEmpty() && (in.name.toLowerCase(Locale.ROOT).contains(query)
                    || in.code.toLowerCase(Locale.ROOT).contains(query) || in.id.toLowerCase(Locale.ROOT).contains(query))) {
                found.add(map("id", in.id, "base_name", in.name, "show_code", in.code, "is_stock", in.stock ? 1 : 0,
                        "second_type", in.kindName, "rel_type", in.kind));
            }
        }
        int size = 20;
        return ok(map("pageCount", Math.max(1, (found.size() + size - 1) / size),
                "result", StandInServer.page(found, Math.max(1, req.i("page", 1)), size)));
    }

    /** Stock ranking (StockApi.queryStockListV2): queryType 0 rise, 1 fall, 2 turnover, 3 net inflow,
     * 4 last-bar rise, 5 amplitude, 6/7 volume; paged by pageNum/pageSize. */
    private static Object stockRank(StandInServer.Req req) {
        List<Market.Instrument> stocks = new ArrayList<>();
        for (Market.Instrument in : Market.ofKind("stock")) {
            if (!in.code.startsWith("000")) {
                stocks.add(in);
            }
        }
        int type = req.i("queryType", 0);
        stocks.sort(Comparator.comparingDouble(in -> -rankValue(in, type)));
        List<Object> rows = new ArrayList<>();
        for (Market.Instrument in : stocks) {
            Map<String, Object> q = Market.quote(in);
            rows.add(map("qid", in.id, "quoteBaseName", in.name, "showCode", in.code, "nowPrice", q.get("nowPrice"),
                    "mp", q.get("marginPercent"), "mpAmount", q.get("marginString"), "dealMoney", q.get("dealMoney"),
                    "lastClosePrice", q.get("lastClose"),
                    "mainNetInflow", String.format(Locale.US, "%.0f", rankValue(in, 3)),
                    "fiveMinutesRise", String.format(Locale.US, "%.2f", rankValue(in, 4)),
                    "incRange", String.format(Locale.US, "%.2f", rankValue(in, 5))));
        }
        return ok(StandInServer.page(rows, Math.max(1, req.i("pageNum", 1)), Math.max(1, req.i("pageSize", 20))));
    }

    private static double rankValue(Market.Instrument in, int type) {
        int now = in.cursor, start = Market.TODAY;
        double close = in.price[start - 1], value = 0, high = in.price[start], low = in.price[start];
        for (int i = start; i <= now; i++) {
            high = Math.max(high, in.price[i]);
            low = Math.min(low, in.price[i]);
            if (type == 2 || type >= 6) {
                value += in.vol[i] * (type == 2 ? in.price[i] : 1);
            } else if (type == 3) {
                value += Math.signum(in.price[i] - in.price[i - 1]) * in.vol[i] * in.price[i];
            }
        }
        switch (type) {
            case 0: return Market.changePercent(in);
            case 1: return -Market.changePercent(in);
            case 4: return (in.price[now] - in.price[now - 1]) / in.price[now - 1] * 100;
            case 5: return (high - low) / close * 100;
            default: return value;
        }
    }

    private static List<Market.Instrument> members(String[] plate) {
        List<Market.Instrument> list = new ArrayList<>();
        for (String id : plate[3].split(",")) {
            list.add(Market.get(id));
        }
        return list;
    }

    /** The plates of a board ("1" industry, "2" concept, else all), each with its members' mean change % and
     * leading stock, sorted by that change (order 1: highest first, -1: lowest first). */
    private static List<Object> plates(String board, int order) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String line : Market.PLATES) {
            String[] plate = line.split("\\|");
            if (!board.equals("1") && !board.equals("2") || board.equals(plate[2])) {
                double sum = 0;
                int up = 0;
                Market.Instrument lead = null;
                List<Market.Instrument> members = members(plate);
                for (Market.Instrument in : members) {
                    double change = Market.changePercent(in);
                    sum += change;
                    up += change > 0 ? 1 : 0;
                    lead = lead == null || change > Market.changePercent(lead) ? in : lead;
                }
                double mean = sum / members.size();
                Map<String, Object> lq = Market.quote(lead);
                rows.add(map("qid", plate[0], "code", plate[0], "showCode", plate[0], "baseName", plate[1],
                        "mp", String.format(Locale.US, "%.2f", mean), "quoteBaseName", lead.name,
                        "quoteMp", lq.get("marginPercent"), "nowPrice", lq.get("nowPrice"),
                        "upNum", String.valueOf(up), "downNum", String.valueOf(members.size() - up), "sortKey", mean));
            }
        }
        rows.sort(Comparator.comparingDouble(m -> -order * (Double) m.get("sortKey")));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            row.remove("sortKey");
            list.add(row);
        }
        return list;
    }

    /** A plate's stocks; sort 0 change ascending, 2 descending, else as listed. */
    private static Object plateMembers(StandInServer.Req req) {
        for (String line : Market.PLATES) {
            String[] plate = line.split("\\|");
            if (plate[0].equals(req.s("qid"))) {
                List<Market.Instrument> members = members(plate);
                int sort = req.i("sort", 3);
                if (sort == 0 || sort == 2) {
                    members.sort(Comparator.comparingDouble(in -> (sort == 0 ? 1 : -1) * Market.changePercent(in)));
                }
                List<Object> list = new ArrayList<>();
                for (Market.Instrument in : members) {
                    Map<String, Object> q = Market.quote(in);
                    list.add(map("qid", in.id, "stockName", in.name, "showCode", in.code, "nowPrice", q.get("nowPrice"),
                            "nowPriceStr", q.get("nowPrice"), "change", q.get("marginPercent"), "stop", false));
                }
                return ok(list);
            }
        }
        return fail(1010, "no such plate");
    }

    /** Today's bars with more than 1.2 times the day's mean volume, newest first. */
    private static Object bigDeals(StandInServer.Req req) throws Exception {
        return withInstrument(req.s("qid"), in -> {
            long sum = 0;
            for (int i = Market.TODAY; i <= in.cursor; i++) {
                sum += in.vol[i];
            }
            double mean = (double) sum / (in.cursor - Market.TODAY + 1);
            List<Object> items = new ArrayList<>();
            for (int i = Market.TODAY; i <= in.cursor; i++) {
                if (in.vol[i] > 1.2 * mean) {
                    boolean up = in.price[i] >= in.price[i - 1];
                    items.add(0, map("time", Market.time(i), "price", in.fmt(in.price[i]), "vol", in.vol[i],
                            "priceType", up ? 1 : 2, "margin", in.fmt(in.price[i] - in.price[i - 1])));
                }
            }
            LocalDate today = Market.day(Market.TODAY);
            return ok(map("qid", in.id, "baseName", in.name, "bigDealRange", String.format(Locale.US, "%.0f", 1.2 * mean),
                    "tradeTimeRanges", List.of(
                            map("start", Market.at(today, 9 * 60 + 30), "end", Market.at(today, 11 * 60 + 30)),
                            map("start", Market.at(today, 13 * 60), "end", Market.at(today, 15 * 60))),
                    "items", items));
        });
    }

    /** Long/short ratio for the BBR push: today's volume on rising bars against falling ones. */
    static Object bullBear(Market.Instrument in) {
        long bull = 0, bear = 0;
        for (int i = Market.TODAY; i <= in.cursor; i++) {
            if (in.price[i] >= in.price[i - 1]) {
                bull += in.vol[i];
            } else {
                bear += in.vol[i];
            }
        }
        return map("qid", in.id, "name", in.name, "date", Market.day(Market.TODAY).toString(),
                "bullNum", String.valueOf(bull), "bearNum", String.valueOf(bear), "lastHoldNum", String.valueOf(bull + bear));
    }

    /** The search page's hot words: the names of the instruments with today's largest turnover first. */
    private static List<String> hotWords() {
        List<Market.Instrument> list = new ArrayList<>(Market.ALL.values());
        list.sort(Comparator.comparingDouble(in -> -rankValue(in, 2)));
        List<String> words = new ArrayList<>();
        for (Market.Instrument in : list.subList(0, Math.min(6, list.size()))) {
            words.add(in.name);
        }
        return words;
    }

    /** Each futures contract's long and short positions: today's volume on rising bars against falling ones. */
    private static List<Object> longShortRatios() {
        List<Object> list = new ArrayList<>();
        for (Market.Instrument in : Market.ofKind("futures")) {
            Map<?, ?> ratio = (Map<?, ?>) bullBear(in);
            list.add(map("showCode", in.code, "baseName", in.name, "qid", in.id,
                    "buyPositionNumber", ratio.get("bullNum"), "sellPositionNumber", ratio.get("bearNum")));
        }
        return list;
    }

    /** The futures exchanges, each with one category a contract (the contract's name without its month). */
    private static List<Object> exchanges() {
        Map<String, List<Object>> byExchange = new java.util.LinkedHashMap<>();
        for (Market.Instrument in : Market.ofKind("futures")) {
            String category = in.name.replaceAll("\\d+$", "");
            byExchange.computeIfAbsent(in.exchange, k -> new ArrayList<>()).add(map("contractName", category,
                    "parentExchangeName", in.exchange, "instrumentList", List.of(map("showCode", in.code,
                            "baseName", in.name, "qid", in.id, "parentContractName", category))));
        }
        List<Object> list = new ArrayList<>();
        byExchange.forEach((exchange, categories) -> list.add(map("exchangeName", exchange,
                "contractCategoryList", categories)));
        return list;
    }

    /** The brokers of the top-positions list (a made-up sample). */
    private static final String[] BROKERS = {"甲期货", "乙期货", "丙期货", "丁期货", "戊期货"};

    /** Broker b's positions on day d: [long, short, turnover], its shares of the day's rising, falling and all volume. */
    private static long[] brokerDay(Market.Instrument in, int b, int d) {
        long up = 0, down = 0;
        for (int i = Math.max(1, d * Market.BARS); i < (d + 1) * Market.BARS && i <= in.cursor; i++) {
            if (in.price[i] >= in.price[i - 1]) {
                up += in.vol[i];
            } else {
                down += in.vol[i];
            }
        }
        int n = BROKERS.length, share = n * (n + 1) / 2;
        return new long[]{up * (n - b) / share, down * (n - (b + 2) % n) / share, (up + down) * (n - (b + 1) % n) / share};
    }

    /** One column (0 long, 1 short, 2 turnover, 3 net long, 4 net short) of day d by broker, largest first. */
    private static Map<String, Object> positions(Market.Instrument in, int d, int column) {
        List<Map<String, Object>> rows = new ArrayList<>();
        long today = 0, yesterday = 0;
        for (int b = 0; b < BROKERS.length; b++) {
            long[] now = brokerDay(in, b, d), before = brokerDay(in, b, Math.max(0, d - 1));
            long v = column < 3 ? now[column] : (column == 3 ? 1 : -1) * (now[0] - now[1]);
            long w = column < 3 ? before[column] : (column == 3 ? 1 : -1) * (before[0] - before[1]);
            if (v > 0) {
                rows.add(map("futuresName", BROKERS[b], "number", String.valueOf(v), "incReduction", String.valueOf(v - w)));
                today += v;
                yesterday += w;
            }
        }
        rows.sort(Comparator.comparingLong(m -> -Long.parseLong((String) m.get("number"))));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("futuresSort", i + 1);
        }
        return map("toDaySum", String.valueOf(today), "yesterdaySum", String.valueOf(yesterday),
                "incReductionSum", String.valueOf(today - yesterday), "inReductionTotal", String.valueOf(today - yesterday),
                column == 2 ? "turnoverList" : "positionList", rows);
    }

    /** Top broker positions of a futures contract on a day (yyyy-MM-dd, default today), with the 5-day totals. */
    private static Object dragonTiger(StandInServer.Req req) throws Exception {
        return withInstrument(req.s("qid"), in -> {
            int d = Market.DAYS - 1;
            for (int i = 0; i < Market.DAYS; i++) {
                d = Market.day(i * Market.BARS).toString().equals(req.s("date").trim()) ? i : d;
            }
            List<Object> buyDays = new ArrayList<>(), sellDays = new ArrayList<>(), buySeries = new ArrayList<>(), sellSeries = new ArrayList<>();
            for (int day = 0; day <= d; day++) {
                long buy = 0, sell = 0;
                for (int b = 0; b < BROKERS.length; b++) {
                    buy += brokerDay(in, b, day)[0];
                    sell += brokerDay(in, b, day)[1];
                }
                String date = Market.day(day * Market.BARS).toString();
                buyDays.add(map("tradeDate", date, "number", buy));
                sellDays.add(map("tradeDate", date, "number", sell));
                Map<String, Object> values = map("buy", String.valueOf(buy), "sell", String.valueOf(sell));
                buySeries.add(map("time", Market.at(Market.day(day * Market.BARS), 15 * 60), "x", date.substring(5), "columnChartEnetity", values));
                sellSeries.add(map("time", Market.at(Market.day(day * Market.BARS), 15 * 60), "x", date.substring(5), "columnChartEnetity", values));
            }
            List<Object> desks = List.of(map("name", "buy", "value", "多头持仓"), map("name", "sell", "value", "空头持仓"));
            return ok(map("tradeDate", Market.at(Market.day(d * Market.BARS), 15 * 60),
                    "buyAndSellPositionList", map("buyPositionList", positions(in, d, 0), "sellPositionList", positions(in, d, 1)),
                    "turnover", positions(in, d, 2),
                    "netPosition", map("buyNewPositionList", positions(in, d, 3), "sellNewPositionList", positions(in, d, 4)),
                    "top20Holdings", map("tradeDate", Market.day(d * Market.BARS).toString(), "keyDisplays", desks,
                            "valueDispalys", desks, "buyHoldingsList", buyDays, "sellHoldingList", sellDays,
                            "multyModels", List.of(buySeries, sellSeries))));
        });
    }

    /** The rates header's figures computed from the instruments: id → name and the instruments it is computed from
     * (HeaderCurRateView: 300 RMB rate, 299 gold/oil ratio, 304 gold/silver ratio, 306 and 305 the T+D premiums,
     * 279 gold's volatility, 22107 the fear and greed index). */
    static final Map<String, String[]> DERIVED = Map.of("300", new String[]{"人民币汇率", "USDCNH"},
            "299", new String[]{"金油比", "XAU", "SC2410", "USDCNH"}, "304", new String[]{"金银比", "XAU", "XAG"},
            "305", new String[]{"白银T+D溢价", "AGTD", "XAG", "USDCNH"}, "306", new String[]{"黄金T+D溢价", "AUTD", "XAU", "USDCNH"},
            "279", new String[]{"黄金波动率", "XAU"}, "22107", new String[]{"恐惧贪婪指数", "XAU"});

    /** The instruments a figure of the rates header is computed from (the quote push moves them on). */
    static List<Market.Instrument> derivedFrom(String id) {
        List<Market.Instrument> list = new ArrayList<>();
        for (String source : List.of(DERIVED.get(id)).subList(1, DERIVED.get(id).length)) {
            list.add(Market.get(source));
        }
        return list;
    }

    /** A figure of the rates header: the RMB rate; gold/oil (the crude contract in dollars) and gold/silver ratios;
     * T+D premium over London (31.1035 g an ounce); gold's annualised volatility % of today's bars; the fear and
     * greed index: gold's 14-bar RSI (0 all falling .. 100 all rising). */
    static Object derived(String id) {
        double rate = now("USDCNH"), gram = rate / 31.1035;
        Market.Instrument gold = Market.get("XAU");
        double value;
        switch (id) {
            case "300": value = rate; break;
            case "299": value = now("XAU") / (now("SC2410") / rate); break;
            case "304": value = now("XAU") / now("XAG"); break;
            case "305": value = now("AGTD") - now("XAG") * gram * 1000; break;
            case "279": {
                List<Double> returns = new ArrayList<>();
                for (int i = Market.TODAY; i <= gold.cursor; i++) {
                    returns.add(Math.log(gold.price[i] / gold.price[i - 1]));
                }
                double mean = returns.stream().mapToDouble(r -> r).average().orElse(0);
                double var = returns.stream().mapToDouble(r -> (r - mean) * (r - mean)).sum() / Math.max(1, returns.size() - 1);
                value = Math.sqrt(var * Market.BARS * 252) * 100;
                break;
            }
            case "22107": {
                double up = 0, down = 0;
                for (int i = gold.cursor - 13; i <= gold.cursor; i++) {
                    up += Math.max(0, gold.price[i] - gold.price[i - 1]);
                    down += Math.max(0, gold.price[i - 1] - gold.price[i]);
                }
                value = up + down == 0 ? 50 : up / (up + down) * 100;
                break;
            }
            default: value = now("AUTD") - now("XAU") * gram; break;
        }
        return map("id", id, "qid", id, "name", DERIVED.get(id)[0],
                "nowPrice", String.format(Locale.US, id.equals("300") ? "%.4f" : "%.2f", value),
                "updatetime", Market.time(derivedFrom(id).get(0).cursor));
    }

    private static double now(String id) {
        Market.Instrument in = Market.get(id);
        return in.price[in.cursor];
    }
}
