/*
 * Drives the signature edit from the Mine tab through 我的资料 to the signature page, then checks the
 * result in two places: the profile the server stores and the row on the info page. The header
 * view is looked up once and reused, so the final wait reads that same row while the save
 * propagates.
 */
package com.lanvelor.module.mine.page;

import android.view.View;
import android.widget.TextView;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.main.MainActivity;
import com.lanvelor.module.mine.MineTestSupport;
import com.garsatix.manager.net.NetService;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** 我的资料 → 个性签名: the new signature is saved on the server and the row shows it (SignEvent). */
public class SignatureTest extends AppTestBase {

    @Test
    public void signatureIsSavedAndShown() throws Exception {
        MainActivity main = MineTestSupport.openMineTab(server, "13800000001");
        MineTestSupport.find(main, R.id.mine_user_data_back).performClick();
        MineInfoActivity info = AppTestSupport.waitForActivity(MineInfoActivity.class);

        View header = info.findViewById(R.id.info_head_view);
        // The signature row sits inside the info page's header view, so it is reached through
        // header rather than the activity.
        header.findViewById(R.id.sign_back_view).performClick();
        SignInfoActivity sign = AppTestSupport.waitForActivity(SignInfoActivity.class);
        ((TextView) sign.findViewById(R.id.sign_name)).setText("喜欢旅行和摄影");
        sign.findViewById(R.id.sign_save_btn).performClick();

        MineTestSupport.waitForToast("修改成功");
        // The profile is read back through NetService, and the blocking call waits for the
        // server's answer before comparing.
        assertEquals("喜欢旅行和摄影", NetService.getInstance().getUserMydata().blockingFirst().getData().getInfo());
        // The row updates asynchronously (through SignEvent, per the class comment), so it is
        // polled rather than asserted at once.
        AppTestSupport.waitFor("signature row", () -> "喜欢旅行和摄影".equals(((TextView) header.findViewById(R.id.sign_name)).getText().toString()));
    }
}
