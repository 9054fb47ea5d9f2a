/*
 * Opens the Mine tab for a returning user and checks the profile summary the server sent. It then
 * copies the customer-service QQ text and compares the clipboard with the expected value.
 */
package com.lanvelor.module.mine.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.main.MainActivity;
import com.lanvelor.module.mine.MineTestSupport;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Mine tab shows the user's summary from the server, and the customer-service QQ copies. */
public class MineTabTest extends AppTestBase {

    @Test
    public void mineTabShowsTheProfileSummary() throws Exception {
        MainActivity main = MineTestSupport.openMineTab(server, "13800000001");
        // The balance arrives after the tab opens, so the test waits for it before reading the
        // rest of the screen.
        MineTestSupport.waitForText(main, R.id.blance_money, "500币");

        String screen = AppTestSupport.texts(MineTestSupport.mine(main).getView());
        assertTrue(screen, screen.contains("阿杰"));
        assertTrue(screen, screen.contains("呼呼号:1"));
        assertTrue(screen, screen.contains("开通VIP"));
        assertTrue(screen, screen.contains("申请认证"));
        // find scrolls the list until the row holding this view is bound.
        assertEquals(View.VISIBLE, MineTestSupport.find(main, R.id.mine_user_vip_tip).getVisibility());

        // The customer-service line is filled in separately, so copying before it shows would copy
        // something else.
        AppTestSupport.waitFor("kefu", () -> MineTestSupport.text(main, R.id.mine_copy_text).startsWith("客服QQ:"));
        MineTestSupport.find(main, R.id.mine_copy_btn).performClick();
        MineTestSupport.waitForToast("复制成功");
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds "客服QQ 10000", not the "客服QQ:" label text the row shows.
        assertEquals("客服QQ 10000", cm.getText().toString());
    }
}
