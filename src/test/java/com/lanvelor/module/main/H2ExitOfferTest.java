package com.lanvelor.module.main;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.melrivel.common.dialog.HomeLeftMatchRecommendListDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/** H2: back on the main screen first offers rooms to stay for (the server's left-recommend list). */
public class H2ExitOfferTest extends AppTestBase {

    @Test
    public void backOffersRecommendedRooms() throws Exception {
        MainActivity main = AppTestSupport.startMain(server, "13800000001");

        main.onBackPressed();

        // The offer has 1000 ms to come before back falls through to the double-press exit: the looper's clock keeps
        // real time meanwhile, and today's dialog may come up over the offer.
        AppTestSupport.pause(1000);
        AppTestSupport.waitFor("retention offer", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof HomeLeftMatchRecommendListDialog && d.isShowing()));
        assertTrue(!main.isFinishing());
    }
}
