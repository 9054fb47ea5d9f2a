/*
 * Checks that the input bar's picture plugin is the app's MyImagePlugin and that clicking it
 * starts ImagesGridActivity with a GIF size limit of 2. A GIF handed back as the picker's result
 * must then be stored as a GIFMessage, charged, and drawn with the app's GIF row. The picked file
 * goes into the AndroidImagePicker singleton before the result is delivered. tearDown clears that
 * selection so it does not leak into another test.
 */
package com.melrivel.conversation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.baselibrary.BaseApplication;
import com.garsatix.manager.imagepicker.AndroidImagePicker;
import com.garsatix.manager.imagepicker.activity.ImagesGridActivity;
import com.garsatix.manager.imagepicker.bean.ImageItem;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.conversation.page.ConversationActivity;
import com.melrivel.conversation.plugin.MyImagePlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.message.GIFMessage;
import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The input bar's picture entry is the app's MyImagePlugin (SealExtensionModule); it opens the
 * app's picker, and a picked GIF is sent, shown through MyGIFMessageItemProvider and charged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SendImageTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ChatTestSupport.start();
        ChatTestSupport.login(server, "13800000001");
        ChatTestSupport.clearConversation(Conversation.ConversationType.PRIVATE, "girl_6");
    }

    @After
    public void tearDown() {
        AndroidImagePicker.getInstance().clearSelectedImages();
        ChatTestSupport.stop(server);
    }

    @Test
    public void pickedGifIsSentShownAndCharged() throws Exception {
        final ConversationActivity activity = ChatTestSupport.openPrivateChat("girl_6", "梦瑶");
        RongExtension extension = activity.findViewById(com.garsatix.mediator.R.id.rc_extension);
        MyImagePlugin plugin = null;
        // Keeps the last MyImagePlugin among the extension's plugins; the assertion fails if the
        // module set up by ChatTestSupport.start supplied none.
        for (IPluginModule module : extension.getPluginModules()) {
            if (module instanceof MyImagePlugin) plugin = (MyImagePlugin) module;
        }
        assertNotNull(plugin);

        // The plugin's onClick is called directly with the fragment found by its tag, instead of
        // tapping through the plugin board.
        plugin.onClick(activity.getSupportFragmentManager().findFragmentByTag("ConversationFragment"), extension);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagesGridActivity.class.getName(), picker.getComponent().getClassName());
        // 0 is the default, so the assertion also fails if the extra is missing.
        assertEquals(2, picker.getIntExtra("gif_size_limit", 0));

        // A file holding only the six-byte GIF89a header is written to the cache directory; its
        // path, name and length go into the ImageItem.
        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "hello.gif");
        try (FileOutputStream out = new FileOutputStream(gif)) {
            out.write("GIF89a".getBytes("US-ASCII"));
        }
        // The selection must be in place before the result arrives, because the result intent is
        // empty and carries no image.
        AndroidImagePicker.getInstance().addSelectedImageItem(new ImageItem(gif.getPath(), gif.getName(), 0, gif.length()));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent());

        assertTrue(ChatTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The balance going from 500 to 498 shows this GIF send was charged 2, and exactly
                // one GIFMessage must be stored.
                return ChatTestSupport.countStored(Conversation.ConversationType.PRIVATE, "girl_6", GIFMessage.class) == 1
                        && UserStorage.getInstance().getBlance() == 498;
            }
        }));
        boolean shown = false;
        for (View row : ChatTestSupport.rows(ChatTestSupport.messageList(activity))) {
            // A row counts as drawn by the app's GIF provider when it contains a view with id
            // gif_message_image.
            shown |= row.findViewById(R.id.gif_message_image) != null;
        }
        assertTrue(shown);
    }
}
