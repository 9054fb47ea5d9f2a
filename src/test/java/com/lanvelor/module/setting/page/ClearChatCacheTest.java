/*
 * Stores a login, opens settings directly, taps the cache row, accepts the dialog it shows and
 * waits for 清除成功. The clearing only runs after confirmDialog, so the toast depends on that step.
 */
package com.lanvelor.module.setting.page;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.mine.MineTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 清除聊天记录 asks first, then clears the conversations: "清除成功". */
public class ClearChatCacheTest extends AppTestBase {

    @Test
    public void cacheRowClearsAfterConfirm() throws Exception {
        AppTestSupport.storeLogin(server, "13800000001");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.cache_btn).performClick();
        MineTestSupport.confirmDialog();
        MineTestSupport.waitForToast("清除成功");
    }
}
