package org.veltarel.server;

import static org.veltarel.server.StandInServer.fail;
import static org.veltarel.server.StandInServer.map;
import static org.veltarel.server.StandInServer.ok;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Stands in for the rest of the app's stock server (StockApi and StockScanApi under ServerUrls.stockServerUrl): the
 * market's abnormal moves, Hu-Shen capital, ups and downs, capital flows of stocks and plates, the plates of a stock,
 * the heat map and the new-share (IPO) centre, and the photo scan. Everything is computed from Market's series and
 * plates and the small IPO list below. The scan stands in for a text-recognition engine: it finds the instruments
 * whose code or name is written in the picture's bytes (e.g. a text chunk), it reads no pixels.
 */
final class StockRoutes {

    /** New shares: name|code|issue price|issue number|purchase ceiling (shares)|application, purchase and
     * listing day as days from today (blank: not yet set)|winning rate %|listed as (a Market id). */
    private static final String[] IPOS = {
            "样本电子|301201|18.60|35000000|10000|-20|0||0.0241|",
            "样本材料|688301|32.10|24000000|6000|-25|2||0.0358|",
            "样本医药|301202|12.45|40000000|12000|-30|-4|3|0.0192|",
            "样本能源|603301|9.80|60000000|24000|-12|||0.0|",
            "样本科技|300100|21.50|30000000|10000|-60|-40|-30|0.0305|SZ300100",
            "样本银行|600100|6.80|200000000|60000|-90|-70|0|0.1120|SH600100",
    };

    private StockRoutes() {
    }

    static void register() {
        Map<String, StandInServer.Handler> r = StandInServer.ROUTES;
        r.put("stock/queryStockGrail", StockRoutes::grail);
        r.put("stock/queryStockCapital", req -> {
            double sh = 0, sz = 0;
            for (Market.Instrument in : stocks()) {
                double net = flows(in, Market.TODAY, in.cursor)[8];
                sh += in.exchange.equals("SSE") ? net : 0;
                sz += in.exchange.equals("SZSE") ? net : 0;
            }
            return ok(List.of(map("stockType", "1", "capitalInFlow", money(sh)), map("stockType", "2", "capitalInFlow", money(sz))));
        });
        r.put("stock/queryStockChange", req -> ok(changes(stocks())));
        r.put("stock/queryStockIndividualShare", req -> withMembers(req.s("qid"), StockRoutes::tabDetail));
        r.put("stock/queryPlateTabDetail", req -> withMembers(req.s("qid"), StockRoutes::tabDetail));
        r.put("stock/querySharesPlateTabDetail", StockRoutes::platesOfStock);
        r.put("stock/queryStockCapitalDetail", StockRoutes::capitalDetail);
        r.put("stock/queryHomeStockPlate", req -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> plate : plateFlows(req.s("type"))) {
                plate.put("mainFlowIn", Double.parseDouble((String) plate.get("mainFlowIn")));
                plate.put("mainFlowOut", Double.parseDouble((String) plate.get("mainFlowOut")));
                plate.put("mainNetFlowIn", Double.parseDouble((String) plate.get("mainNetFlowIn")));
                plate.put("priceLimit", Double.parseDouble((String) plate.get("priceLimit")));
                plate.put("nowPrice", Double.parseDouble((String) plate.get("nowPrice")));
                list.add(plate);
            }
            return ok(list);
        });
        r.put("stock/queryNewSharesByType", req -> ok(ipos(req.i("type", 0))));
        r.put("stock/queryNewSharesListPage", req -> ok(ipos(0)));
        r.put("stock/frontPageNewShares", req -> {
            int purchase = 0, listed = 0;
            for (String line : IPOS) {
                String[] f = line.split("\\|", -1);
                purchase += f[6].equals("0") ? 1 : 0;
                listed += f[7].equals("0") ? 1 : 0;
            }
            return ok(map("purchaseToday", String.valueOf(purchase), "listedToday", String.valueOf(listed)));
        });
        r.put("stock/quoteScan", StockRoutes::scan);
    }

    /** The stocks of the market (its indices left out). */
    static List<Market.Instrument> stocks() {
        List<Market.Instrument> list = new ArrayList<>();
        for (Market.Instrument in : Market.ofKind("stock")) {
            if (!in.code.startsWith("000")) {
                list.add(in);
            }
        }
        return list;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.0f", v);
    }

    private static String pct(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /**
     * Money flow of bars from..to: a rising bar's money flows in, a falling one's out, sized by the bar's volume
     * against the mean (above 1.5x very big, 1.1x big, 0.8x medium, else small). Returns in[4], out[4], main net
     * (very big and big, in - out), all net.
     */
    static double[] flows(Market.Instrument in, int from, int to) {
        double mean = 0;
        for (int i = from; i <= to; i++) {
            mean += in.vol[i];
        }
        mean /= Math.max(1, to - from + 1);
        double[] f = new double[10];
        for (int i = from; i <= to; i++) {
            double ratio = in.vol[i] / mean, money = in.vol[i] * in.price[i];
            int size = ratio > 1.5 ? 0 : ratio > 1.1 ? 1 : ratio > 0.8 ? 2 : 3;
            f[(in.price[i] >= in.price[i - 1] ? 0 : 4) + size] += money;
        }
        f[8] = f[0] + f[1] - f[4] - f[5];
        f[9] = f[0] + f[1] + f[2] + f[3] - f[4] - f[5] - f[6] - f[7];
        return f;
    }

    /** Counts of the stocks by change band, as StockChangeBarAdapter labels them: 1 limit up (at the day's up price),
     * 2 up 7% and more, 3 5-7, 4 3-5, 5 0-3, 6 flat, 7..10 the same bands down, 11 limit down. */
    static List<Object> changes(List<Market.Instrument> list) {
        int[] counts = new int[12];
        double[] bands = {7, 5, 3, 0};
        for (Market.Instrument in : list) {
            Map<String, Object> q = Market.quote(in);
            double change = Math.round(Market.changePercent(in) * 100) / 100.0, now = Double.parseDouble((String) q.get("nowPrice"));
            int type = 6;
            if (now >= Double.parseDouble((String) q.get("upPrice"))) {
                type = 1;
            } else if (now <= Double.parseDouble((String) q.get("downPrice"))) {
                type = 11;
            } else if (change != 0) {
                for (int b = 0; b < bands.length && type == 6; b++) {
                    type = Math.abs(change) >= bands[b] ? (change > 0 ? b + 2 : 10 - b) : type;
                }
            }
            counts[type]++;
        }
        List<Object> rows = new ArrayList<>();
        for (int type = 1; type <= 11; type++) {
            rows.add(map("type", String.valueOf(type), "number", String.valueOf(counts[type])));
        }
        return rows;
    }

    /** Abnormal moves of a trade day (yyyy-MM-dd; blank or unknown: the latest): bars of a stock that moved 0.6%
     * or more, newest first. */
    private static Object grail(StandInServer.Req req) {
        String asked = req.s("tradeDay").trim();
        int day = Market.TODAY / Market.BARS;
        for (int d = 1; d <= Market.TODAY / Market.BARS; d++) {
            if (Market.day(d * Market.BARS).toString().equals(asked)) {
                day = d;
            }
        }
        List<Map<String, Object>> moves = new ArrayList<>();
        for (Market.Instrument in : stocks()) {
            int first = day * Market.BARS, last = day == Market.TODAY / Market.BARS ? in.cursor : first + Market.BARS - 1;
            double close = in.price[first - 1], net = 0;
            for (int i = first; i <= last; i++) {
                double move = (in.price[i] - in.price[i - 1]) / in.price[i - 1] * 100;
                net += Math.signum(in.price[i] - in.price[i - 1]) * in.vol[i] * in.price[i];
                if (Math.abs(move) >= 0.6) {
                    moves.add(map("timestamp", String.valueOf(Market.time(i)), "priceLimit", pct((in.price[i] - close) / close * 100),
                            "type", move > 0 ? 1 : 2, "qid", in.id, "baseName", in.name, "price", in.fmt(in.price[i]),
                            "desc", String.format(Locale.US, "15分钟%s%.2f%%", move > 0 ? "涨" : "跌", Math.abs(move)),
                            "tradeDay", Market.day(first).toString(), "flowInNetCapital", money(net)));
                }
            }
        }
        moves.sort(Comparator.comparing(m -> -Long.parseLong((String) m.get("timestamp"))));
        return ok(map("tradeDay", Market.day(day * Market.BARS).toString(), "stockGrailList", moves));
    }

    interface MembersAnswer {
        Object answer(List<Market.Instrument> members);
    }

    /** The members of a plate id, or the one stock of a stock id. */
    private static Object withMembers(String qid, MembersAnswer answer) {
        for (String line : Market.PLATES) {
            String[] plate = line.split("\\|");
            if (plate[0].equals(qid)) {
                List<Market.Instrument> members = new ArrayList<>();
                for (String id : plate[3].split(",")) {
                    members.add(Market.get(id));
                }
                return answer.answer(members);
            }
        }
        Market.Instrument in = Market.get(qid);
        return in == null || !in.stock ? fail(1010, "no such stock or plate") : answer.answer(List.of(in));
    }

    /** Today's flows by order size (heat: each flow's share of all money, 0..1), the main net flow of the last 3, 5,
     * 10 and 20 days (as many as the data holds) and the members' ups and downs. */
    private static Object tabDetail(List<Market.Instrument> members) {
        double[] today = new double[10];
        double[] days = new double[Market.DAYS + 1];
        long now = 0;
        for (Market.Instrument in : members) {
            double[] f = flows(in, Market.TODAY, in.cursor);
            for (int k = 0; k < 10; k++) {
                today[k] += f[k];
            }
            for (int n = 1; n <= Market.DAYS; n++) {
                int from = Math.max(1, (Market.DAYS - n) * Market.BARS);
                days[n] += flows(in, from, in.cursor)[8];
            }
            now = Math.max(now, Market.time(in.cursor));
        }
        double all = 0;
        for (int k = 0; k < 8; k++) {
            all += today[k];
        }
        String[] sizes = {"VeryBig", "Big", "Medium", "Small"};
        Map<String, Object> capital = map("flowInBill", money(today[0] + today[1] + today[2] + today[3]),
                "flowOutBill", money(today[4] + today[5] + today[6] + today[7]), "flowInNetBill", money(today[9]));
        for (int s = 0; s < 4; s++) {
            capital.put("flowIn" + sizes[s] + "Bill", money(today[s]));
            capital.put("flowIn" + sizes[s] + "BillHot", String.format(Locale.US, "%.4f", all == 0 ? 0 : today[s] / all));
            capital.put("flowOut" + sizes[s] + "Bill", money(today[4 + s]));
            capital.put("flowOut" + sizes[s] + "BillHot", String.format(Locale.US, "%.4f", all == 0 ? 0 : today[4 + s] / all));
        }
        return ok(map("stockPlateCapital", capital,
                "multiDayCapitalFlow", map("threeDayCapital", money(days[3]), "fiveDayCapital", money(days[5]),
                        "tenDayCapital", money(days[Math.min(10, Market.DAYS)]), "twentyDayCapital", money(days[Math.min(20, Market.DAYS)])),
                "stockChangeList", changes(members), "currentTime", String.valueOf(now)));
    }

    /** The plates of a board ("1" industry, "2" concept, else all) with their members' summed main flows today,
     * mean change and mean price. */
    static List<Map<String, Object>> plateFlows(String board) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String line : Market.PLATES) {
            String[] plate = line.split("\\|");
            if (!board.equals("1") && !board.equals("2") || board.equals(plate[2])) {
                double in = 0, out = 0, change = 0, price = 0;
                String[] ids = plate[3].split(",");
                for (String id : ids) {
                    Market.Instrument m = Market.get(id);
                    double[] f = flows(m, Market.TODAY, m.cursor);
                    in += f[0] + f[1];
                    out += f[4] + f[5];
                    change += Market.changePercent(m) / ids.length;
                    price += m.price[m.cursor] / ids.length;
                }
                rows.add(map("qid", plate[0], "code", plate[0], "baseName", plate[1], "mainFlowIn", money(in),
                        "mainFlowOut", money(out), "mainNetFlowIn", money(in - out), "priceLimit", pct(change),
                        "nowPrice", pct(price)));
            }
        }
        return rows;
    }

    /** Plates of board "type" by main net inflow (mpType 0 highest first, else lowest first), paged. */
    private static Object capitalDetail(StandInServer.Req req) {
        List<Map<String, Object>> rows = plateFlows(req.s("type"));
        int order = req.i("mpType", 0) == 0 ? -1 : 1;
        rows.sort(Comparator.comparingDouble(m -> order * Double.parseDouble((String) m.get("mainNetFlowIn"))));
        return ok(StandInServer.page(rows, Math.max(1, req.i("pageNum", 1)), Math.max(1, req.i("pageSize", 20))));
    }

    /** The industry and concept plates a stock belongs to, each with its members' mean price and change. */
    private static Object platesOfStock(StandInServer.Req req) {
        Market.Instrument stock = Market.get(req.s("qid"));
        if (stock == null) {
            return fail(1010, "no such stock");
        }
        List<Object> industry = new ArrayList<>(), concept = new ArrayList<>();
        for (String line : Market.PLATES) {
            String[] plate = line.split("\\|");
            if ((',' + plate[3] + ',').contains(',' + stock.id + ',')) {
                for (Map<String, Object> row : plateFlows(plate[2])) {
                    if (row.get("qid").equals(plate[0])) {
                        (plate[2].equals("1") ? industry : concept).add(map("qid", plate[0], "name", plate[1],
                                "price", row.get("nowPrice"), "range", row.get("priceLimit")));
                    }
                }
            }
        }
        return ok(map("industryList", industry, "conceptList", concept));
    }

    /**
     * The new shares of a type, by their days from today: 1 purchase day today or later (to purchase), 2 applied,
     * no purchase day yet (notice), 3 purchased, listing day unset or to come (to list); else (0) listed, with the
     * latest price of the stock it listed as and the increase since issue.
     */
    private static List<Object> ipos(int type) {
        List<Object> list = new ArrayList<>();
        LocalDate today = Market.day(Market.TODAY);
        for (String line : IPOS) {
            String[] f = line.split("\\|", -1);
            boolean purchased = !f[6].isEmpty() && Integer.parseInt(f[6]) < 0, listed = !f[7].isEmpty() && Integer.parseInt(f[7]) <= 0;
            int kind = f[6].isEmpty() ? 2 : !purchased ? 1 : !listed ? 3 : 0;
            if (kind != type) {
                continue;
            }
            String apply = today.plusDays(Integer.parseInt(f[5])).toString();
            String purchase = f[6].isEmpty() ? "" : today.plusDays(Integer.parseInt(f[6])).toString();
            String launch = f[7].isEmpty() ? "" : today.plusDays(Integer.parseInt(f[7])).toString();
            Map<String, Object> row = map("titleName", f[0], "titleCode", f[1], "sharesName", f[0], "sharesCode", f[1],
                    "issuePrice", f[2], "issueNumber", f[3], "purchaseCeiling", f[4], "purchaseCeilLimit", f[4],
                    "applicationDate", apply, "purchaseDate", purchase, "launchDate", launch, "winningRate", f[8]);
            Market.Instrument in = Market.get(f[9]);
            if (in != null) {
                row.put("qid", in.id);
                row.put("latestPrice", in.fmt(in.price[in.cursor]));
                row.put("cumulativeIncrease", pct((in.price[in.cursor] - Double.parseDouble(f[2])) / Double.parseDouble(f[2]) * 100));
            }
            list.add(row);
        }
        return list;
    }

    /** args: base64 of the gzipped data URI of the picture. The instruments whose code or name the picture holds. */
    private static Object scan(StandInServer.Req req) throws Exception {
        String uri;
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(req.s("args"))))) {
            uri = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | java.io.IOException e) {
            return fail(1010, "no picture");
        }
        String text = new String(Base64.getMimeDecoder().decode(uri.substring(uri.indexOf(',') + 1)), StandardCharsets.UTF_8);
        List<Object> found = new ArrayList<>();
        for (Market.Instrument in : Market.ALL.values()) {
            if (text.contains(in.code) || text.contains(in.name)) {
                found.add(map("id", in.id, "name", in.name, "tname", in.kindName, "exchangeId", in.exchange,
                        "code", in.code, "isSelect", true));
            }
        }
        return ok(found);
    }
}
