package com.lanvelor.module.main;

import com.android.baselibrary.util.EventBusUtil;
import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.garsatix.manager.user.UserStorage;
import com.google.gson.Gson;
import com.melrivel.common.dialog.HomeMatchRecommendDialog;
import com.melrivel.common.dialog.HomeSingleRecommendDialog;
import com.melrivel.common.entity.home.HomeRecommendBean;
import com.melrivel.common.event.HomeRecommendEvent;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** H3: the incoming-call timer's recommendation (the server's recommended girl) pops up on the main screen. */
public class H3RecommendPopupTest extends AppTestBase {

    @Test
    public void recommendationShowsADialog() throws Exception {
        AppTestSupport.startMain(server, "13800000001");
        HomeRecommendBean bean = new Gson().fromJson(AppTestSupport.post(server, "api/user/getRecommendGirl",
                "usertoken", UserStorage.getInstance().getToken()), HomeRecommendBean.class);
        HomeRecommendEvent event = new HomeRecommendEvent();
        event.setRecommendInfo(bean.getData().getRecommend_info());

        EventBusUtil.postEventByEventBus(event, "HomeRecommendEvent");

        AppTestSupport.waitFor("recommend dialog", () -> AppTestSupport.latestDialog() instanceof HomeMatchRecommendDialog
                || AppTestSupport.latestDialog() instanceof HomeSingleRecommendDialog);
        assertTrue(AppTestSupport.texts(AppTestSupport.latestDialog().getWindow().getDecorView())
                .contains(bean.getData().getRecommend_info().getName()));
    }
}
