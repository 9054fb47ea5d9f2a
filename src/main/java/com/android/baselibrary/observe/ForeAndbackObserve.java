package com.android.baselibrary.observe;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.baselibrary.BaseApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the app is in the foreground (at least one of its activities started) or in the
 * background, from the application's activity lifecycle callbacks. Listeners hear each change:
 * onWillBecameBackground when the last resumed activity pauses, onBecameBackground when the last
 * started one stops, onBecameForeground when the first one starts again (and at the first start).
 */
public class ForeAndbackObserve implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();

        void onWillBecameBackground();
    }

    private static ForeAndbackObserve instance;

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount = 0;
    private int resumedCount = 0;
    private boolean background = true;

    private ForeAndbackObserve() {
    }

    /**
     * The one observer, registered with the application on first use.
     */
    public static ForeAndbackObserve get() {
        if (instance == null) {
            synchronized (ForeAndbackObserve.class) {
                if (instance == null) {
                    instance = new ForeAndbackObserve();
                    BaseApplication.getInstance().registerActivityLifecycleCallbacks(instance);
                }
            }
        }
        return instance;
    }

    public boolean isBackground() {
        return background;
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1 && background) {
            background = false;
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedCount = Math.max(0, resumedCount - 1);
        if (resumedCount == 0) {
            for (Listener listener : listeners) {
                listener.onWillBecameBackground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount = Math.max(0, startedCount - 1);
        if (startedCount == 0 && !background) {
            background = true;
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
