package org.veltarel.net;

import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Stands in for the app's remote server addresses. Every host, URL and socket address that the code names
 * (ServerUrls, ServerHosts, addresses from the config answer) is sent to this machine instead, where the server
 * stand-in (stubs/server) answers. One setting: the system property {@code veltarel.server} = "host:port", default
 * "127.0.0.1:18080". HTTP goes to http://host:port with the original path and query (https becomes http) and the
 * named host in the header "X-Original-Host"; the quote and tips sockets connect to host:(port + 1).
 */
public final class LocalServer {

    private LocalServer() {
    }

    private static String[] setting() {
        String value = System.getProperty("veltarel.server", "127.0.0.1:18080");
        int colon = value.lastIndexOf(':');
        return new String[]{value.substring(0, colon), value.substring(colon + 1)};
    }

    public static int httpPort() {
        return Integer.parseInt(setting()[1]);
    }

    /** The given URL with its scheme, host and port replaced by this machine's server stand-in. */
    public static URL rewrite(URL url) throws MalformedURLException {
        String file = url.getFile().isEmpty() ? "/" : url.getFile();
        return new URL("http", setting()[0], httpPort(), file);
    }

    public static String rewrite(String url) {
        try {
            return rewrite(new URL(url)).toString();
        } catch (MalformedURLException e) {
            return url;
        }
    }

    /** Where every socket the code opens goes, whatever address it names. */
    public static InetSocketAddress socketAddress() {
        return new InetSocketAddress(setting()[0], httpPort() + 1);
    }
}
