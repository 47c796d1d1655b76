package org.ellalix.router;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus: EventBus's default bus, so events posted here and on EventBus.getDefault() reach the
 * same subscribers.
 */
public class EventBusManager {

    private static final EventBusManager instance = new EventBusManager();

    public static EventBusManager getInstance() {
        return instance;
    }

    public void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
