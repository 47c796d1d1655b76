package org.ellalix.router;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's message router. Module routers register under a key "NAME:hex"; a message id goes to the router whose
 * key number, read as hex, equals the id's top byte ("H5:03" gets 0x03xxxxxx). An id that no router takes does
 * nothing and returns null.
 */
public class Router {

    private static final Router instance = new Router();

    private final Map<String, RouterService> routers = new LinkedHashMap<>();

    public static Router getInstance() {
        return instance;
    }

    public synchronized void register(String key, RouterService service) {
        if (key == null || service == null) {
            return;
        }
        routers.put(key, service);
    }

    /** Sends the message to its router's handleMessage. */
    public void invoke(int id, Object... args) {
        RouterService service = find(id);
        if (service != null) {
            service.handleMessage(id, args);
        }
    }

    /** Asks the message's router (handleResponseMessage) for a value: a class, a fragment, a flag... */
    public Object getActivityClass(int id, Object... args) {
        RouterService service = find(id);
        return service == null ? null : service.handleResponseMessage(id, args);
    }

    /**
     * Like {@link #getActivityClass}, for a result of the given type. When no value of that type comes back, a
     * boxed primitive type gives its zero value (false, 0) and any other type gives null.
     */
    @SuppressWarnings("unchecked")
    public <T> T callForResult(int id, Class<T> type, Object... args) {
        Object result = getActivityClass(id, args);
        if (type.isInstance(result)) {
            return (T) result;
        }
        if (type == Boolean.class) {
            return (T) Boolean.FALSE;
        }
        if (type == Integer.class) {
            return (T) Integer.valueOf(0);
        }
        return null;
    }

    private synchronized RouterService find(int id) {
        int number = id >>> 24;
        for (Map.Entry<String, RouterService> entry : routers.entrySet()) {
            String key = entry.getKey();
            int colon = key.lastIndexOf(':');
            try {
                if (colon >= 0 && Integer.parseInt(key.substring(colon + 1), 16) == number) {
                    return entry.getValue();
                }
            } catch (NumberFormatException ignored) {
                // a key without a hex number takes no ids
            }
        }
        return null;
    }
}
