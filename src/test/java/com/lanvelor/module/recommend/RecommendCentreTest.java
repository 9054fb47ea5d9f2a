/*
 * Starts the main screen, waits for the floating recommend view to show, taps it, and checks the
 * recommend centre. Both tab titles are present at once, while the guess list loads later and is
 * polled for.
 */
package com.lanvelor.module.recommend;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** The floating recommend view opens the recommend centre with its two tabs and the guess list. */
public class RecommendCentreTest extends AppTestBase {

    @Test
    public void recommendCentreShowsGuesses() throws Exception {
        MainActivity main = AppTestSupport.startMain(server, "13800000001");
        // isShown needs the view and all its ancestors to be visible, so the poll waits until the
        // button can really be tapped.
        AppTestSupport.waitFor("floating recommend", () -> main.findViewById(R.id.main_recommend).isShown());

        main.findViewById(R.id.main_recommend).performClick();

        HomeRecommendActivity recommend = AppTestSupport.waitForActivity(HomeRecommendActivity.class);
        String texts = AppTestSupport.texts(recommend.getWindow().getDecorView());
        // The tab titles are checked straight after the activity appears, with no wait.
        assertTrue(texts.contains("猜你喜欢") && texts.contains("相亲记录"));
        // The 去看看 text only appears once guess rows have loaded.
        AppTestSupport.waitFor("guess list", () -> AppTestSupport.texts(recommend.getWindow().getDecorView()).contains("去看看"));
    }
}
