package com.android.btgame.events;

import org.greenrobot.eventbus.EventBus;

/**
 * Registration on the default EventBus, the same bus that the screens post to.
 */
public class EventBusHelper {

    // EventBus rejects a second registration of the same subscriber, so it is registered once.
    public static void register(Object subscriber) {
        if (!isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * Pair this with register in the matching teardown, so that the bus stops holding the
     * subscriber.
     */
    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }
}
