/*
 * Starts the main screen for a returning user, checks the tab bar's labels and that the first tab
 * is selected, then opens the Mine tab and feeds an unread count to the chat badge. Each step
 * relies on the state the step before it left.
 */
package com.lanvelor.module.main;

import android.widget.TextView;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.mine.fragment.MineFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen's five tabs switch pages; the chat tab carries the unread count. */
public class MainTabsTest extends AppTestBase {

    @Test
    public void fiveTabsAndUnreadBadge() throws Exception {
        MainActivity main = AppTestSupport.startMain(server, "13800000001");
        // The expected string has one label per line, each line closed by a newline, in the order
        // the tab bar holds them.
        String tabs = AppTestSupport.texts(main.findViewById(R.id.main_tab_view));
        assertEquals("首页\n相亲\n动态\n消息\n我的\n", tabs);
        assertEquals(0, main.getCurrSel());

        main.findViewById(R.id.main_tab_mine).performClick();
        // The Mine fragment is added after the click, so the test waits for its tag before reading
        // the selection; 4 is the fifth tab, counted from 0.
        AppTestSupport.waitFor("mine page", () -> main.getSupportFragmentManager().findFragmentByTag("MineFragment") instanceof MineFragment);
        assertEquals(4, main.getCurrSel());

        // Calling onCountChanged directly stands in for the unread listener; the badge must show
        // the number as plain text and be visible.
        main.onCountChanged(3);
        assertEquals("3", ((TextView) main.findViewById(R.id.main_tab_unread)).getText().toString());
        assertTrue(main.findViewById(R.id.main_tab_unread).isShown());
    }
}
