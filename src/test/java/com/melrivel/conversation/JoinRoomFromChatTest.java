/*
 * Checks the in-match banner of a private chat. With the man logged in and the girl_1 conversation
 * cleared, opening her chat must show the banner with its fixed text. Tapping it must start an
 * activity with the match video action, carrying her room id and her user id. tearDown resets the
 * join type held by the CallSwitchModeUtils singleton before stopping the server, so it does not
 * carry into another test.
 */
package com.melrivel.conversation;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.melrivel.calllib.bussiness.utils.CallSwitchModeUtils;
import com.melrivel.conversation.page.ConversationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import io.rong.imlib.model.Conversation;
import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** While she hosts her matchmaking room, the chat shows a banner that takes the man into it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class JoinRoomFromChatTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ChatTestSupport.start();
        ChatTestSupport.login(server, "13800000001");
        ChatTestSupport.clearConversation(Conversation.ConversationType.PRIVATE, "girl_1");
    }

    @After
    public void tearDown() {
        CallSwitchModeUtils.getInstance().reInitJoinType();
        ChatTestSupport.stop(server);
    }

    @Test
    public void bannerOfHerRoomOpensTheRoom() throws Exception {
        final ConversationActivity activity = ChatTestSupport.openPrivateChat("girl_1", "小雅");
        // R here is this module's own R, unlike the library ids used in the helpers.
        final View banner = activity.findViewById(R.id.group_in_match_view);
        assertTrue(ChatTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banner.getVisibility() == View.VISIBLE;
            }
        }));
        assertEquals("正在相亲直播，点击进入", ((TextView) activity.findViewById(R.id.in_match_type_view)).getText().toString());

        banner.performClick();
        // The condition never holds, so this returns only when await gives up; that gives the work
        // queued by the click time to run, and the result is ignored.
        ChatTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        });
        Intent room = null;
        Intent next;
        // Drains every started intent and keeps the last one with the match video action; other
        // activities started along the way are skipped, and the loop ends when the queue returns
        // null.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if ("com.lanvelor.match.action.match_video".equals(next.getAction())) room = next;
        }
        assertNotNull(room);
        assertEquals("1", room.getStringExtra("roomId"));
        assertEquals("girl_1", room.getStringExtra("matchUserId"));
    }
}
