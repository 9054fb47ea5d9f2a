/*
 * Tests sending text from the chat's input bar. openChatAs starts the server, logs in the given
 * phone, clears the girl_6 conversation, opens the chat and waits for her name in the title. type
 * fills the edit box and clicks the send toggle. The tests check three cases: a sent text is
 * stored once, charged 1 coin and drawn in text_message_content; the edit box's limit refuses
 * insertions and trims overflowing new input; an account with no balance ends at the recharge
 * dialog with nothing stored.
 */
package com.melrivel.conversation;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.uikit.paydialog.recharge.ImRechargeDialog;
import com.melrivel.conversation.page.ConversationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A text typed in the input bar is sent, stored and shown through the app's TextItemProvider,
 * and charged when the pair does not follow each other; a man with no balance, no mutual follow and
 * no VIP is stopped and offered the recharge dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SendTextTest {

    private BackendServer server;

    @After
    public void tearDown() {
        ChatTestSupport.stop(server);
    }

    private ConversationActivity openChatAs(String phone) throws Exception {
        server = ChatTestSupport.start();
        ChatTestSupport.login(server, phone);
        ChatTestSupport.clearConversation(Conversation.ConversationType.PRIVATE, "girl_6");
        final ConversationActivity activity = ChatTestSupport.openPrivateChat("girl_6", "梦瑶");
        final TextView title = activity.findViewById(com.android.baselibrary.R.id.title_bar_middle_text);
        // Waits for her info to load before a test types; the result is not asserted, so a late
        // title does not fail the test here.
        ChatTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "梦瑶".equals(title.getText().toString());
            }
        });
        return activity;
    }

    private void type(ConversationActivity activity, String text) {
        ((EditText) activity.findViewById(com.garsatix.mediator.R.id.rc_edit_text)).setText(text);
        // rc_send_toggle is the kit's send button; clicking it sends whatever the edit box holds.
        activity.findViewById(com.garsatix.mediator.R.id.rc_send_toggle).performClick();
    }

    @Test
    public void textIsStoredShownAndCharged() throws Exception {
        final ConversationActivity activity = openChatAs("13800000001");
        type(activity, "你好，很高兴认识你");

        assertTrue(ChatTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 499 is 500 less 1: one text costs 1 coin when the pair do not follow each other.
                return ChatTestSupport.countStored(Conversation.ConversationType.PRIVATE, "girl_6", TextMessage.class) == 1
                        && UserStorage.getInstance().getBlance() == 499;
            }
        }));
        boolean shown = false;
        for (View row : ChatTestSupport.rows(ChatTestSupport.messageList(activity))) {
            TextView text = row.findViewById(R.id.text_message_content);
            shown |= text != null && "你好，很高兴认识你".equals(text.getText().toString());
        }
        assertTrue(shown);
    }

    @Test
    public void inputPastTheLimitIsCutFromTheNewInput() throws Exception {
        EditText edit = openChatAs("13800000001").findViewById(com.garsatix.mediator.R.id.rc_edit_text);
        // full is 200 characters (199 copies of 好 plus 尾), so inserting 新 at index 3 must be
        // refused and the text left unchanged.
        String full = "好".repeat(199) + "尾";
        edit.setText(full);
        edit.getText().insert(3, "新");
        assertEquals(full, edit.getText().toString());
        // Each 😀 is two UTF-16 chars, so this text is 203 long; the expected result keeps only the
        // 199 copies, so both emoji are removed rather than cut to fit.
        edit.setText("好".repeat(199) + "😀😀");
        // Idling the main looper for 50 ms lets a trim that is posted or delayed run before the
        // check.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals("好".repeat(199), edit.getText().toString());
    }

    @Test
    public void withoutBalanceTheMessageStopsAtTheRechargeDialog() throws Exception {
        final ConversationActivity activity = openChatAs("13800000002");
        // The dialog lists the pay channels the chat loads when it opens; until they arrive the
        // send only toasts "请检查您的网络", so the man tries again.
        boolean shown = false;
        // At most five tries; each one sends again, and each await gives the dialog time to
        // appear.
        for (int i = 0; i < 5 && !shown; i++) {
            type(activity, "在吗");
            shown = ChatTestSupport.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowDialog.getLatestDialog() instanceof ImRechargeDialog;
                }
            });
        }
        assertTrue(shown);
        // Zero stored texts shows that none of the tries got through, including those that only
        // toasted.
        assertEquals(0, ChatTestSupport.countStored(Conversation.ConversationType.PRIVATE, "girl_6", TextMessage.class));
    }
}
