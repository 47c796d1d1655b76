package org.ellalix.widget.pulltorefreshrecycleview.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives each distinct data type (by equals) its own view type number, 0, 1, 2... in order of
 * first use.
 */
public class ViewTypeManager {

    private final Map<Object, Integer> types = new HashMap<>();

    public int getViewType(Object dataType) {
        Integer type = types.get(dataType);
        if (type == null) {
            type = types.size();
            types.put(dataType, type);
        }
        return type;
    }
}
