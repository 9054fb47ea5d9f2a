/*
 * Stores a man's login, opens the comment page through its router URI and waits for the rated
 * girl's name to load. It then checks the length guard on the text and submits a rating.
 */
package com.lanvelor.module.comment.page;

import android.app.Activity;
import android.widget.EditText;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.mine.MineTestSupport;
import com.garsatix.manager.router.RouterUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/** The comment route rates a girl: text over 100 characters is cut back to 100; a rating is submitted and the page closes. */
public class RateReportTest extends AppTestBase {

    @Test
    public void rateAGirl() throws Exception {
        AppTestSupport.storeLogin(server, "13800000001");
        // A bare activity serves only as the context the router starts the comment page from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RouterUtil.openActivityByRouter(from, "huhuspeed://comment/index_activity?targetId=girl_3");
        CommontActivity comment = AppTestSupport.waitForActivity(CommontActivity.class);
        // The name arrives from the server, so waiting on it ensures the page knows its target
        // before any text is typed.
        AppTestSupport.waitFor("target", () -> "婉清".equals(MineTestSupport.text(comment, R.id.comment_name_view)));

        StringBuilder longText = new StringBuilder();
        // 101 characters is one past the limit of 100, enough to trigger both the toast and the
        // cut.
        for (int i = 0; i < 101; i++) longText.append('好');
        EditText text = comment.findViewById(R.id.comment_text_view);
        text.setText(longText);
        MineTestSupport.waitForToast("最多发送100个字符");
        AppTestSupport.waitFor("capped", () -> text.getText().length() == 100);

        text.setText("聊得很开心");
        comment.findViewById(R.id.commtent_button).performClick();
        MineTestSupport.waitForToast("提交成功");
        assertTrue(comment.isFinishing());
    }
}
