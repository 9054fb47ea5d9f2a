/*
 * Checks the chat tab against the backend and the IM client set up by ChatTestServer. Before each
 * test a seed user signs in, and any earlier private conversation with girl_1 is removed so unread
 * counts start from zero. The test feeds two private messages and one group message into the IM
 * client, builds Host, which attaches ChatMainFragment at once, and polls the conversation
 * ListView and the online RecyclerView until both are filled. The row tap and the later portrait
 * tap are judged only by the intents Robolectric records.
 */
package com.garsatix.chatim;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.garsatix.chatim.chat.adapter.ConversationListAdapterEx;
import com.garsatix.chatim.chat.fragment.ChatMainFragment;
import com.garsatix.manager.net.NetService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat tab lists the conversations (a group's among them) with their unread counts and the
 * followed people who are online; tapping a row opens that conversation, and on the tab's first
 * visit her portrait opens the room she is live in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ChatListTest {

    /** The main screen's part that hosts the chat tab. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // generateViewId gives the container a unique id for the fragment transaction to
            // target.
            container.setId(View.generateViewId());
            setContentView(container);
            // commitNow puts the fragment's views in place before setup returns, which the
            // findViewById calls after building the host rely on.
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), ChatMainFragment.newInstance(), "ChatMainFragment").commitNow();
        }
    }

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ChatTestServer.start();
        ChatTestServer.login(server, "13800000003");
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "girl_1", null);
    }

    @After
    public void tearDown() {
        ChatTestServer.stop(server);
    }

    @Test
    public void conversationsShowUnreadCountsAndOpen() throws Exception {
        // Caching the user info lets the conversation row show the name 小雅, which the title check
        // below looks for.
        RongIM.getInstance().refreshUserInfoCache(new UserInfo("girl_1", "小雅", null));
        RongIMClient.receiveMessage("girl_1", TextMessage.obtain("在吗"));
        RongIMClient.receiveMessage("girl_1", TextMessage.obtain("想和你聊聊"));
        // blockingFirst waits on the calling thread for the server's group list; the first group's
        // id becomes the string target of the group message.
        String group = NetService.getInstance().checkGroupList().blockingFirst().getData().getGroup().get(0).getId() + "";
        RongIMClient.receiveMessage("girl_1", Conversation.ConversationType.GROUP, group, TextMessage.obtain("大家好"));

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        final ListView list = host.findViewById(io.rong.imkit.R.id.rc_list);
        final RecyclerView online = host.findViewById(R.id.conversation_recycle_view);
        // A one-element array lets the anonymous Callable pass the found row back out.
        final int[] row = {-1};
        assertTrue(ChatTestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter adapter = list.getAdapter();
                // getView with a null convertView builds a fresh row each time, so rows are read
                // without any layout pass; the loop keeps the last row that has the title 小雅 and
                // an unread count of "2".
                for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                    View view = adapter.getView(i, null, list);
                    TextView title = view.findViewById(io.rong.imkit.R.id.rc_conversation_title);
                    TextView unread = view.findViewById(io.rong.imkit.R.id.rc_unread_message);
                    if (title != null && "小雅".equals(title.getText().toString()) && "2".equals(unread.getText().toString())) {
                        row[0] = i;
                    }
                }
                // The followed girl who is online (小雅) heads the list.
                return row[0] >= 0 && online.getAdapter() != null && online.getAdapter().getItemCount() == 1;
            }
        }));

        View rowView = list.getAdapter().getView(row[0], null, list);
        // The position doubles as the item id in the click.
        list.performItemClick(rowView, row[0], row[0]);
        Intent chat = shadowOf(host).getNextStartedActivity();
        // The conversation is opened through a rong URI whose path names a private chat and whose
        // targetId is girl_1.
        assertEquals("rong", chat.getData().getScheme());
        assertEquals("/conversation/private", chat.getData().getPath());
        assertEquals("girl_1", chat.getData().getQueryParameter("targetId"));

        // The tab's first visit fetched the girls' room status: 小雅's portrait opens her live room.
        final ConversationListAdapterEx rows = (ConversationListAdapterEx) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The map is keyed by the id as a string, here "1".
        assertTrue(ChatTestServer.await(() -> rows.getGirlMap() != null && rows.getGirlMap().containsKey("1")));
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Thread.sleep(850);   // past the list's 800 ms double-tap guard
        // A fresh row is built again and its left portrait view is tapped directly.
        list.getAdapter().getView(row[0], null, list).findViewById(io.rong.imkit.R.id.rc_left).performClick();
        final Intent[] room = new Intent[1];
        // The room screen may start only after a request, so the check polls.
        // getNextStartedActivity removes the intent it returns, so the intent is kept in room for
        // the next assertion; it is read from the application's record.
        assertTrue(ChatTestServer.await(() -> (room[0] = shadowOf(host.getApplication()).getNextStartedActivity()) != null));
        // The room intent carries the channel name room_1 for the girl's live room.
        assertEquals("room_1", room[0].getStringExtra("channelName"));
    }
}
