/*
 * Checks how a finished call appears in a private chat. A CallSTerminateMessage with HANGUP, VIDEO
 * and extra "05:20" is received from girl_6, the conversation is opened, and its rows are searched
 * for the rendered text. Setup registers the message type and CallEndMessageItemProvider before
 * the chat opens so the record has a template. It also clears girl_6's conversation so older
 * records cannot match. Clicking the record's alert view must start the rating page for the same
 * girl.
 */
package com.melrivel.conversation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.garsatix.chatim.ChatTestServer;
import com.melrivel.callkit.provider.CallEndMessageItemProvider;
import com.melrivel.calllib.bean.message.CallSTerminateMessage;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.conversation.page.ConversationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An ended call shows in the chat as "通话时长 mm:ss", and the man can rate it from there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CallRecordTest {

    /** Stands in for the rating screen (app part) when that is not in the build. */
    public static class CommentScreen extends Activity {
    }

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ChatTestSupport.start();
        // Maps the rating link to CommentScreen, which the check on the started intent later
        // names.
        ChatTestServer.route("huhuspeed://comment/index_activity", CommentScreen.class);
        RongIM.registerMessageType(CallSTerminateMessage.class);
        RongIM.registerMessageTemplate(new CallEndMessageItemProvider());
        ChatTestSupport.login(server, "13800000001");
        ChatTestSupport.clearConversation(Conversation.ConversationType.PRIVATE, "girl_6");
    }

    @After
    public void tearDown() {
        ChatTestSupport.stop(server);
    }

    @Test
    public void endedCallShowsItsLengthAndCanBeRated() throws Exception {
        CallSTerminateMessage ended = new CallSTerminateMessage();
        ended.setReason(CallEnums.CallDisconnectedReason.HANGUP);
        ended.setMediaType(CallEnums.CallMediaType.VIDEO);
        // extra carries the duration text, which the row shows verbatim.
        ended.setExtra("05:20");
        RongIMClient.receiveMessage("girl_6", ended);

        ConversationActivity activity = ChatTestSupport.openPrivateChat("girl_6", "梦瑶");
        View record = null;
        for (View row : ChatTestSupport.rows(ChatTestSupport.messageList(activity))) {
            TextView text = row.findViewById(android.R.id.text1);
            // Only the row whose text1 contains the duration is checked; the video media type goes
            // with the suffix asserted below.
            if (text != null && text.getText().toString().contains("05:20")) {
                assertTrue(text.getText().toString().startsWith("通话时长"));
                assertTrue(text.getText().toString().endsWith("05:20 (视频通话)"));
                record = row;
            }
        }
        assertNotNull(record);

        record.findViewById(com.melrivel.callkit.R.id.text_alert_view).performClick();
        // The next intent started from the chat activity is the one the click launched.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertTrue(ChatTestServer.opens(rate, "com.lanvelor.module.comment.page.CommontActivity", CommentScreen.class));
        // targetId is the chat partner, so the rating is tied to girl_6.
        assertEquals("girl_6", rate.getStringExtra("targetId"));
    }
}
