/*
 * Walks the publish path end to end. The feed's publish button must start DynamicSendActivity,
 * which is then built from that very intent. Its topics load, text is typed, and the image picker
 * is started for a result; the picker's answer is faked by putting one PNG into
 * AndroidImagePicker's shared selection and delivering RESULT_OK. Tapping the title bar's right
 * text sends the post, and the test waits for it to head the feed still open on FeedHost. tearDown
 * clears the picker's selection because that singleton outlives each test.
 */
package com.app.dynamic.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.android.baselibrary.BaseApplication;
import com.app.dynamic.DynamicTestSupport;
import com.app.dynamic.R;
import com.garsatix.manager.imagepicker.AndroidImagePicker;
import com.garsatix.manager.imagepicker.activity.ImagesGridActivity;
import com.garsatix.manager.imagepicker.bean.ImageItem;
import com.melrivel.common.entity.dynamic.DynamicBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feed's publish button, the topics to choose by name, text and an image from the image picker; the new dynamic heads the feed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DynamicSendActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = DynamicTestSupport.start();
        DynamicTestSupport.login(server, "13800000002");
    }

    @After
    public void tearDown() {
        AndroidImagePicker.getInstance().clearSelectedImages();
        DynamicTestSupport.stop(server);
    }

    @Test
    public void publishedDynamicHeadsTheFeed() throws Exception {
        final DynamicTestSupport.FeedHost host = DynamicTestSupport.openFeed();
        host.fragment.getView().findViewById(R.id.ll_publish).performClick();
        // Robolectric only records the start, so the test builds the send screen itself from the
        // recorded intent.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(DynamicSendActivity.class.getName(), open.getComponent().getClassName());
        DynamicSendActivity send = Robolectric.buildActivity(DynamicSendActivity.class, open).setup().get();
        // The topics come from the server, so the check waits until "#美食日记" is among them.
        assertTrue(DynamicTestSupport.await(() -> DynamicTestSupport.topicNames(send.findViewById(R.id.rc_dynamic_topic)).contains("#美食日记")));

        ((EditText) send.findViewById(R.id.dynamic_new_text)).setText("周末去看海");
        send.findViewById(R.id.dynamic_more_btn).performClick();
        // The for-result record keeps the intent, which receiveResult uses below to route the
        // answer back to the matching request.
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(ImagesGridActivity.class.getName(), pick.getComponent().getClassName());
        // The picker hands back its selection through AndroidImagePicker and RESULT_OK.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sea.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8x8 bitmap written as PNG makes the file a real image with a nonzero length for
            // the ImageItem.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AndroidImagePicker.getInstance().addSelectedImageItem(new ImageItem(png.getPath(), "sea.png", png.lastModified(), png.length()));
        // The result intent is empty; the selection reaches the screen through the picker
        // singleton.
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent());

        send.mTitleBuilder.getTitleRightTextView().performClick();
        // Publishing and the feed's refresh both finish asynchronously, so the check polls until
        // the new text is at index 0.
        assertTrue(DynamicTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<DynamicBean.ListData> feed = DynamicTestSupport.feed(host);
                return feed.size() > 0 && "周末去看海".equals(feed.get(0).getInfo());
            }
        }));
        // Exactly one image: the one put into the selection.
        assertEquals(1, DynamicTestSupport.feed(host).get(0).getImgs().size());
        // isFinishing shows that the send screen closed itself after publishing.
        assertTrue(send.isFinishing());
    }
}
