package com.lanvelor.module.main;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.melrivel.common.dialog.HomeLeftMatchRecommendListDialog;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** H2: back on the main screen first offers rooms to stay for (the server's left-recommend list). */
public class H2ExitOfferTest extends AppTestBase {

    @Test
    public void backOffersRecommendedRooms() throws Exception {
        MainActivity main = AppTestSupport.startMain(server, "13800000001");

        main.onBackPressed();

        AppTestSupport.waitFor("retention offer", () -> AppTestSupport.latestDialog() instanceof HomeLeftMatchRecommendListDialog);
        assertTrue(!main.isFinishing());
    }
}
