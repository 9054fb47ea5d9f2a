/*
 * Tests gifting from a private chat end to end against the test backend. openGiftPanelAs starts
 * the server, logs in the given phone, removes the stored gift entry and clears the girl_6
 * conversation. It then opens the chat and taps the menu switch until a GiftBottomView shows, and
 * it keeps the chat in the activity field that the assertions and bubbles read. The receiving test
 * instead posts the sender's SMS, login and sendGift calls straight to the server, then opens the
 * chat with him. bubbles joins the text of every row so a test can look for a gift bubble's
 * wording.
 */
package com.melrivel.conversation;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.garsatix.chatim.ChatTestServer;
import com.garsatix.manager.user.UserStorage;
import com.google.gson.JsonObject;
import com.lanvelor.AppTestSupport;
import com.melrivel.common.dialog.CustomMainDialog;
import com.melrivel.common.util.AppSPUtils;
import com.melrivel.conversation.page.ConversationActivity;
import com.melrivel.gifts.view.single.GiftBottomView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat's gift icon opens the gift panel with the server's gifts; a gift is paid from the
 * balance on the server, plays its banner and shows as a bubble in the giver's and the receiver's
 * chat; a man who cannot pay (code 10000) is told "你的金币不足购买礼物" and sent to recharge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GiftInChatTest {

    /**
     * Set by openGiftPanelAs or by the test itself; tearDown stops whichever server the test
     * started.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        ChatTestSupport.stop(server);
    }

    private GiftBottomView openGiftPanelAs(String phone) throws Exception {
        server = ChatTestSupport.start();
        ChatTestSupport.login(server, phone);
        // Removes the stored sp_gift_object entry so the panel reads nothing saved by an earlier
        // test.
        AppSPUtils.remove("sp_gift_object");
        ChatTestSupport.clearConversation(Conversation.ConversationType.PRIVATE, "girl_6");
        activity = ChatTestSupport.openPrivateChat("girl_6", "梦瑶");
        // Tapping rc_switch_to_menu is what makes the GiftBottomView show in this chat, as the
        // wait below requires.
        activity.findViewById(com.garsatix.mediator.R.id.rc_switch_to_menu).performClick();
        assertTrue(ChatTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChatTestServer.showing(GiftBottomView.class) != null;
            }
        }));
        return ChatTestServer.showing(GiftBottomView.class);
    }

    /**
     * A field because bubbles is called from lambdas after openGiftPanelAs, which returns only the
     * panel.
     */
    private ConversationActivity activity;

    @Test
    public void giftIsPaidOnTheServerAndPlays() throws Exception {
        GiftBottomView panel = openGiftPanelAs("13800000001");
        // The first gift (玫瑰, 1 coin) is selected; balance 500 is shown.
        assertEquals("500", ((TextView) panel.findViewById(com.melrivel.gifts.R.id.gift_bottom_balance)).getText().toString());
        panel.findViewById(com.melrivel.gifts.R.id.gift_bottom_send).performClick();

        // One child in gift_root is taken as the gift's banner playing; a balance of 499 (500 less
        // the rose's 1 coin) confirms the charge on the device, and serverBalance then confirms it
        // on the server.
        final ViewGroup giftRoot = activity.findViewById(com.melrivel.gifts.R.id.gift_root);
        assertTrue(ChatTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserStorage.getInstance().getBlance() == 499 && giftRoot.getChildCount() == 1;
            }
        }));
        assertEquals(499, ChatTestServer.serverBalance(server));
        // the server sends the gift through the IM server: the bubble is in his chat
        assertTrue(ChatTestSupport.await(() -> bubbles(activity).contains("送出:1个玫瑰")));
    }

    @Test
    public void aGiftFromAManShowsInHerChat() throws Exception {
        server = ChatTestSupport.start();
        ChatTestSupport.login(server, "13900000006");
        // Her IM id, used below to address the gift to her.
        String her = RongIMClient.getInstance().getCurrentUserId();
        // a man on his own device sends her a rose from their chat, as GiftManager sends it
        ChatTestServer.post(server, "api/userphone/sendSms", "phone", "13800000001");
        JsonObject him = ChatTestServer.post(server, "api/userphone/login", "phone", "13800000001", "code",
                BackendServer.lastSmsCode("13800000001")).getAsJsonObject("data").getAsJsonObject("user");
        // substring(5) drops the first five characters of her IM id, matching the user_ prefix
        // used below for his id: "user_6" would become "6".
        ChatTestServer.post(server, "api/gift/sendGift", "usertoken", him.get("userToken").getAsString(), "giftId", "1",
                "count", "1", "toId", her.substring(5), "toType", "1", "content", "您送给她1个玫瑰", "extra", "他送给您1个玫瑰",
                "jsonString", "{\"giftName\":\"玫瑰\",\"giftCount\":\"1\",\"giftPrice\":\"1\"}");

        // The chat is opened from her side with him as the target, so the rose can only appear
        // there through the IM side.
        activity = ChatTestSupport.openPrivateChat("user_" + him.get("id").getAsInt(), him.get("username").getAsString());
        assertTrue(ChatTestSupport.await(() -> bubbles(activity).contains("收到:1个玫瑰")));
    }

    /** The texts of the chat's rows. */
    private static String bubbles(ConversationActivity chat) {
        StringBuilder texts = new StringBuilder();
        // Appends each row's text in list order into one string for contains checks.
        for (View row : ChatTestSupport.rows(ChatTestSupport.messageList(chat))) texts.append(AppTestSupport.texts(row));
        return texts.toString();
    }

    @Test
    public void withoutCoinsTheGiftLeadsToRecharge() throws Exception {
        // The final server balance of 0 shows that this account's failed send was not charged.
        GiftBottomView panel = openGiftPanelAs("13800000002");
        panel.findViewById(com.melrivel.gifts.R.id.gift_bottom_send).performClick();

        assertTrue(ChatTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChatTestServer.showing(CustomMainDialog.class) != null;
            }
        }));
        Dialog noCoins = ChatTestServer.showing(CustomMainDialog.class);
        assertEquals("你的金币不足购买礼物",
                ((TextView) noCoins.findViewById(com.android.baselibrary.R.id.common_dialog_title)).getText().toString());
        // The positive button is expected to start the recharge activity from the chat.
        noCoins.findViewById(com.android.baselibrary.R.id.common_dialog_positive).performClick();
        Intent recharge = shadowOf(activity).getNextStartedActivity();
        assertNotNull(recharge);
        // The check passes the recharge page's class name, with null as the last argument.
        assertTrue(ChatTestServer.opens(recharge, "com.melrivel.recharge.page.RechargeActivityV2", null));
        assertEquals(0, ChatTestServer.serverBalance(server));
    }
}
