package com.lanvelor.module.mine.fragment;

import android.app.Dialog;
import android.widget.EditText;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.main.MainActivity;
import com.lanvelor.module.mine.MineTestSupport;
import com.garsatix.manager.net.NetService;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** A matchmaker switches availability and sets her video price on the Mine tab; the server keeps both. */
public class AvailabilityPriceTest extends AppTestBase {

    @Test
    public void switchesAndPriceAreSaved() throws Exception {
        MainActivity main = MineTestSupport.openMineTab(server, "13900000003");
        // the price row is below the first screen: scrolled into view, it shows the prices from the
        // next load of the user data (each time the tab resumes)
        MineTestSupport.find(main, R.id.mine_video_score_text_view);
        MineTestSupport.mine(main).onResume();
        MineTestSupport.waitForText(main, R.id.mine_video_score_text_view, "100金币");

        int before = NetService.getInstance().getGirlMydata().blockingFirst().getData().getIscall();
        MineTestSupport.find(main, R.id.mine_online_switch).performClick();
        AppTestSupport.waitFor("online switch", () -> {
            try {
                return NetService.getInstance().getGirlMydata().blockingFirst().getData().getIscall() != before;
            } catch (Exception e) {
                return false;
            }
        });

        MineTestSupport.find(main, R.id.mine_video_score_back_view).performClick();
        Dialog price = AppTestSupport.latestDialog();
        ((EditText) price.findViewById(R.id.common_dialog_edit)).setText("120");
        price.findViewById(R.id.common_dialog_commit).performClick();
        MineTestSupport.waitForText(main, R.id.mine_video_score_text_view, "120金币");
        assertEquals(120, NetService.getInstance().getGirlMydata().blockingFirst().getData().getVideo_price());
    }
}
