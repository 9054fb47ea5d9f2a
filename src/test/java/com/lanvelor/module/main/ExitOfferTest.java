package com.lanvelor.module.main;

import android.app.Dialog;
import android.widget.TextView;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.melrivel.common.dialog.HomeLeftMatchRecommendListDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Back on the main screen first offers rooms to stay for (the server's left-recommend list). */
public class ExitOfferTest extends AppTestBase {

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

        // Each girl offered (换一个 goes round the list) hosts an open video match room (小雅, 安琪) or waits for a video chat (思思).
        Dialog offer = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof HomeLeftMatchRecommendListDialog).findFirst().get();
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 6; i++) {
            names.add(((TextView) offer.findViewById(R.id.common_dialog_name)).getText().toString());
            offer.findViewById(R.id.common_dialog_change).performClick();
        }
        assertEquals(new HashSet<>(Arrays.asList("小雅", "思思", "安琪")), names);
    }
}
