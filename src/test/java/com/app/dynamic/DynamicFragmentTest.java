/*
 * Signs in seed account 13800000002 before each test and opens the feed on FeedHost. The first
 * test reads the adapter's data and the topic views for the seeded posts, then scrolls to another
 * user's post and checks that its delete button is hidden. The second test sends two likes back to
 * back through the presenter, then checks that UserStorage records both and that the first post's
 * count rose by exactly one.
 */
package com.app.dynamic;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.baselibrary.BaseApplication;
import com.app.dynamic.adapter.DynamicAdapter;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.common.entity.dynamic.DynamicBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The dynamic tab shows the server's topics by name and its moments, newest first, with their likes and comments;
 * others' carry no 删除.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DynamicFragmentTest {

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
    public void feedShowsTheServersDynamics() throws Exception {
        DynamicTestSupport.FeedHost host = DynamicTestSupport.openFeed();

        List<String> texts = new ArrayList<>();
        for (DynamicBean.ListData item : DynamicTestSupport.feed(host)) texts.add(item.getInfo());
        // Newest first means index 0 holds the most recent seeded post.
        assertEquals("今天天气真好，出去走走", texts.get(0));
        assertTrue(texts.contains("下班啦，有人聊天吗"));
        DynamicBean.ListData first = DynamicTestSupport.feed(host).get(0);
        assertEquals("小雅", first.getName());
        assertEquals(1, first.getLikeCount());
        assertEquals(1, first.getCommentsCount());
        assertTrue(DynamicTestSupport.topicNames(host.fragment.getView().findViewById(R.id.rc_dynamic_topic)).contains("#今日穿搭"));

        // Girl 2's moment offers this man (id 102) no 删除: the adapter compares ids without the user type.
        final RecyclerView list = host.fragment.getView().findViewById(R.id.dynamic_recycler_view);
        // texts indexes the adapter's data; adding the header count turns that index into an
        // adapter position. If the text is missing, indexOf gives -1.
        final int row = texts.indexOf("新买的裙子好看吗") + ((DynamicAdapter) list.getAdapter()).getHeaderLayoutCount();
        list.scrollToPosition(row);
        // scrollToPosition only asks for a scroll; the view holder exists only after a layout pass
        // on the looper, hence the await.
        assertTrue(DynamicTestSupport.await(() -> list.findViewHolderForAdapterPosition(row) != null));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.dynamic_list_delete_btn).getVisibility());
    }

    @Test
    public void quickLikesOnTwoMomentsBothCount() throws Exception {
        DynamicTestSupport.FeedHost host = DynamicTestSupport.openFeed();
        List<DynamicBean.ListData> unliked = new ArrayList<>();
        for (DynamicBean.ListData item : DynamicTestSupport.feed(host)) if (!item.isLike()) unliked.add(item);
        final String a = String.valueOf(unliked.get(0).getId());
        final String b = String.valueOf(unliked.get(1).getId());
        // zanCount comes back as a string. It is read before either like is sent, so the rise can
        // be checked afterwards.
        final int countA = Integer.parseInt(UserStorage.getInstance().zanCount(a));

        // the second like is sent before the first one's answer arrives
        host.fragment.mPresenter.fetchZanData(unliked.get(0).getId(), -1);
        host.fragment.mPresenter.fetchZanData(unliked.get(1).getId(), -1);
        assertTrue(DynamicTestSupport.await(() -> UserStorage.getInstance().isZan(b)));
        assertTrue(DynamicTestSupport.await(() -> UserStorage.getInstance().isZan(a)));
        // Exactly one more: the first like must be neither lost nor counted twice when the second
        // one overlaps it.
        assertEquals(countA + 1, Integer.parseInt(UserStorage.getInstance().zanCount(a)));
    }
}
