// Stand-in for AndroidEventBus (org.simple:androideventbus, not served by any registry): delivers an
// event posted with a tag to every registered @Subscriber method whose tag matches and whose single
// parameter type accepts the event, on the main thread unless the method's mode is POST. As in the
// library, a subscriber's exception is logged, not thrown to the poster.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class EventBus {

    static final String DEFAULT_TAG = "default_tag";

    private static final String TAG = "EventBus";

    private static volatile EventBus sDefaultBus;

    private final List<Subscription> mSubscriptions = new ArrayList<>();

    private Handler mMainHandler;

    private EventBus() {
    }

    public static EventBus getDefault() {
        if (sDefaultBus == null) {
            synchronized (EventBus.class) {
                if (sDefaultBus == null) {
                    sDefaultBus = new EventBus();
                }
            }
        }
        return sDefaultBus;
    }

    /**
     * Subscribes every @Subscriber method of the object's class and of its superclasses (outside
     * java.*, javax.* and android.*). Registering the same object twice adds nothing.
     */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (mSubscriptions) {
            Class<?> clazz = subscriber.getClass();
            while (clazz != null && !isSystemClass(clazz.getName())) {
                for (Method method : clazz.getDeclaredMethods()) {
                    Subscriber annotation = method.getAnnotation(Subscriber.class);
                    if (annotation == null || Modifier.isStatic(method.getModifiers())) {
                        continue;
                    }
                    Class<?>[] params = method.getParameterTypes();
                    if (params.length != 1) {
                        continue;
                    }
                    if (!contains(subscriber, method)) {
                        method.setAccessible(true);
                        mSubscriptions.add(new Subscription(subscriber, method, boxed(params[0]),
                                annotation.tag(), annotation.mode()));
                    }
                }
                clazz = clazz.getSuperclass();
            }
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (mSubscriptions) {
            for (int i = mSubscriptions.size() - 1; i >= 0; i--) {
                Object target = mSubscriptions.get(i).subscriber.get();
                if (target == null || target == subscriber) {
                    mSubscriptions.remove(i);
                }
            }
        }
    }

    public void post(Object event, String tag) {
        if (event == null) {
            return;
        }
        List<Subscription> targets = new ArrayList<>();
        synchronized (mSubscriptions) {
            for (Subscription subscription : mSubscriptions) {
                if (subscription.tag.equals(tag) && subscription.eventType.isInstance(event)) {
                    targets.add(subscription);
                }
            }
        }
        for (final Subscription subscription : targets) {
            // Only POST and MAIN are handled in this stub. The library's ThreadMode also has
            // ASYNC, which calls the method on a background thread.
            if (subscription.mode == ThreadMode.POST) {
                subscription.deliver(event);
            } else {
                final Object e = event;
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        subscription.deliver(e);
                    }
                });
            }
        }
    }

    private synchronized Handler mainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }

    private boolean contains(Object subscriber, Method method) {
        for (Subscription subscription : mSubscriptions) {
            if (subscription.subscriber.get() == subscriber && subscription.method.equals(method)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSystemClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }

    private final class Subscription {
        final WeakReference<Object> subscriber;
        final Method method;
        final Class<?> eventType;
        final String tag;
        final ThreadMode mode;

        Subscription(Object subscriber, Method method, Class<?> eventType, String tag, ThreadMode mode) {
            this.subscriber = new WeakReference<>(subscriber);
            this.method = method;
            this.eventType = eventType;
            this.tag = tag;
            this.mode = mode;
        }

        /** Calls the method unless its object was unregistered (or collected) in the meantime. */
        void deliver(Object event) {
            Object target = subscriber.get();
            if (target == null) {
                return;
            }
            synchronized (mSubscriptions) {
                if (!mSubscriptions.contains(this)) {
                    return;
                }
            }
            try {
                method.invoke(target, event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // Like the library: a failing subscriber is logged and the others still run.
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                Log.e(TAG, "subscriber " + method + " failed on " + event.getClass().getName(), cause);
            }
        }
    }
}
