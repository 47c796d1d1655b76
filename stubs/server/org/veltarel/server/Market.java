package org.veltarel.server;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The server stand-in's market data set and what is computed from it: a few instruments of several kinds, each with
 * a price and volume series of 5 trading days x 16 bars of 15 minutes (09:30-11:30, 13:00-15:00; the last day is
 * today). Each instrument has a cursor into today's bars ("now"); the quote push moves it on to the next bar.
 * Quotes, time-share charts, K-lines by cycle and price distributions are all computed from the series up to the
 * cursor.
 */
final class Market {

    static final int DAYS = 5, BARS = 16, TODAY = (DAYS - 1) * BARS;

    /** id|name|code|kind|kind name|exchange|isStock|digits|prices|volumes */
    private static final String[] DATA = {
            "AUTD|黄金T+D|AUTD|sge|上海黄金|SGE|0|2|557.97 558.43 557.60 557.41 558.33 558.55 557.06 557.83 556.32 554.77 555.04 555.00 555.27 555.62 556.11 557.18 556.87 556.78 556.38 555.53 554.81 555.03 555.07 556.23 556.14 555.41 554.11 554.84 556.12 556.44 556.99 556.44 555.58 555.11 553.82 554.03 552.34 550.12 549.13 549.99 550.21 550.59 551.05 551.53 552.37 552.84 553.59 551.98 550.82 552.24 552.53 553.10 552.52 552.15 551.37 552.21 550.99 550.87 552.11 551.20 550.51 551.07 551.37 551.49 551.34 551.58 552.26 552.76 552.38 552.05 551.75 552.09 551.10 551.32 550.94 551.51 553.66 553.97 553.77 553.72|13811 6869 6695 12089 6838 7088 7485 8678 12925 10760 16301 9475 9701 15793 13666 10468 6715 8471 9769 13026 15532 14387 12302 16501 17762 7416 7823 11867 15174 12876 14343 13132 16079 17336 6728 14417 15863 9415 6270 11540 6707 15218 10691 16457 12593 16600 9341 10983 17492 7811 8800 11819 6049 11027 17437 14285 14114 6647 16494 15574 7242 13611 8505 7947 6002 7815 6306 16491 9027 10168 16187 17917 7030 7226 15946 7937 12339 7759 12337 17742",
            "AGTD|白银T+D|AGTD|sge|上海黄金|SGE|0|0|7332 7306 7325 7358 7350 7364 7388 7356 7360 7386 7404 7407 7430 7424 7444 7438 7443 7458 7471 7450 7478 7495 7495 7469 7449 7484 7440 7471 7480 7489 7515 7548 7532 7555 7587 7581 7539 7557 7557 7576 7575 7598 7583 7603 7558 7582 7578 7577 7618 7619 7615 7586 7548 7535 7535 7553 7518 7503 7483 7466 7439 7447 7433 7390 7340 7321 7338 7355 7384 7399 7419 7448 7491 7452 7431 7446 7459 7479 7485 7504|68500 78002 92933 115114 118036 133643 118649 111588 77000 47608 68325 107326 129331 133923 64841 65416 101165 126027 103768 116967 126879 115407 61066 116022 132449 80625 110231 60300 126436 117585 133227 104154 56788 46281 92392 129026 119353 63993 66648 97779 56796 126901 97501 126386 90148 92864 84611 61479 60511 87614 74338 91651 54549 95426 114503 90694 127123 84892 91094 107345 88023 129735 129796 68363 120599 57342 51529 66657 115554 125732 104423 57868 64762 130725 134088 119920 91404 75520 109993 46753",
            "XAU|伦敦金|XAU|intl|国际贵金属|LBMA|0|2|2347.10 2345.58 2349.35 2349.78 2346.17 2342.62 2353.86 2358.69 2361.40 2350.37 2353.00 2355.04 2362.18 2364.00 2363.71 2365.93 2357.65 2362.04 2363.42 2360.43 2366.07 2373.77 2367.78 2364.94 2366.18 2366.96 2365.26 2361.11 2370.13 2374.55 2369.45 2363.71 2370.96 2375.18 2382.96 2386.44 2382.69 2383.81 2374.54 2371.35 2371.09 2373.33 2370.22 2369.69 2371.64 2373.25 2375.98 2376.87 2375.48 2378.86 2379.07 2375.53 2372.86 2372.85 2372.39 2373.06 2373.05 2373.81 2373.23 2367.86 2369.65 2374.15 2376.00 2375.19 2377.10 2372.97 2364.87 2365.13 2361.16 2364.31 2359.70 2348.53 2344.14 2350.79 2349.18 2343.39 2340.17 2342.36 2344.46 2345.20|0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0",
            "XAG|伦敦银|XAG|intl|国际贵金属|LBMA|0|3|29.660 29.727 29.725 29.782 29.940 30.033 30.131 30.027 30.012 30.083 30.054 30.157 30.214 30.302 30.282 30.528 30.649 30.628 30.637 30.892 30.858 30.944 31.041 31.042 30.926 30.944 30.980 31.092 31.170 31.172 31.257 31.311 31.332 31.338 31.313 31.382 31.276 31.213 31.214 31.067 31.024 30.825 30.757 30.813 30.869 30.864 30.841 30.701 30.881 30.932 31.040 30.952 30.934 30.754 30.830 30.923 30.735 30.730 30.792 30.618 30.439 30.336 30.275 30.139 30.142 30.166 30.227 30.295 30.441 30.554 30.426 30.376 30.273 30.169 30.161 30.162 30.209 30.056 29.937 29.934|0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0",
            "AU2412|沪金2412|au2412|futures|国内期货|SHFE|0|2|562.21 561.91 562.58 562.92 562.75 560.15 558.72 558.91 558.67 558.37 558.34 557.53 558.22 558.50 558.15 557.45 556.98 557.08 559.28 558.98 560.04 557.78 558.35 560.57 561.30 562.20 562.69 561.65 561.89 563.92 565.03 565.06 565.62 566.30 567.91 567.92 569.29 568.61 567.94 568.63 567.97 568.76 570.23 571.33 571.33 572.09 570.39 572.12 570.66 569.09 569.03 568.73 568.75 567.36 567.81 567.59 567.12 568.63 568.17 567.49 567.78 568.28 567.60 567.61 567.10 567.27 567.04 567.39 565.57 564.71 563.71 564.31 565.03 565.32 563.97 563.94 563.84 564.56 566.35 565.82|37103 22565 36880 21156 29818 26476 38009 33509 19422 22618 32032 15374 35160 35765 30496 28939 41809 20977 15525 28769 28483 23059 21321 32444 43582 18978 41605 36100 29584 15745 28522 24058 24482 40206 40173 18601 42046 23694 44963 32675 23254 16448 23568 43067 30328 20695 41527 39358 43220 31476 36970 28525 23586 16469 29165 25309 44288 22805 31719 26831 21236 42178 42187 44894 20772 17721 22173 22750 37489 27383 26305 25146 44030 18776 40885 21478 26992 28375 41186 15654",
            "SC2410|原油2410|sc2410|futures|国内期货|INE|0|1|592.2 593.0 592.9 592.9 595.0 590.9 591.9 592.8 596.4 595.0 592.1 592.9 593.5 598.8 600.0 601.3 602.0 602.6 601.3 602.4 601.6 604.1 606.2 604.3 608.0 607.0 603.4 603.5 600.7 596.0 594.7 596.8 597.9 594.2 596.2 595.8 596.5 600.5 598.9 599.0 596.0 591.0 592.5 598.7 600.9 601.8 600.9 592.6 594.8 600.0 598.8 596.8 596.8 597.0 598.2 597.8 595.1 598.5 601.1 602.0 602.8 604.9 601.2 603.5 604.4 604.5 604.5 599.3 602.5 601.6 600.8 602.6 605.5 603.8 604.1 606.8 605.4 606.6 608.0 607.4|27913 19465 17830 28536 29444 14969 20447 23641 22946 25296 10790 25645 22910 16075 22725 23971 20488 21657 22021 10209 29178 22891 14695 14941 16147 10435 18400 15145 14535 10681 23651 13961 20097 14104 26400 14616 15898 29038 14466 18340 12927 17869 12838 11036 27963 27671 28631 16584 24926 10637 17477 16633 15596 17029 29285 14148 26440 18648 17454 28390 27939 10605 25333 10812 28401 15140 16781 15446 15243 24332 10075 25113 28865 10485 29135 29078 18598 19869 26051 24769",
            "USDCNH|美元/离岸人民币|USDCNH|forex|外汇|FX|0|4|7.2684 7.2617 7.2586 7.2562 7.2545 7.2582 7.2586 7.2568 7.2592 7.2661 7.2661 7.2677 7.2731 7.2743 7.2687 7.2795 7.2892 7.2805 7.2803 7.2822 7.2864 7.2893 7.2881 7.2835 7.2840 7.2885 7.2837 7.2792 7.2791 7.2706 7.2695 7.2676 7.2696 7.2665 7.2627 7.2609 7.2607 7.2578 7.2579 7.2612 7.2663 7.2738 7.2703 7.2685 7.2577 7.2659 7.2628 7.2626 7.2649 7.2590 7.2610 7.2609 7.2529 7.2542 7.2594 7.2513 7.2548 7.2557 7.2578 7.2597 7.2654 7.2644 7.2682 7.2664 7.2696 7.2660 7.2656 7.2731 7.2751 7.2744 7.2694 7.2659 7.2668 7.2709 7.2727 7.2750 7.2748 7.2807 7.2790 7.2766|0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0",
            "EURUSD|欧元/美元|EURUSD|forex|外汇|FX|0|4|1.0861 1.0861 1.0859 1.0854 1.0852 1.0857 1.0860 1.0850 1.0853 1.0855 1.0846 1.0853 1.0850 1.0848 1.0854 1.0866 1.0860 1.0864 1.0856 1.0876 1.0872 1.0882 1.0877 1.0884 1.0903 1.0881 1.0877 1.0881 1.0881 1.0875 1.0894 1.0894 1.0880 1.0887 1.0872 1.0882 1.0877 1.0879 1.0890 1.0891 1.0878 1.0864 1.0874 1.0880 1.0873 1.0881 1.0885 1.0891 1.0871 1.0868 1.0876 1.0883 1.0890 1.0869 1.0870 1.0875 1.0897 1.0889 1.0886 1.0886 1.0894 1.0890 1.0900 1.0893 1.0895 1.0891 1.0892 1.0886 1.0872 1.0882 1.0884 1.0879 1.0881 1.0890 1.0881 1.0880 1.0885 1.0890 1.0887 1.0868|0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0",
            "SH000001|上证指数|000001|stock|沪深股市|SSE|1|2|3017.98 3019.97 3021.56 3018.98 3015.38 3011.69 3003.80 3007.76 3016.03 3017.25 3018.15 3007.68 3004.86 3005.34 3010.78 3014.33 3012.69 3010.80 3008.80 3008.65 3011.75 3010.76 3009.52 2998.53 2983.53 2984.29 2987.59 2974.18 2974.32 2970.82 2972.15 2969.12 2970.32 2974.80 2978.47 2979.34 2973.92 2962.50 2967.96 2972.79 2978.08 2972.65 2987.46 2998.96 3000.34 2995.85 2989.34 2997.16 2997.09 2995.20 2984.16 2970.98 2970.84 2971.17 2966.45 2962.25 2965.12 2968.26 2973.82 2973.91 2975.18 2982.95 2978.13 2973.38 2973.52 2976.90 2984.08 2976.54 2985.08 2985.70 2981.76 2976.64 2976.76 2989.64 2985.98 2988.43 2995.97 2996.56 2999.11 3006.91|3143653 1345321 2748799 2625129 2300179 2706561 2366973 2345881 2473753 1838127 2395722 1698922 1571139 2326497 2525403 1351916 3083700 3194090 2509810 2194656 3392675 3740310 1734268 3704320 3540103 1662778 1413790 2127243 3491343 1937481 2505544 3549769 2515017 2047693 1653073 3591009 1671855 3212173 2840796 2149447 2700109 3456337 2824440 2235641 3726245 2693401 2355704 1691890 3299560 1884131 2714675 2909246 1334482 1623411 2531694 3488856 2882771 1305723 1515906 2142878 2722729 1760460 1586871 3591477 1489511 2845525 2254882 1910599 2655827 2125831 3592892 3083805 1360004 2578818 1395947 3197180 3602301 1605666 2517370 2853924",
            "SH600100|样本银行|600100|stock|沪深股市|SSE|1|2|8.13 8.11 8.19 8.21 8.29 8.30 8.29 8.25 8.25 8.26 8.23 8.16 8.12 8.10 8.10 8.16 8.16 8.16 8.15 8.05 8.08 8.06 8.01 7.97 7.89 7.91 7.85 7.87 7.89 7.94 7.95 7.95 7.94 7.96 7.94 7.89 7.93 7.96 7.99 7.92 8.00 7.95 7.96 7.96 7.91 7.86 7.87 7.88 7.87 7.90 7.89 7.95 8.00 7.99 8.03 8.03 8.00 8.05 8.06 8.05 8.08 8.08 8.12 8.12 8.14 8.19 8.18 8.28 8.26 8.22 8.28 8.32 8.29 8.26 8.27 8.26 8.27 8.30 8.24 8.30|323752 320106 513189 486159 498074 386106 290379 242112 334206 499861 484673 306395 515380 409297 586056 286798 304147 294443 498460 330748 295667 563027 466094 591605 479047 543009 428136 323100 231120 564315 242671 571579 211493 216659 478803 494714 345362 527024 226379 547116 242846 282289 539086 524807 452614 314946 502945 281997 208367 302680 347209 328331 540550 447310 374579 509210 415152 286629 527924 268148 504872 591146 396593 518708 338874 532734 313491 285885 243969 454612 478863 514773 360508 357839 555379 210069 560486 400476 293430 384363",
            "SZ300100|样本科技|300100|stock|沪深股市|SZSE|1|2|25.03 24.96 24.86 25.00 24.83 24.55 24.59 24.33 24.44 24.34 24.24 23.88 23.88 24.05 23.99 24.10 24.50 24.80 25.15 25.11 25.21 25.48 25.44 25.47 25.39 25.16 25.34 25.55 25.73 25.61 25.48 25.55 25.60 25.29 25.15 24.98 25.15 25.27 25.16 25.05 24.90 24.76 24.88 25.14 24.60 24.63 24.82 25.11 25.32 25.48 25.19 25.17 24.75 25.01 24.74 24.95 24.91 24.97 25.17 25.19 25.10 25.22 25.45 25.36 25.25 25.34 25.44 25.17 25.25 25.77 25.93 25.58 25.48 25.45 25.54 25.41 25.30 25.35 25.32 25.47|187948 171944 98299 201465 100432 140819 93908 144302 103736 120226 98189 98397 153326 99138 221272 184309 90245 132634 184993 140238 91030 105966 134853 193650 169856 144491 135707 186141 161096 187365 183332 207011 202866 176939 121952 169241 192356 181972 138536 143279 176286 214529 191726 133306 80721 156503 216088 152882 156155 182594 199347 153253 106513 177654 93359 222670 116153 134952 138082 179737 108664 186220 107836 195223 94394 191491 145373 159308 127969 170819 145215 119151 200061 128211 131422 113032 75404 183268 120273 146932",
    };

    /** Stock plates: id|name|board (1 industry, 2 concept)|member ids. */
    static final String[] PLATES = {
            "BK0475|银行|1|SH600100",
            "BK0447|软件科技|1|SZ300100",
            "BK0800|数字金融|2|SH600100,SZ300100",
    };

    /** Stock dividends: id|date|profit per share|bonus shares|rights shares|rights price. */
    static final String[] DIVIDENDS = {
            "SH600100|2025-07-10|0.31|0|0|0",
            "SH600100|2026-07-09|0.34|0|0|0",
            "SZ300100|2026-05-28|0.12|0.3|0|0",
    };

    static final class Instrument {
        String id, name, code, kind, kindName, exchange;
        boolean stock;
        int digits;
        double[] price = new double[DAYS * BARS];
        long[] vol = new long[DAYS * BARS];
        volatile int cursor = TODAY + 7;

        String fmt(double v) {
            return String.format(Locale.US, "%." + digits + "f", v);
        }
    }

    static final Map<String, Instrument> ALL = new LinkedHashMap<>();

    static {
        for (String line : DATA) {
            String[] f = line.split("\\|");
            Instrument in = new Instrument();
            in.id = f[0];
            in.name = f[1];
            in.code = f[2];
            in.kind = f[3];
            in.kindName = f[4];
            in.exchange = f[5];
            in.stock = f[6].equals("1");
            in.digits = Integer.parseInt(f[7]);
            String[] p = f[8].split(" "), v = f[9].split(" ");
            for (int i = 0; i < in.price.length; i++) {
                in.price[i] = Double.parseDouble(p[i]);
                in.vol[i] = Long.parseLong(v[i]);
            }
            ALL.put(in.id, in);
        }
    }

    static Instrument get(String id) {
        return id == null ? null : ALL.get(id.trim());
    }

    /** The kinds in data order: id → name. */
    static Map<String, String> kinds() {
        Map<String, String> kinds = new LinkedHashMap<>();
        for (Instrument in : ALL.values()) {
            kinds.put(in.kind, in.kindName);
        }
        return kinds;
    }

    static List<Instrument> ofKind(String kind) {
        List<Instrument> list = new ArrayList<>();
        for (Instrument in : ALL.values()) {
            if (in.kind.equals(kind)) {
                list.add(in);
            }
        }
        return list;
    }

    /** Moves the instrument to its next bar of today (after 15:00 it starts the day again). */
    static synchronized void advance(Instrument in) {
        in.cursor = in.cursor + 1 >= DAYS * BARS ? TODAY : in.cursor + 1;
    }

    // ---- time of the bars

    static LocalDate day(int bar) {
        LocalDate d = LocalDate.now(ZoneId.systemDefault());
        for (int back = DAYS - 1 - bar / BARS; back > 0; ) {
            d = d.minusDays(1);
            if (d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY) {
                back--;
            }
        }
        return d;
    }

    /** Minutes after midnight at which bar k of a day ends. */
    private static int endMinute(int k) {
        return k < BARS / 2 ? 9 * 60 + 30 + 15 * (k + 1) : 13 * 60 + 15 * (k - BARS / 2 + 1);
    }

    static long at(LocalDate day, int minute) {
        return day.atTime(LocalTime.of(minute / 60, minute % 60)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static long time(int bar) {
        return at(day(bar), endMinute(bar % BARS));
    }

    static String format(long ms, String pattern) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern(pattern));
    }

    // ---- quotes

    static Map<String, Object> quote(Instrument in) {
        int now = in.cursor, start = now / BARS * BARS;
        double last = in.price[now], close = in.price[start - 1], open = in.price[start], high = open, low = open;
        long vol = 0;
        double money = 0;
        for (int i = start; i <= now; i++) {
            high = Math.max(high, in.price[i]);
            low = Math.min(low, in.price[i]);
            vol += in.vol[i];
            money += in.vol[i] * in.price[i];
        }
        double change = last - close, tick = Math.pow(10, -in.digits);
        String percent = String.format(Locale.US, "%.2f", change / close * 100);
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("id", in.id);
        q.put("qid", in.id);
        q.put("name", in.name);
        q.put("code", in.code);
        q.put("showCode", in.code);
        q.put("tname", in.kindName);
        q.put("typeName", in.kindName);
        q.put("exchangeId", in.exchange);
        q.put("exchangeCode", in.exchange);
        q.put("exchange_name", in.exchange);
        q.put("isStock", in.stock ? "1" : "0");
        q.put("digits", in.digits);
        q.put("nowPrice", in.fmt(last));
        q.put("buy", in.fmt(last - tick));
        q.put("sell", in.fmt(last + tick));
        q.put("open", in.fmt(open));
        q.put("top", in.fmt(high));
        q.put("low", in.fmt(low));
        q.put("lastClose", in.fmt(close));
        q.put("settlementPrice", in.fmt(close));
        if (in.stock) {
            // The day's price limits: 10% either side of the last close (20% on the growth board, codes 300...).
            double limit = in.code.startsWith("300") ? 0.2 : 0.1;
            q.put("upPrice", in.fmt(close * (1 + limit)));
            q.put("downPrice", in.fmt(close * (1 - limit)));
        }
        q.put("marginString", in.fmt(change));
        q.put("marginPercent", percent);
        q.put("mp", percent);
        q.put("dealVol", String.valueOf(vol));
        q.put("dealMoney", String.format(Locale.US, "%.0f", money));
        q.put("updatetime", time(now));
        q.put("timestamp", String.valueOf(time(now)));
        return q;
    }

    static double changePercent(Instrument in) {
        int start = in.cursor / BARS * BARS;
        return (in.price[in.cursor] - in.price[start - 1]) / in.price[start - 1] * 100;
    }

    // ---- time-share: one TimeModule per day, its two sessions as regions of points

    static Map<String, Object> timeChart(Instrument in, int days) {
        days = Math.max(1, Math.min(DAYS, days));
        List<Object> data = new ArrayList<>();
        int today = in.cursor / BARS;
        for (int d = today - days + 1; d <= today; d++) {
            LocalDate day = day(d * BARS);
            int first = d * BARS, last = d == today ? in.cursor : first + BARS - 1;
            Map<String, Object> module = new LinkedHashMap<>();
            module.put("id", in.id);
            module.put("date", day.toString());
            module.put("sp", in.fmt(in.price[first - 1 < 0 ? 0 : first - 1]));
            module.put("dayTime", at(day, 0));
            module.put("starttime", at(day, 9 * 60 + 30));
            module.put("endtime", at(day, 15 * 60));
            module.put("showstime", at(day, 9 * 60 + 30));
            module.put("showetime", at(day, 15 * 60));
            module.put("regionStime", at(day, 9 * 60 + 30));
            module.put("regionEtime", at(day, 15 * 60));
            List<Object> regions = new ArrayList<>();
            double totalVol = 0, totalAmount = 0;
            for (int s = 0; s < 2; s++) {
                Map<String, Object> region = new LinkedHashMap<>();
                region.put("start", at(day, s == 0 ? 9 * 60 + 30 : 13 * 60));
                region.put("end", at(day, s == 0 ? 11 * 60 + 30 : 15 * 60));
                List<Object> points = new ArrayList<>();
                for (int i = first + s * BARS / 2; i < first + (s + 1) * BARS / 2 && i <= last; i++) {
                    double o = in.price[i == 0 ? 0 : i - 1], c = in.price[i];
                    Map<String, Object> p = new LinkedHashMap<>();
                    p.put("t", String.valueOf(time(i)));
                    p.put("time", time(i));
                    p.put("price", c);
                    p.put("o", in.fmt(o));
                    p.put("c", in.fmt(c));
                    p.put("h", in.fmt(Math.max(o, c)));
                    p.put("l", in.fmt(Math.min(o, c)));
                    p.put("v", String.valueOf(in.vol[i]));
                    p.put("a", String.format(Locale.US, "%.0f", in.vol[i] * c));
                    totalVol += in.vol[i];
                    totalAmount += in.vol[i] * c;
                    points.add(p);
                }
                region.put("quotes", points);
                regions.add(region);
            }
            module.put("region", regions);
            module.put("totalVol", totalVol);
            module.put("totalAmount", totalAmount);
            data.add(module);
        }
        Map<String, Object> chart = new LinkedHashMap<>();
        chart.put("qid", in.id);
        chart.put("type", String.valueOf(days));
        chart.put("showstime", at(day(today * BARS - (days - 1) * BARS), 9 * 60 + 30));
        chart.put("showetime", at(day(today * BARS), 15 * 60));
        chart.put("data", data);
        Map<String, Object> candels = new LinkedHashMap<>();
        candels.put("sp", in.fmt(in.price[today * BARS - 1]));
        candels.put("lc", in.fmt(in.price[today * BARS - 1]));
        chart.put("candels", candels);
        return chart;
    }

    // ---- K-lines: the bars up to the cursor aggregated by the app's period codes (QuoteUtil.periodToMillis)

    private static int periodMinutes(int period) {
        switch (period) {
            case 1: return 1;
            case 2: return 5;
            case 3: return 15;
            case 4: return 30;
            case 5: return 60;
            case 9: return 240;
            case 10: return 3;
            case 11: return 8;
            case 12: return 120;
            case 13: return 10;
            case 14: return 180;
            default: return 0;
        }
    }

    /** Candles of the period, oldest first: the last {@code count} that end before {@code before} (0: no limit). */
    static List<Map<String, Object>> candles(Instrument in, int period, int count, long before) {
        TreeMap<String, Map<String, Object>> buckets = new TreeMap<>();
        int minutes = periodMinutes(period);
        for (int i = 0; i <= in.cursor; i++) {
            LocalDate day = day(i);
            String key;
            String label;
            if (minutes > 0) {
                int group = Math.max(15, minutes) / 15;
                int first = (i % BARS) / group * group;
                key = day + String.format("-%02d", first);
                label = format(time(i / BARS * BARS + first) - 15 * 60_000L, "yyyy-MM-dd HH:mm");
            } else if (period == 7) {
                key = day.get(IsoFields.WEEK_BASED_YEAR) + String.format("-W%02d", day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
                label = day.toString();
            } else if (period == 8) {
                key = day.toString().substring(0, 7);
                label = day.toString();
            } else {
                key = day.toString();
                label = day.toString();
            }
            double o = in.price[i == 0 ? 0 : i - 1], c = in.price[i];
            Map<String, Object> k = buckets.get(key);
            if (k == null) {
                k = new LinkedHashMap<>();
                k.put("o", o);
                k.put("h", Math.max(o, c));
                k.put("l", Math.min(o, c));
                k.put("v", 0.0);
                k.put("a", 0.0);
                k.put("t", label);
                k.put("ts", time(i) - 15 * 60_000L);
                buckets.put(key, k);
            }
            k.put("h", Math.max((Double) k.get("h"), c));
            k.put("l", Math.min((Double) k.get("l"), c));
            k.put("c", c);
            k.put("v", (Double) k.get("v") + in.vol[i]);
            k.put("a", (Double) k.get("a") + in.vol[i] * c);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> k : buckets.values()) {
            if (before <= 0 || (Long) k.get("ts") < before) {
                list.add(k);
            }
        }
        return count > 0 && list.size() > count ? new ArrayList<>(list.subList(list.size() - count, list.size())) : list;
    }

    /** Today's volume by price level (the app's TradePriceModel). */
    static Map<String, Object> priceDistribution(Instrument in) {
        TreeMap<String, long[]> levels = new TreeMap<>();
        long total = 0;
        for (int i = in.cursor / BARS * BARS; i <= in.cursor; i++) {
            long[] vols = levels.computeIfAbsent(in.fmt(in.price[i]), key -> new long[2]);
            boolean up = in.price[i] >= in.price[i - 1];
            vols[up ? 0 : 1] += in.vol[i];
            total += in.vol[i];
        }
        List<Object> items = new ArrayList<>();
        double max = 0;
        for (Map.Entry<String, long[]> e : levels.descendingMap().entrySet()) {
            long all = e.getValue()[0] + e.getValue()[1];
            double percent = total == 0 ? 0 : all * 100.0 / total;
            max = Math.max(max, percent);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("price", e.getKey());
            item.put("buyVol", String.valueOf(e.getValue()[0]));
            item.put("sellVol", String.valueOf(e.getValue()[1]));
            item.put("allVol", String.valueOf(all));
            item.put("allVolInt", all);
            item.put("percent", String.format(Locale.US, "%.2f", percent));
            items.add(item);
        }
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("qid", in.id);
        model.put("totalTradeDayVol", String.valueOf(total));
        model.put("maxPercent", max);
        model.put("items", items);
        return model;
    }
}
