/*
 * Rewrites a URL whose host is a key in the shared static hostMap to the mapped value, and puts
 * the original host into the caller's headers as Host.
 */
package org.ellalix.toast;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class UrlHostMapper {
    public static HashMap<String, String> hostMap = new HashMap<>();

    /**
     * 将url中的域名替换为真实ip，并将替换后的域名添加到request headers中
     */
    public static String rewriteHost(String url, Map<String, String> headers) {
        // A malformed URL is caught and returned unchanged.
        try {
            URL originUrl = new URL(url);
            String hostName = originUrl.getHost();
            if (hostName.isEmpty()) {
                return url;
            }
            //需要替换的域名
            if (hostMap.containsKey(hostName)) {
                // headers must be non-null and mutable when a rewrite happens; a null mapped value
                // replaces the host with an empty string.
                headers.put("Host", hostName);
                //替换成真实ip
                String host = (hostMap.get(originUrl.getHost()) != null ? hostMap.get(originUrl.getHost()) : "");
                String rewriteUrl = url.replaceFirst(originUrl.getHost(), host);
                return rewriteUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }


}
