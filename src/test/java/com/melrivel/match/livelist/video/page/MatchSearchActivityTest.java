package com.melrivel.match.livelist.video.page;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.android.baselibrary.BaseApplication;
import com.melrivel.common.entity.home.HomeSearchHistoryBean;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.match.MatchRoomTestSupport;
import com.melrivel.match.MatchTestServer;
import com.melrivel.match.R;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livelist.video.adapter.MatchSearchVideoAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** R2: searching a keyword lists the matching rooms and keeps the word in history; clearing empties it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MatchSearchActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        MatchRoomTestSupport.resetProcessState();
        server = MatchTestServer.start();
        MatchTestServer.login(server, "13800000001");
    }

    @After
    public void tearDown() {
        MatchTestServer.stop(server);
    }

    @Test
    public void searchShowsRoomsAndHistoryCanBeCleared() throws Exception {
        final MatchSearchActivity activity = Robolectric.buildActivity(MatchSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("相亲");
        activity.findViewById(R.id.tv_search).performClick();

        final RecyclerView results = activity.findViewById(R.id.search_recycler_view);
        assertTrue(MatchRoomTestSupport.await(() -> hasRoom(results, 1)));
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.match_search_view).getVisibility());
        assertEquals("相亲", history().get(0).getSearch_word());

        // 清空 empties the server's history and hides the history row.
        activity.findViewById(R.id.tv_clear).performClick();
        assertTrue(MatchRoomTestSupport.await(() -> history().isEmpty()));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_history).getVisibility());
    }

    private static boolean hasRoom(RecyclerView list, int roomId) {
        for (MatchRoomInfo info : ((MatchSearchVideoAdapter) list.getAdapter()).getData()) {
            if (info.getItemType() == 0 && info.getId() == roomId) return true;
        }
        return false;
    }

    private static java.util.List<HomeSearchHistoryBean.History> history() throws Exception {
        return LiveService.getInstance().getSearchHistory().blockingFirst().getData().getSearch_history();
    }
}
