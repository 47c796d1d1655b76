package org.veltarel.server;

import static org.veltarel.server.StandInServer.fail;
import static org.veltarel.server.StandInServer.map;
import static org.veltarel.server.StandInServer.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the quote detail's own endpoints on the stock and finance servers: the quote's extra information
 * that the sign pop-up shows (GetExtraInfo), the detail's ad slot (getAdvertiseByQid) and the economic calendar
 * that the time share marks (CalendarEvent). Every answer is computed from Market and Info.
 */
final class DetailRoutes {

    private DetailRoutes() {
    }

    static void register() {
        Map<String, StandInServer.Handler> r = StandInServer.ROUTES;
        // The exchange the quote trades on; the stand-in knows no unit conversions.
        r.put("GetExtraInfo", req -> QuoteRoutes.withInstrument(req.s("qid"), in -> ok(map("exchangeId", in.exchange,
                "exchangeInfoName", in.kindName + "(" + in.exchange + ")", "nowUnit", "", "unitConversion", List.of()))));
        r.put("getAdvertiseByQid", req -> QuoteRoutes.withInstrument(req.s("qid"), DetailRoutes::advertise));
        r.put("CalendarEvent", req -> ok(calendar()));
    }

    /** The newest article whose title names the quote, as a link to its page; none for other quotes. */
    private static Object advertise(Market.Instrument in) {
        String name = in.name.substring(0, Math.min(2, in.name.length()));
        for (String[] n : Info.rows(Info.NEWS)) {
            if (n[4].contains(name)) {
                return ok(map("advertisingIcon", "", "advertisingDesc", n[4], "advertisingActionType", "1",
                        "advertisingActionAndroid", "http://" + System.getProperty("veltarel.server") + "/news/page/" + n[0]));
            }
        }
        return fail(1010, "no advertise");
    }

    /** Today's calendar: Info's economic data items, released on Market's trading day one an hour from 10:00. */
    private static List<Object> calendar() {
        List<Object> groups = new ArrayList<>();
        for (String[] l : Info.rows(Info.LIVES)) {
            if (!l[1].equals("data")) {
                continue;
            }
            long at = Market.at(Market.day(Market.TODAY), 10 * 60 + 60 * groups.size());
            groups.add(map("time", String.valueOf(at), "list", List.of(map("id", l[0], "level", l[3].equals("1") ? "3" : "1",
                    "time", Market.format(at, "HH:mm"), "timestamp", String.valueOf(at), "event", l[4], "result_publish", 1,
                    "result", l[7], "forecast", l[6], "lastValue", l[5]))));
        }
        return groups;
    }
}
