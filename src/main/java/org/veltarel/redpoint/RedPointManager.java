package org.veltarel.redpoint;

import android.os.Handler;
import android.os.Looper;

import org.ellalix.toast.SafeNumber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the app's red points: a value per key (a count, "0" for none), the registered parent points, and the
 * listeners of each key. A change is told on the main thread to the key's listeners and then to every
 * registered point that has the key as a child.
 */
public class RedPointManager {

    private static final RedPointManager instance = new RedPointManager();

    private final Map<String, String> values = new HashMap<>();
    private final Map<String, BaseRedPoint> points = new HashMap<>();
    private final Map<String, List<RedPointListener>> listeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RedPointManager getInstance() {
        return instance;
    }

    public synchronized void register(BaseRedPoint point) {
        points.put(point.getKey(), point);
    }

    public synchronized void observe(String key, RedPointListener listener) {
        List<RedPointListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        list.add(listener);
    }

    /** Removes every listener of the key. */
    public synchronized void unregister(String key) {
        listeners.remove(key);
    }

    public void setRedPoint(String key, String value) {
        BaseRedPoint point;
        synchronized (this) {
            values.put(key, value);
            point = points.get(key);
        }
        if (point != null) {
            point.saveValues(value);
        }
        update(key);
    }

    public void clearRedPoint(String key) {
        setRedPoint(key, "0");
    }

    /** The count of the key: a registered point's own count, else the stored value. */
    public int getCount(String key) {
        BaseRedPoint point;
        String value;
        synchronized (this) {
            point = points.get(key);
            value = values.get(key);
        }
        if (point != null) {
            return point.getCount();
        }
        return value == null ? 0 : SafeNumber.parseIntSafe(value);
    }

    /** Tells the key's listeners, and those of the points that contain it, the current counts. */
    public void update(final String key) {
        final List<RedPointListener> targets;
        final List<String> parents = new ArrayList<>();
        synchronized (this) {
            List<RedPointListener> list = listeners.get(key);
            targets = list == null ? new ArrayList<RedPointListener>() : new ArrayList<>(list);
            for (BaseRedPoint point : points.values()) {
                String[] children = point.getChildKeys();
                if (children != null) {
                    for (String child : children) {
                        if (key.equals(child)) {
                            parents.add(point.getKey());
                        }
                    }
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                int count = getCount(key);
                for (RedPointListener listener : targets) {
                    listener.onPointChanged(count);
                }
            }
        });
        for (String parent : parents) {
            if (!parent.equals(key)) {
                update(parent);
            }
        }
    }
}
