/*
 * Stand-in for Alibaba Mobile Analytics (MAN): keeps the current page's properties in memory; nothing is sent.
 */
package com.alibaba.sdk.android.man;

import java.util.HashMap;
import java.util.Map;

public class MANPageHitHelper {

    private final Map<String, String> pageProperties = new HashMap<>();

    public void updatePageProperties(Map<String, String> properties) {
        if (properties != null) {
            pageProperties.putAll(properties);
        }
    }
}
