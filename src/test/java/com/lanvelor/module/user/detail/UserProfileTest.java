/*
 * Opens a man's profile (id 101) through the router as a matchmaker. The first test checks his
 * name and that the bottom bar is visible. The second starts the route from the application
 * context with only a stored login. It then posts a DynamicDeleteEvent on the event bus while the
 * profile is showing and expects the 删除成功 toast.
 */
package com.lanvelor.module.user.detail;

import android.view.View;

import com.android.baselibrary.util.EventBusUtil;
import com.app.dynamic.event.DynamicDeleteEvent;
import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.main.MainActivity;
import com.garsatix.manager.router.RouterUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** A matchmaker opens a man's profile by its route; its footer (chat, gift) is hers to use. */
public class UserProfileTest extends AppTestBase {

    @Test
    public void userProfileShowsHisInfo() throws Exception {
        MainActivity main = AppTestSupport.startMain(server, "13900000001");

        RouterUtil.openActivityByRouter(main, "huhuspeed://userInfo/user_detail_activity?id=101");

        UserDetailActivity detail = AppTestSupport.waitForActivity(UserDetailActivity.class);
        AppTestSupport.waitFor("his name", () -> AppTestSupport.texts(detail.getWindow().getDecorView()).contains("阿杰"));
        // The bottom view being visible means the footer is offered to this viewer.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.user_detail_bottom_view).getVisibility());
    }

    @Test
    public void momentDeletedElsewhereWhileHisProfileTabShows() throws Exception {
        AppTestSupport.storeLogin(server, "13900000002");
        // No main screen is started here; the router is given the application context instead of
        // an activity.
        RouterUtil.openActivityByRouter(RuntimeEnvironment.getApplication(), "huhuspeed://userInfo/user_detail_activity?id=101");
        UserDetailActivity detail = AppTestSupport.waitForActivity(UserDetailActivity.class);
        AppTestSupport.waitFor("his name", () -> AppTestSupport.texts(detail.getWindow().getDecorView()).contains("阿杰"));

        // The event is posted under its tag from outside the page, as a delete made on another
        // screen would be; the profile page reacts with the toast.
        EventBusUtil.postEventByEventBus(new DynamicDeleteEvent(1, 0), "DynamicDeleteEvent");

        AppTestSupport.waitFor("the deleted toast", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
