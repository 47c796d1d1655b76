package org.veltarel.server;

import static org.veltarel.server.StandInServer.fail;
import static org.veltarel.server.StandInServer.map;

import java.util.Map;

/**
 * Stands in for the finance part's own servers: the image host that takes the Mine tab's avatar upload (the form
 * field "uid" carries the user's token, as AvatarHelper sends it).
 */
final class FinanceRoutes {

    private FinanceRoutes() {
    }

    static void register() {
        Map<String, StandInServer.Handler> r = StandInServer.ROUTES;
        r.put("img/editor", req -> {
            Accounts.User user = Accounts.user(req.s("uid"));
            if (user == null) {
                return fail(1002, "not signed in");
            }
            user.avatar = "http://img.finance-app.example/avatar/" + user.uid + "-" + Accounts.nextId() + ".jpg";
            return map("status", 1000, "desc", "", "url", user.avatar);
        });
    }
}
