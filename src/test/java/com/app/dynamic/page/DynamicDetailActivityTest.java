/*
 * Opens DynamicDetailActivity directly with the same string extras a route would carry, then waits
 * for the post's text to arrive from the backend. It then drives the comment box with three taps
 * of the send button, reading results from the toast and from DynamicCommentAdapter's data.
 */
package com.app.dynamic.page;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.app.dynamic.DynamicTestSupport;
import com.app.dynamic.R;
import com.app.dynamic.adapter.DynamicCommentAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A dynamic's detail; an empty comment is refused, a comment shows, the same text again within 3 s is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DynamicDetailActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = DynamicTestSupport.start();
        DynamicTestSupport.login(server, "13800000002");
    }

    @After
    public void tearDown() {
        DynamicTestSupport.stop(server);
    }

    @Test
    public void commentShowsInTheDetail() throws Exception {
        // As the route huhuspeed://dynamic/dynamic_detail_activity?dynamic_id=2&type=0 opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
                .putExtra("dynamic_id", "2").putExtra("type", "0");
        // setup takes the activity through create, start and resume, which sets off its load; the
        // text arrives later, so the wait follows.
        final DynamicDetailActivity activity = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        final TextView content = activity.findViewById(R.id.dynamic_content_text);
        assertTrue(DynamicTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "新买的裙子好看吗".equals(content.getText().toString());
            }
        }));
        EditText edit = activity.findViewById(R.id.comment_edit_view);
        TextView send = activity.findViewById(R.id.comment_send_btn);
        RecyclerView list = activity.findViewById(R.id.rc_comment);
        final DynamicCommentAdapter comments = (DynamicCommentAdapter) list.getAdapter();

        send.performClick();
        // The empty comment is refused without a request, so the toast is checked at once, with no
        // await.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        Thread.sleep(900); // the send button drops taps within 800 ms
        edit.setText("真好看");
        send.performClick();
        // The new comment must appear as the first entry, with item type 0 and the typed text,
        // once the server's answer is handled.
        assertTrue(DynamicTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return comments.getData().size() > 0 && comments.getData().get(0).getItem_type() == 0
                        && "真好看".equals(comments.getData().get(0).getInfo());
            }
        }));
        // The cleared box shows that the send went through.
        assertEquals("", edit.getText().toString());

        // 900 ms clears the 800 ms tap guard but stays inside the 3 s window, so this toast comes
        // from the duplicate check and not from the guard.
        Thread.sleep(900);
        edit.setText("真好看");
        send.performClick();
        // This refusal is also decided locally, so it is checked straight after the tap.
        assertEquals("你刚发过同样的评论", ShadowToast.getTextOfLatestToast());
    }
}
