// Stand-in for the RongIM SDK (not served by any registry): IMKit's event bus. post() hands an
// event to each registered subscriber's public onEventMainThread(EventType) method, on the main looper.
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    /**
     * Registering the same subscriber again is silently ignored, whereas the SDK's EventBus throws
     * an EventBusException.
     */
    public void register(Object subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object subscriber : subscribers) {
                    for (Method method : subscriber.getClass().getMethods()) {
                        if (method.getName().equals("onEventMainThread") && method.getParameterTypes().length == 1
                                && method.getParameterTypes()[0].isInstance(event)) {
                            try {
                                method.invoke(subscriber, event);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
            }
        });
    }
}
