/*
 * Checks that a chat opened with the literal title "null" still ends up titled with her name, 梦瑶,
 * so the title must come from somewhere other than the argument. It also checks that tapping the
 * follow button hides the follow bar and records the follow on the server. setUp starts the
 * backend, logs the man in and clears the girl_6 conversation; tearDown stops the server.
 */
package com.melrivel.conversation;

import android.view.View;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.melrivel.conversation.page.ConversationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import io.rong.imlib.model.Conversation;
import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A man opens a private chat with a girl; her name titles it and the follow bar follows her. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PrivateChatTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ChatTestSupport.start();
        ChatTestSupport.login(server, "13800000001");
        ChatTestSupport.clearConversation(Conversation.ConversationType.PRIVATE, "girl_6");
    }

    @After
    public void tearDown() {
        ChatTestSupport.stop(server);
    }

    @Test
    public void chatShowsHerNameAndTheFollowBarFollowsHer() throws Exception {
        // "null" is passed as the title on purpose, so the expected name cannot come from this
        // argument.
        final ConversationActivity activity = ChatTestSupport.openPrivateChat("girl_6", "null");
        final TextView title = activity.findViewById(com.android.baselibrary.R.id.title_bar_middle_text);
        final View focusBar = activity.findViewById(R.id.focus_status_view);

        assertTrue(ChatTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold at once: the name loaded and the follow bar shown, since the bar
                // is clicked next.
                return "梦瑶".equals(title.getText().toString()) && focusBar.getVisibility() == View.VISIBLE;
            }
        }));

        // The bar turning GONE is the client-side sign that the follow went through; the server
        // query below checks it separately.
        activity.findViewById(R.id.focus_status_btn).performClick();
        assertTrue(ChatTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return focusBar.getVisibility() == View.GONE;
            }
        }));
        // The server now has the follow: the status says "I follow her" (10).
        assertEquals(10, com.garsatix.chatim.ChatTestServer.post(server, "api/focus/focusStatus", "usertoken",
                com.garsatix.manager.user.UserStorage.getInstance().getToken(), "type", "1", "targetId", "6")
                .getAsJsonObject("data").get("focus_status").getAsInt());
    }
}
