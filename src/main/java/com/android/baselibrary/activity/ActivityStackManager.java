package com.android.baselibrary.activity;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the app's open activities in the order they were created, plus a separate stack for the
 * one-to-one call screens. The top of each stack is the most recently added activity.
 */
public class ActivityStackManager {

    private static final String MAIN_ACTIVITY_NAME = "MainActivity";

    private static ActivityStackManager instance;

    private final Stack<Activity> activityStack = new Stack<>();

    private final Stack<Activity> singleActivityStack = new Stack<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getAppManager() {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activityStack.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * The activity added last and not removed yet, or null when none is open.
     */
    public synchronized Activity currentActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    /**
     * Finishes every tracked activity, newest first, and empties the stack.
     */
    public synchronized void finishAllActivity() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * The open main screen (the activity class named MainActivity), or null when it is not open.
     */
    public synchronized Activity getMainActivity() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity != null && MAIN_ACTIVITY_NAME.equals(activity.getClass().getSimpleName())) {
                return activity;
            }
        }
        return null;
    }

    /**
     * True while a one-to-one call screen is open.
     */
    public synchronized boolean hasSingleActivity() {
        return !singleActivityStack.isEmpty();
    }

    public synchronized void addSingleCallActivity(Activity activity) {
        if (activity != null) {
            singleActivityStack.remove(activity);
            singleActivityStack.add(activity);
        }
    }

    public synchronized void removeSingleActivity(Activity activity) {
        if (activity != null) {
            singleActivityStack.remove(activity);
        }
    }

    public synchronized Activity currentSingleActivity() {
        if (singleActivityStack.isEmpty()) {
            return null;
        }
        return singleActivityStack.lastElement();
    }

    /**
     * Finishes every open call screen and empties that stack.
     */
    public synchronized void finishSingleAllActivity() {
        for (int i = singleActivityStack.size() - 1; i >= 0; i--) {
            Activity activity = singleActivityStack.get(i);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        singleActivityStack.clear();
    }
}
