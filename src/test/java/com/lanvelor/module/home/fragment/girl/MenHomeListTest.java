package com.lanvelor.module.home.fragment.girl;

import android.support.v7.widget.RecyclerView;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** A man's home tab lists the server's matchmakers under 活跃. */
public class MenHomeListTest extends AppTestBase {

    @Test
    public void activeListShowsMatchmakers() throws Exception {
        MainActivity main = AppTestSupport.startMain(server, "13800000001");
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("HomeMarkMainFragment") instanceof HomeMarkMainFragment);

        AppTestSupport.waitFor("活跃 list", () -> {
            RecyclerView list = main.findViewById(R.id.mark_active_recycler_view);
            return list != null && AppTestSupport.texts(list).contains("小雅");
        });
        assertTrue(AppTestSupport.texts(main.findViewById(R.id.home_mark_tab_layout)).contains("同城"));
    }
}
