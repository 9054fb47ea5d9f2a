/*
 * Opens the VIP page from the Mine tab, picks the first pay method and commits, expecting the
 * toast for WeChat being missing. Afterwards the local user store and the server's VIP record are
 * both checked for no VIP. The wait before the click matters: the price list fills asynchronously,
 * and a view holder only exists once the RecyclerView has laid out its first row.
 */
package com.lanvelor.module.mine.page;

import android.support.v7.widget.RecyclerView;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.main.MainActivity;
import com.lanvelor.module.mine.MineTestSupport;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.user.UserStorage;

import org.junit.Test;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;

/** The Mine tab's VIP row: buying through WeChat gets the unpaid answer (WeChat not installed); VIP stays off. */
public class VipUnpaidTest extends AppTestBase {

    @Test
    public void vipStaysOffWhenUnpaid() throws Exception {
        MainActivity main = MineTestSupport.openMineTab(server, "13800000002");
        MineTestSupport.find(main, R.id.mine_user_vip_back).performClick();
        VipActivity vip = AppTestSupport.waitForActivity(VipActivity.class);
        // Polls until the adapter has rows and row 0 is bound; clicking before that would
        // dereference a null holder.
        AppTestSupport.waitFor("prices", () -> {
            RecyclerView pay = vip.findViewById(R.id.vip_pay_recycle_view);
            return pay != null && pay.getAdapter() != null && pay.getAdapter().getItemCount() > 0
                    && pay.findViewHolderForAdapterPosition(0) != null;
        });
        RecyclerView pay = vip.findViewById(R.id.vip_pay_recycle_view);
        pay.findViewHolderForAdapterPosition(0).itemView.performClick(); // 微信 (the server lists wechat first)
        vip.findViewById(R.id.vip_commit_btn).performClick();
        MineTestSupport.waitForToast("您的当前手机没有安装微信或者更新微信");

        assertFalse(UserStorage.getInstance().isVip());
        // The server's VIP status is compared with 0 as well, so the check covers the remote
        // record and not only UserStorage.
        assertNotEquals(0, NetService.getInstance().vipGet().blockingFirst().getData().getStatus());
    }
}
