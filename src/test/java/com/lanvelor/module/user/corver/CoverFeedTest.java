/*
 * Builds the video covers page for a stored login and waits for its list to fill. It then checks
 * that the presenter's page counter reads 1 after the first load.
 */
package com.lanvelor.module.user.corver;

import android.support.v7.widget.RecyclerView;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/** The video covers feed pages the server's videos. */
public class CoverFeedTest extends AppTestBase {

    @Test
    public void feedLoadsVideos() throws Exception {
        AppTestSupport.storeLogin(server, "13800000001");
        GirlCoverActivity cover = Robolectric.buildActivity(GirlCoverActivity.class).setup().get();
        RecyclerView list = cover.findViewById(R.id.corver_recycler);

        // Items arrive asynchronously, so the adapter count is polled.
        AppTestSupport.waitFor("videos", () -> list.getAdapter().getItemCount() > 0);
        assertTrue(cover.mPresenter.getPage() == 1);
    }
}
