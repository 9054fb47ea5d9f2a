/*
 * Feeds Rong push-notification clicks to SealNotificationReceiver and follows what it launches.
 * Four cases are covered: the app not running, a notification without an object name while an
 * activity is on the stack, an IM connection already up, and a Huawei-style conversation-list URI.
 * A chat is recognised by a started intent whose data URI contains "conversation", and the peer is
 * read from its targetId query parameter.
 */
package com.lanvelor.push.manager.rong;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.baselibrary.activity.ActivityStackManager;
import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.module.main.MainActivity;
import com.lanvelor.push.ractivity.HuweiConversationActivity;
import com.melrivel.conversation.page.ConversationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Tapping a chat notification while the app is not running opens the main screen, then that chat. */
public class OpenPushTest extends AppTestBase {

    @Test
    public void chatNotificationOpensTheChat() throws Exception {
        AppTestSupport.storeLogin(server, "13800000001");
        // A private-conversation message of type RC:TxtMsg for girl_2, sourced from offline
        // messages.
        PushNotificationMessage message = new PushNotificationMessage("p1", RongPushClient.ConversationType.PRIVATE, "RC:TxtMsg",
                "girl_2", "girl_2", "思思", "思思", "你好", "", "", PushNotificationMessage.PushSourceType.FROM_OFFLINE_MESSAGE);

        // The click handler is called directly, as the push SDK calls it on a tap.
        new SealNotificationReceiver().onNotificationMessageClicked(RuntimeEnvironment.getApplication(), PushType.RONG, message);

        MainActivity main = AppTestSupport.waitForActivity(MainActivity.class);
        // With the app not running, the tap goes through MainActivity first, carrying PUSH_CHAT
        // set to "1".
        assertEquals("1", main.getIntent().getStringExtra("PUSH_CHAT"));
        // The chat itself is started afterwards, through a conversation URI.
        Intent chat = AppTestSupport.waitForIntent("the chat", i -> i.getData() != null && i.getData().toString().contains("conversation"));
        assertEquals("girl_2", chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void chatNotificationWithoutObjectNameOpensTheChat() throws Exception {
        AppTestSupport.storeLogin(server, "13800000003");
        // A plain activity is shown and put on ActivityStackManager's stack, so this case runs
        // with a non-empty stack; the object name is null here.
        ActivityStackManager.getAppManager().addActivity(AppTestSupport.show(new Intent(RuntimeEnvironment.getApplication(), Activity.class)));
        PushNotificationMessage message = new PushNotificationMessage("p2", RongPushClient.ConversationType.PRIVATE, null,
                "girl_2", "girl_2", "思思", "思思", "你好", "", "", PushNotificationMessage.PushSourceType.FROM_OFFLINE_MESSAGE);

        new SealNotificationReceiver().onNotificationMessageClicked(RuntimeEnvironment.getApplication(), PushType.RONG, message);

        Intent chat = AppTestSupport.waitForIntent("the chat", i -> i.getData() != null && i.getData().toString().contains("conversation"));
        assertEquals("girl_2", chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void chatNotificationWhileConnectedShowsTheChat() throws Exception {
        AppTestSupport.startMain(server, "13800000001");
        // Waits until Rong reports CONNECTED, the state this case depends on.
        AppTestSupport.waitFor("IM connected", () -> RongIM.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        PushNotificationMessage message = new PushNotificationMessage("p3", RongPushClient.ConversationType.PRIVATE, "RC:TxtMsg",
                "girl_2", "girl_2", "思思", "思思", "你好", "", "", PushNotificationMessage.PushSourceType.FROM_OFFLINE_MESSAGE);

        new SealNotificationReceiver().onNotificationMessageClicked(RuntimeEnvironment.getApplication(), PushType.RONG, message);

        Intent tap = AppTestSupport.waitForIntent("the chat", i -> i.getData() != null && i.getData().toString().contains("conversation"));
        // The conversation intent is built into a real ConversationActivity to check that it hosts
        // ConversationFragment.
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, tap).setup().get();
        AppTestSupport.waitFor("the conversation", () -> chat.getSupportFragmentManager().findFragmentByTag("ConversationFragment") != null);
    }

    @Test
    public void huaweiPushWithoutOptionsOpensTheMainScreen() throws Exception {
        AppTestSupport.storeLogin(server, "13800000002");
        // A conversation-list URI marked isFromPush, with no further options.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), HuweiConversationActivity.class)
                .setData(Uri.parse("rong://com.lanvelor/conversationlist?isFromPush=true"));

        HuweiConversationActivity screen = Robolectric.buildActivity(HuweiConversationActivity.class, tap).setup().get();

        // The Huawei screen hands off to MainActivity and finishes itself.
        AppTestSupport.waitForActivity(MainActivity.class);
        assertTrue(screen.isFinishing());
    }
}
