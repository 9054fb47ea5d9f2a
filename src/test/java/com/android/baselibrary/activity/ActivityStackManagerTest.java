/*
 * Robolectric tests for the app-wide ActivityStackManager. The main stack and the separate
 * call-screen stack each track the current activity and finish their entries. The manager is a
 * singleton, so tearDown empties both stacks to keep tests independent.
 */
package com.android.baselibrary.activity;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackManagerTest {

    /** Named like the app's main screen, which getMainActivity looks for. */
    public static class MainActivity extends Activity {
    }

    /**
     * Shared across tests, because getAppManager returns the same instance.
     */
    private final ActivityStackManager manager = ActivityStackManager.getAppManager();

    @After
    public void tearDown() {
        // Clears both stacks so that activities from one test never show up in the next.
        manager.finishAllActivity();
        manager.finishSingleAllActivity();
    }

    @Test
    public void currentActivityIsTheLastAddedAndFallsBackWhenItIsRemoved() {
        // setup() drives the activity to the resumed state, just as a real launch would.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        manager.addActivity(main);
        manager.addActivity(detail);

        assertSame(detail, manager.currentActivity());
        // Found by its MainActivity class name, even though it is not on top.
        assertSame(main, manager.getMainActivity());

        // After the top is removed, currentActivity falls back to the previous entry instead of
        // returning null.
        manager.removeActivity(detail);
        assertSame(main, manager.currentActivity());
    }

    @Test
    public void finishAllActivityFinishesEveryTrackedScreenAndEmptiesTheStack() {
        Activity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        manager.addActivity(first);
        manager.addActivity(second);

        // Must finish each tracked activity and clear the stack, which the asserts check on both.
        manager.finishAllActivity();

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertNull(manager.currentActivity());
        assertNull(manager.getMainActivity());
    }

    @Test
    public void callScreensAreTrackedApart() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity call = Robolectric.buildActivity(Activity.class).setup().get();
        manager.addActivity(main);
        // A call screen goes on its own stack, so it does not become currentActivity.
        manager.addSingleCallActivity(call);

        assertTrue(manager.hasSingleActivity());
        assertSame(call, manager.currentSingleActivity());
        assertSame(main, manager.currentActivity());

        manager.finishSingleAllActivity();
        assertTrue(call.isFinishing());
        // Finishing call screens leaves the main stack untouched.
        assertFalse(main.isFinishing());
        assertFalse(manager.hasSingleActivity());
        assertNull(manager.currentSingleActivity());
    }
}
