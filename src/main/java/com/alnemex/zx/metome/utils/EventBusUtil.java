package com.alnemex.zx.metome.utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Thin wrapper over the default EventBus: requests go to the managers' onEventAsync handlers and
 * responses come back to the screens' onEventMainThread handlers.
 */
public class EventBusUtil {

    private static final String TAG = "EventBusUtil";

    private EventBusUtil() {
    }

    /**
     * Registers once; a second call for the same subscriber is ignored, and a subscriber without
     * any onEvent* method is logged and skipped instead of throwing.
     */
    public static synchronized void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        EventBus bus = EventBus.getDefault();
        // EventBus throws when the same subscriber registers twice, so checking first makes
        // repeated calls, e.g. from every onResume, harmless.
        if (bus.isRegistered(subscriber)) {
            return;
        }
        try {
            bus.register(subscriber);
        } catch (EventBusException e) {
            LogUtil.w(TAG, "not registered " + subscriber.getClass().getName() + ": " + e.getMessage());
        }
    }

    public static synchronized void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        EventBus bus = EventBus.getDefault();
        // Checking first lets a screen unregister even when its register call was skipped or
        // failed.
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    /**
     * Which thread runs each handler is set by the handler's onEvent* name, not by the thread that
     * posts.
     */
    public static void sendEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
