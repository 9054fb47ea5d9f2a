/*
 * Opens girl 3's profile directly and waits for her name. It then toggles follow by tapping the
 * focus text, and blocks and unblocks through the presenter, each step confirmed by its toast.
 */
package com.lanvelor.module.user.detail;

import android.content.Intent;
import android.widget.TextView;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Follow, block and unblock from a girl's profile change the states the server keeps. */
public class FollowRemarkBlockTest extends AppTestBase {

    @Test
    public void followAndBlock() throws Exception {
        AppTestSupport.storeLogin(server, "13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GirlDetailActivity.class).putExtra("id", "3");
        GirlDetailActivity detail = Robolectric.buildActivity(GirlDetailActivity.class, intent).setup().get();
        AppTestSupport.waitFor("profile", () -> AppTestSupport.texts(detail.getWindow().getDecorView()).contains("婉清"));

        TextView focus = detail.findViewById(R.id.detail_focus_txt_view);
        // The text before the tap is kept, so the wait detects any change whichever follow state
        // the account starts in.
        String before = focus.getText().toString();
        focus.performClick();
        AppTestSupport.waitFor("follow state", () -> !before.equals(focus.getText().toString()));

        // Block and unblock are called on the presenter rather than tapped. Each waits for its own
        // toast before the next step, so the unblock only runs after the block has been answered.
        detail.mPresenter.addBlackGirl();
        AppTestSupport.waitFor("blocked", () -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
        detail.mPresenter.removeBlackGirl();
        AppTestSupport.waitFor("unblocked", () -> "移除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("移除成功", ShadowToast.getTextOfLatestToast());
    }
}
