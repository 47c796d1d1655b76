package org.veltarel.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * What the server stand-in stores for its users while it runs: sign-ins (token → user), passwords, favourite
 * instruments, reminders, and paid product codes. Nothing is paid unless a test calls StandInServer.markPaid.
 */
final class Accounts {

    /**
     * The indicators that can be bought (code|name|price|reminder index), for the reminder chooser and cash/buy; the
     * codes and indexes are the ones the app's reminder screens and order checks use.
     */
    static final String[] INDICATORS = {"cgzb2|CG指标|198|3", "bdzb|波段神兵|168|4", "ytzb|倚天剑|128|5", "tlzb|屠龙刀|98|6"};
    static final String[] CYCLES = {"1|1分钟", "2|5分钟", "3|15分钟", "5|1小时", "6|日线"};
    static final String[] SIGNALS = {"1|买入信号", "2|卖出信号"};

    static final class User {
        final String uid, token, name;
        String nick, phone = "", avatar = "";
        /** Empty until the first password sign-in or change. */
        String password = "";
        /** A frozen account signs in but may not use its balance (UserBean.isFreeze). */
        boolean frozen;
        final List<Map<String, Object>> favourites = new ArrayList<>();
        /** Reminders by kind ("quote", "stock", "indicator"), each the stored parameters plus an id. */
        final Map<String, List<Map<String, Object>>> reminds = new LinkedHashMap<>();

        User(String uid, String name) {
            this.uid = uid;
            this.name = name;
            this.nick = name;
            this.token = "tk-" + UUID.randomUUID();
        }
    }

    private static final Map<String, User> byToken = new LinkedHashMap<>();
    private static final Map<String, User> byName = new LinkedHashMap<>();
    private static final Set<String> paid = new LinkedHashSet<>();
    private static final AtomicInteger ids = new AtomicInteger(1000);

    static synchronized User signIn(String name) {
        User user = byName.get(name);
        if (user == null) {
            user = new User(String.valueOf(ids.incrementAndGet()), name);
            byName.put(name, user);
            byToken.put(user.token, user);
        }
        return user;
    }

    static synchronized User user(String token) {
        return token == null ? null : byToken.get(token);
    }

    static synchronized List<User> users() {
        return new ArrayList<>(byToken.values());
    }

    static int nextId() {
        return ids.incrementAndGet();
    }

    static synchronized void markPaid(String code) {
        paid.add(code);
    }

    static synchronized void endPaid(String code) {
        paid.remove(code);
    }

    static synchronized boolean isPaid(String code) {
        return paid.contains(code);
    }

    /** The user as the app's UserBean reads it; payOrders holds the paid codes. */
    static synchronized Map<String, Object> bean(User user) {
        List<Object> orders = new ArrayList<>();
        for (String code : paid) {
            orders.add(StandInServer.map("code", code, "endTime", "", "sourceType", 1));
        }
        return StandInServer.map("uid", user.uid, "accessToken", user.token, "user", user.name, "nick", user.nick,
                "phone", user.phone, "avatar", user.avatar, "isFreeze", user.frozen ? 1 : 0, "phoneValide", !user.phone.isEmpty(), "payOrders", orders,
                "register_timestamp", Info.STARTED);
    }
}
