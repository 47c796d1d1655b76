package org.veltarel.server;

import java.util.Map;

/**
 * Stands in for the app's download server: "release/<file>" answers the published release of that file name (a
 * stand-in package, text naming the release), so that the update download (com.download.Downloader) has a file to
 * fetch; any other file name is not found. The newest release is the start's update offer (AccountRoutes).
 */
final class AppRoutes {

    /** Published releases: file name|version code|version name|title|what is new. */
    private static final String[] RELEASES = {"release-999.apk|999|9.9.9|新版本|修复问题"};

    static void register() {
        StandInServer.ROUTES.put("release/*", req -> {
            String name = String.join("/", req.args);
            for (String release : RELEASES) {
                String[] r = release.split("\\|");
                if (r[0].equals(name)) {
                    return "stand-in package of version " + r[1];
                }
            }
            return null;
        });
    }

    /** The newest release as an update offer (the app's UpdateModule) when {@code version} ("1.0.0") is below it;
     * else null. */
    static Map<String, Object> updateFor(String version) {
        String[] newest = null;
        for (String release : RELEASES) {
            String[] r = release.split("\\|");
            newest = newest == null || Integer.parseInt(r[1]) > Integer.parseInt(newest[1]) ? r : newest;
        }
        String[] asked = version.split("\\."), latest = newest[2].split("\\.");
        for (int i = 0; i < Math.max(asked.length, latest.length); i++) {
            int a = i < asked.length && asked[i].matches("\\d+") ? Integer.parseInt(asked[i]) : 0;
            int b = i < latest.length ? Integer.parseInt(latest[i]) : 0;
            if (a != b) {
                return a > b ? null : StandInServer.map("versionCode", Integer.parseInt(newest[1]), "title", newest[3],
                        "tips", newest[4], "apkUrl", "http://" + System.getProperty("veltarel.server") + "/release/" + newest[0],
                        "forced_upgrade", 0, "isAutoDownload", 0);
            }
        }
        return null;
    }
}
