/*
 * Drives the moments feed against a local backend server. setUp starts the server and resets the
 * app's network and user singletons, and tearDown stops it, so each test begins from a fresh
 * sign-in state. The one test signs in a user, deletes his own post through the row's delete
 * button and the confirmation dialog, then signs in a second account and taps publish on the same
 * feed.
 */
package com.app.dynamic;

import android.app.Dialog;

import com.android.baselibrary.BaseApplication;
import com.melrivel.common.entity.dynamic.DynamicBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Deleting one's own dynamic asks "确定要删除此动态吗？" and ends with "删除成功"; an uncertified
 * girl who taps publish gets "请先实名认证" and no send screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DynamicDeleteTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = DynamicTestSupport.start();
    }

    @After
    public void tearDown() {
        DynamicTestSupport.stop(server);
    }

    @Test
    public void ownDynamicDeletesAndUncertifiedGirlCannotPublish() throws Exception {
        DynamicTestSupport.login(server, "13800000001"); // 阿杰, who posted "下班啦，有人聊天吗"
        final DynamicTestSupport.FeedHost host = DynamicTestSupport.openFeed();
        RecyclerView list = host.fragment.getView().findViewById(R.id.dynamic_recycler_view);
        // Stays -1 if the post is missing; when the text occurs more than once, the loop keeps the
        // last match.
        int position = -1;
        for (int i = 0; i < DynamicTestSupport.feed(host).size(); i++) {
            if ("下班啦，有人聊天吗".equals(DynamicTestSupport.feed(host).get(i).getInfo())) position = i;
        }
        // The +1 steps over one header row ahead of the feed's data. The row is created and bound
        // by hand, so the test does not wait for layout to produce it.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position + 1));
        list.getAdapter().bindViewHolder(row, position + 1);
        row.itemView.findViewById(R.id.dynamic_list_delete_btn).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除此动态吗？", ((TextView) dialog.findViewById(com.android.baselibrary.R.id.base_dialog_message)).getText().toString());
        dialog.findViewById(com.android.baselibrary.R.id.base_dialog_commit).performClick();
        // The delete request is answered asynchronously, so await runs the main looper until the
        // success toast appears.
        assertTrue(DynamicTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "删除成功".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // Each remaining item is checked, so the deleted post must be gone from the adapter's
        // data, not just hidden.
        for (DynamicBean.ListData item : DynamicTestSupport.feed(host)) {
            assertTrue(!"下班啦，有人聊天吗".equals(item.getInfo()));
        }

        DynamicTestSupport.login(server, "13900000008"); // 可欣, not yet certified
        // Clears the recorded starts so the null check below sees only what the publish tap
        // starts.
        shadowOf(host).clearNextStartedActivities();
        Thread.sleep(900);
        host.fragment.getView().findViewById(R.id.ll_publish).performClick();
        assertEquals("请先实名认证", ShadowToast.getTextOfLatestToast());
        // Null means the tap started no screen, so the send screen stayed closed.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
