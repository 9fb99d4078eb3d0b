// Stand-in for com.ypy.eventbus, a repackaged EventBus that no registry serves: it hands every call
// on to greenrobot's EventBus 2.4 (de.greenrobot.event), which has the same API.
package com.ypy.eventbus;

public class EventBus {
    private static final EventBus sDefault = new EventBus();

    private final de.greenrobot.event.EventBus mBus = de.greenrobot.event.EventBus.getDefault();

    public static EventBus getDefault() {
        return sDefault;
    }

    public void register(Object subscriber) {
        mBus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        mBus.unregister(subscriber);
    }

    public void post(Object event) {
        mBus.post(event);
    }
}
