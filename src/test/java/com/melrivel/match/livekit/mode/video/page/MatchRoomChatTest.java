package com.melrivel.match.livekit.mode.video.page;

import android.content.Intent;
import android.view.View;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.EventBusUtil;
import com.melrivel.callkit.base.event.IMCountEvent;
import com.melrivel.match.MatchRoomTestSupport;
import com.melrivel.match.MatchTestServer;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.chat.fragment.MatchChatMainFragment;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The chat button of a room's input bar opens the private chat list inside the room, an
 * unread count lights the badge, and back closes the list without leaving the room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MatchRoomChatTest {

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
    public void chatListOpensInsideTheRoom() throws Exception {
        Intent intent = MatchRoomTestSupport.room1Intent().putExtra("isMatch", false);
        final MatchCallActivity activity = Robolectric.buildActivity(MatchCallActivity.class, intent).setup().get();
        final LiveVideoContext context = activity.getDataContext();
        assertTrue(MatchRoomTestSupport.await(() -> context.getControl().firstConnect));

        // An unread private message lights the chat button's badge.
        IMCountEvent unread = new IMCountEvent();
        unread.setCount(2);
        EventBusUtil.postEventByEventBus(unread, "IMCountEvent");
        MatchRoomTestSupport.await(() -> true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.match_chat_num).getVisibility());

        // The chat button opens the chat list over the room.
        activity.findViewById(R.id.match_bottom_chat_btn).performClick();
        assertTrue(MatchRoomTestSupport.await(() -> context.getImpView().impViewIsShowChatComponent()
                && activity.getSupportFragmentManager().findFragmentByTag("MatchChatMainFragment") instanceof MatchChatMainFragment));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("MatchChatMainFragment").isAdded());

        // Back closes the list and the viewer stays in the room.
        activity.onBackPressed();
        assertFalse(context.getImpView().impViewIsShowChatComponent());
        assertFalse(activity.isFinishing());
    }
}
