/*
 * Robolectric tests that drive MatchSearchActivity against a local BackendServer, which is started
 * and logged in before each test and stopped after it. Each test types a word into the search
 * field, clicks the search button and then polls with MatchRoomTestSupport.await until the result
 * adapter holds an expected room, because results arrive asynchronously after the click. tap lays
 * the list out and sends a touch to one row. hasRoom scans the adapter's data, and history reads
 * the search history back from the server through LiveService.
 */
package com.melrivel.match.livelist.video.page;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.android.baselibrary.BaseApplication;
import com.melrivel.common.entity.home.HomeSearchHistoryBean;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.match.MatchRoomTestSupport;
import com.melrivel.match.MatchTestServer;
import com.melrivel.match.R;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livelist.video.adapter.MatchSearchVideoAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching a keyword lists the matching rooms and keeps the word in history; clearing empties it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MatchSearchActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Called before the server starts, so each test begins from the same process state
        // whatever an earlier test left behind; the login then needs the server that was just
        // started.
        MatchRoomTestSupport.resetProcessState();
        server = MatchTestServer.start();
        MatchTestServer.login(server, "13800000001");
    }

    @After
    public void tearDown() {
        MatchTestServer.stop(server);
    }

    @Test
    public void searchShowsRoomsAndHistoryCanBeCleared() throws Exception {
        // setup() runs create, start and resume, so the layout is inflated and findViewById works
        // straight away.
        final MatchSearchActivity activity = Robolectric.buildActivity(MatchSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("相亲");
        activity.findViewById(R.id.tv_search).performClick();

        final RecyclerView results = activity.findViewById(R.id.search_recycler_view);
        // A check made right after the click could still see an empty list; await keeps
        // re-evaluating hasRoom and returns false if room 1 never shows, which fails the
        // assertion.
        assertTrue(MatchRoomTestSupport.await(() -> hasRoom(results, 1)));
        assertEquals(View.VISIBLE, results.getVisibility());
        // Once results are shown, the search view must be hidden, so the two views swap rather
        // than stack.
        assertEquals(View.GONE, activity.findViewById(R.id.match_search_view).getVisibility());
        // history() makes its own server call, so this checks that the word reached the server,
        // not just the screen.
        assertEquals("相亲", history().get(0).getSearch_word());

        // 清空 empties the server's history and hides the history row.
        activity.findViewById(R.id.tv_clear).performClick();
        // Clearing also goes through the server, so the test polls until the fetched history list
        // comes back empty.
        assertTrue(MatchRoomTestSupport.await(() -> history().isEmpty()));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_history).getVisibility());
    }

    @Test
    public void tappedPartyRoomOpensAfterAnExclusiveRoomWasCancelled() throws Exception {
        // Granted on the shadow application before the activity is built, so any check for these
        // permissions made when a room is opened passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        final MatchSearchActivity activity = Robolectric.buildActivity(MatchSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("房");
        activity.findViewById(R.id.tv_search).performClick();
        final RecyclerView results = activity.findViewById(R.id.search_recycler_view);
        assertTrue(MatchRoomTestSupport.await(() -> hasRoom(results, 2)));

        // Exclusive room 2 asks to confirm; he cancels, then taps party room 4 in the friend rooms.
        tap(results, 0);
        // The latest dialog is the confirmation raised by tapping row 0; cancelling it must leave
        // no activity started.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_cancel).performClick();
        // The condition never becomes true, so this call only waits out its full 900 ms and its
        // result is ignored.
        MatchRoomTestSupport.await(() -> false, 900); // past the 800 ms double-tap guard
        tap(results, 3);
        // getNextStartedActivity hands out the earliest intent not yet read, so the assertions
        // below also prove that cancelling room 2 started nothing.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.lanvelor.match.action.match_party", started.getAction());
        assertEquals("room_4", started.getStringExtra("channelName"));
    }

    private static void tap(RecyclerView list, int position) {
        // Without an exact measure and layout, no rows are bound and
        // findViewHolderForAdapterPosition gives null; 1920 px must be tall enough to lay out the
        // position asked for.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        long t = SystemClock.uptimeMillis();
        // Row centre in list coordinates; for example, a row at top 200 with height 100 gives y =
        // 250.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // The touch goes to the list rather than to the row, so it passes through the list's own
        // touch dispatch to whatever row lies under the point, as a finger would.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Same point, 50 ms later, well under the platform's long-press timeout, so the pair
        // counts as a plain tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static boolean hasRoom(RecyclerView list, int roomId) {
        for (MatchRoomInfo info : ((MatchSearchVideoAdapter) list.getAdapter()).getData()) {
            // Only items of type 0 count, so an id that appears only on an item of another type
            // does not satisfy the check.
            if (info.getItemType() == 0 && info.getId() == roomId) return true;
        }
        return false;
    }

    private static java.util.List<HomeSearchHistoryBean.History> history() throws Exception {
        // blockingFirst waits on the calling thread for the first answer, so this is a synchronous
        // server round trip.
        return LiveService.getInstance().getSearchHistory().blockingFirst().getData().getSearch_history();
    }
}
