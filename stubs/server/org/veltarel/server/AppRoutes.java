package org.veltarel.server;

/**
 * Stands in for the app's download server: "release/<file>" answers the published release of that file name (a
 * stand-in package, text naming the release), so that the update download (com.download.Downloader) has a file to
 * fetch; any other file name is not found.
 */
final class AppRoutes {

    /** Published releases: file name|version code. */
    private static final String[] RELEASES = {"release-999.apk|999"};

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
}
