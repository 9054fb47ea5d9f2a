/*
 * Hosts the match main fragment in a test activity against a per-test backend and walks its two
 * tabs. The video list is found by a depth-first search of the fragment's views. Rooms are looked
 * up in its adapter by id, skipping rows of item type 1. The test removes a row locally and
 * reloads the list with a HomeTabEvent. It then taps a room through the list view's private
 * listener and checks the started intent. Finally it switches to the friend tab and polls its
 * adapter for rooms 3 and 4.
 */
package com.melrivel.match.livelist.index.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.android.baselibrary.BaseApplication;
import com.melrivel.common.entity.match.info.MatchFriendRoomInfo;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.match.MatchRoomTestSupport;
import com.melrivel.match.MatchTestActivity;
import com.melrivel.match.MatchTestServer;
import com.melrivel.match.R;
import com.melrivel.match.livelist.friend.adapter.MatchFriendAdapter;
import com.melrivel.match.livelist.video.adapter.MatchVideoAdapter;
import com.melrivel.match.livelist.video.widget.MatchVideoListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's match tab lists the open rooms from the server; a tap opens the video room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MatchMainFragmentTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        MatchRoomTestSupport.resetProcessState();
        server = MatchTestServer.start();
        MatchTestServer.login(server, "13800000001");
        MatchRoomTestSupport.bootCalls();
    }

    @After
    public void tearDown() {
        MatchTestServer.stop(server);
    }

    @Test
    public void matchTabListsRoomsAndOpensOne() throws Exception {
        final MatchTestActivity activity = Robolectric.buildActivity(MatchTestActivity.class).setup().get();
        final MatchMainFragment fragment = MatchMainFragment.newInstance(0);
        // commitNow attaches the fragment right away, so its view exists before the searches
        // below.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.match_skin_root_view, fragment).commitNow();

        // 相亲 list: the open video rooms of the seed (room 6 is closed).
        assertTrue(MatchRoomTestSupport.await(() -> findIn(fragment.getView()) != null));
        // The list view is found again here; the wait above has already shown that it is present.
        final MatchVideoListView listView = findIn(fragment.getView());
        final RecyclerView videoList = listView.findViewById(R.id.match_recycler_view);
        // The wait is on the adapter's data rather than the view, since roomOf returns null until
        // a MatchVideoAdapter with room 1 is set.
        assertTrue(MatchRoomTestSupport.await(() -> roomOf(videoList, 1) != null));
        assertNotNull(roomOf(videoList, 5));
        // Room 6 must be absent even though rooms 1 and 5 have loaded.
        assertTrue(roomOf(videoList, 6) == null);
        assertEquals("相亲直播间", roomOf(videoList, 1).getName());

        // Tapping the main screen's match tab again (MainActivity posts HomeTabEvent 1) reloads the
        // shown list from the server: a row dropped locally comes back.
        ((MatchVideoAdapter) videoList.getAdapter()).getData().remove(roomOf(videoList, 1));
        // Removing from the adapter's data list changes what roomOf reads, which is enough to show
        // that the reload brings the row back.
        assertTrue(roomOf(videoList, 1) == null);
        com.android.baselibrary.util.EventBusUtil.postEventByEventBus(new com.melrivel.common.event.HomeTabEvent(1), "HomeTabEvent");
        assertTrue(MatchRoomTestSupport.await(() -> roomOf(videoList, 1) != null));

        // A tap on room 1 starts the video room activity by its action.
        Field f = MatchVideoListView.class.getDeclaredField("iMatchListViewLisenter");
        f.setAccessible(true);
        ((MatchVideoListView.MatchListViewLisenter) f.get(listView)).onClickRecommedMatchItem(roomOf(videoList, 1));
        // A lambda can only read effectively final locals, so a one-slot array holds the intent
        // that the lambda finds.
        final Intent[] started = new Intent[1];
        assertTrue(MatchRoomTestSupport.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null));
        // The action is compared as a literal, so any change to the room's action has to be made
        // here too.
        assertEquals("com.lanvelor.match.action.match_video", started[0].getAction());
        assertEquals("room_1", started[0].getStringExtra("channelName"));

        // 交友 list: the voice and party rooms.
        activity.findViewById(R.id.match_main_tab_friend).performClick();
        // Each poll finds the friend list again, and a missing list or adapter counts as not ready
        // yet.
        assertTrue(MatchRoomTestSupport.await(() -> {
            RecyclerView friends = activity.findViewById(R.id.match_friend_recycler_view);
            if (friends == null || friends.getAdapter() == null) return false;
            // Both rooms must be seen in the same pass over the data, and room ids are compared as
            // strings.
            boolean voice = false, party = false;
            for (MatchFriendRoomInfo info : ((MatchFriendAdapter) friends.getAdapter()).getData()) {
                if ("3".equals(info.getRoom_id())) voice = true;
                if ("4".equals(info.getRoom_id())) party = true;
            }
            return voice && party;
        }));
    }

    /**
     * Returns the first match in depth-first order, checking a view before its children. It
     * returns null when no view in the tree is a MatchVideoListView, which includes a null root.
     */
    private static MatchVideoListView findIn(android.view.View v) {
        if (v instanceof MatchVideoListView) return (MatchVideoListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                MatchVideoListView found = findIn(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Returns null while no MatchVideoAdapter is set, so callers can poll on it.
     */
    private static MatchRoomInfo roomOf(RecyclerView list, int roomId) {
        if (!(list.getAdapter() instanceof MatchVideoAdapter)) return null;
        for (MatchRoomInfo info : ((MatchVideoAdapter) list.getAdapter()).getData()) {
            // Rows of item type 1 are skipped even when their id matches. For example, a type-1
            // row with id 1 is passed over, and the ordinary room 1 row is returned.
            if (info.getItemType() != 1 && info.getId() == roomId) return info;
        }
        return null;
    }
}
