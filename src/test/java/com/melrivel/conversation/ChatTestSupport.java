/*
 * Sets up the shared setting for the conversation tests. start boots the backend through
 * ChatTestServer and registers the app's two custom message types and four item providers. It also
 * puts SealExtensionModule in place of the kit's plain default input-bar module. The other helpers
 * wrap ChatTestServer's stop, login and await, open a private chat the way the app does, and read
 * back what the conversation holds: its list rows as the adapter draws them, and the count of
 * stored messages of one content type. Tests call start, then login, usually clearConversation,
 * then openPrivateChat, and stop in teardown.
 */
package com.melrivel.conversation;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garsatix.chatim.ChatTestServer;
import com.garsatix.manager.im.message.GiftMessage;
import com.garsatix.manager.im.message.RecentDynamicMessage;
import com.melrivel.conversation.page.ConversationActivity;
import com.melrivel.conversation.plugin.SealExtensionModule;
import com.melrivel.conversation.provider.MyGIFMessageItemProvider;
import com.melrivel.conversation.provider.RecentDynamicProvider;
import com.melrivel.conversation.provider.TextItemProvider;
import com.melrivel.gifts.api.GiftService;
import com.melrivel.gifts.message.GiftMessageItemProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import lanvelor.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Conversation test helpers over ChatTestServer: the conversation's message types, item providers
 * and input-bar module registered as MyApplication registers them, and a private chat opened the
 * way the app opens it.
 */
public final class ChatTestSupport {

    private ChatTestSupport() {
    }

    public static BackendServer start() throws Exception {
        BackendServer server = ChatTestServer.start();
        // Clears the static GiftService field so no instance left there by an earlier test in the
        // same process stays in use.
        GiftService.instance = null;
        // Message types are registered before any message of these classes is stored or received,
        // and the providers below draw them in the list.
        RongIM.registerMessageType(GiftMessage.class);
        RongIM.registerMessageType(RecentDynamicMessage.class);
        RongIM.registerMessageTemplate(new TextItemProvider());
        RongIM.registerMessageTemplate(new MyGIFMessageItemProvider());
        RongIM.registerMessageTemplate(new GiftMessageItemProvider());
        RongIM.registerMessageTemplate(new RecentDynamicProvider());
        IExtensionModule defaultModule = null;
        // Keeps the last registered module that is a DefaultExtensionModule but not a
        // SealExtensionModule, so a module swapped in by an earlier start is never picked again.
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            if (module instanceof DefaultExtensionModule && !(module instanceof SealExtensionModule)) {
                defaultModule = module;
            }
        }
        // The swap happens only when such a module was found; after one start has unregistered the
        // default module, a later start finds none and adds no second SealExtensionModule.
        if (defaultModule != null) {
            RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
            RongExtensionManager.getInstance().registerExtensionModule(new SealExtensionModule());
        }
        return server;
    }

    public static void stop(BackendServer server) {
        ChatTestServer.stop(server);
    }

    public static void login(BackendServer server, String phone) throws Exception {
        ChatTestServer.login(server, phone);
    }

    public static boolean await(Callable<Boolean> condition) throws Exception {
        return ChatTestServer.await(condition);
    }

    /**
     * Opens a private chat the way the app does (RongIM.startPrivateChat, whose rong:// uri
     * ConversationActivity takes) and waits for its conversation fragment.
     */
    public static ConversationActivity openPrivateChat(String targetId, String title) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // startPrivateChat only starts an intent, and Robolectric creates no activity for it, so
        // the started intent is taken from the shadow application and the activity is built from
        // it by hand.
        RongIM.getInstance().startPrivateChat(app, targetId, title);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup runs create, start, post-create, resume and visible, so the activity is fully on
        // screen before the wait for its fragment.
        final ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Tests later find the fragment by this same tag, for example to pass it to a
                // plugin's onClick.
                return activity.getSupportFragmentManager().findFragmentByTag("ConversationFragment") != null;
            }
        });
        return activity;
    }

    /** The conversation's message list (the IM kit's list inside the app's fragment). */
    public static ListView messageList(ConversationActivity activity) {
        // rc_list comes from the mediator module's R, not this module's.
        return activity.findViewById(com.garsatix.mediator.R.id.rc_list);
    }

    /** The row views of the list (as its adapter draws them, with the app's item providers). */
    public static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // The null-adapter check returns an empty list while the list has no adapter yet; each row
        // is built with a null convertView, so the views are fresh ones bound to the same data,
        // not the ones on screen.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    /** Drops what an earlier test stored for this conversation (the IM stand-in is a singleton). */
    public static void clearConversation(Conversation.ConversationType type, String targetId) {
        // The callbacks are null, so no result is awaited; idling the main looper afterwards runs
        // any work the two calls posted to the main thread before the test goes on.
        RongIMClient.getInstance().deleteMessages(type, targetId, null);
        RongIMClient.getInstance().removeConversation(type, targetId, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static int countStored(Conversation.ConversationType type, String targetId, Class<?> contentType) {
        int n = 0;
        for (Message message : RongIMClient.getInstance().getStoredMessages(type, targetId)) {
            // isInstance also counts subclasses of contentType; the result is 0 when no stored
            // message matches.
            if (contentType.isInstance(message.getContent())) n++;
        }
        return n;
    }
}
