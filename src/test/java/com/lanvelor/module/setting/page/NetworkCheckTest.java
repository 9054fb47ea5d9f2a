/*
 * Opens 网络检测 from settings and follows the trace to its end: the loading view is gone, the log
 * text is not empty, and a dialog is offered.
 */
package com.lanvelor.module.setting.page;

import android.view.View;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.mine.page.NetWorkCheckActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/** 网络检测 runs the trace, writes its log and offers share/copy when done. */
public class NetworkCheckTest extends AppTestBase {

    @Test
    public void traceRunsToTheEnd() throws Exception {
        AppTestSupport.storeLogin(server, "13800000001");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.network_check).performClick();
        NetWorkCheckActivity check = AppTestSupport.waitForActivity(NetWorkCheckActivity.class);
        // The loading view turning GONE marks the trace as finished.
        AppTestSupport.waitFor("trace finished", () -> check.findViewById(R.id.tv_loading).getVisibility() == View.GONE);
        assertTrue(AppTestSupport.texts(check.findViewById(R.id.tv_text)).length() > 0);
        // The share/copy dialog can appear after the loading view hides, so it is polled too.
        AppTestSupport.waitFor("share dialog", () -> AppTestSupport.latestDialog() != null);
    }
}
