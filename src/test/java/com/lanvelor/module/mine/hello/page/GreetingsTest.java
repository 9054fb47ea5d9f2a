/*
 * Drives a matchmaker's greeting screen from the Mine tab. An empty commit and a short voice
 * recording must be refused with their toasts. A text greeting is committed and then looked up in
 * the server's greeting list. On each of the two pager pages, the last row's send button must
 * produce "发送成功".
 */
package com.lanvelor.module.mine.hello.page;

import android.Manifest;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.main.MainActivity;
import com.lanvelor.module.mine.MineTestSupport;
import com.garsatix.manager.net.NetService;
import com.melrivel.common.entity.person.SayHelloNewBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A matchmaker's 打招呼: an empty greeting and a too short voice are refused, a text greeting is added; one of
 * hers and a hot one are sent.
 */
public class GreetingsTest extends AppTestBase {

    @Test
    public void greetingsAreCheckedAndAdded() throws Exception {
        // The permissions are granted up front so the record button can record instead of only
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = MineTestSupport.openMineTab(server, "13900000001");
        MineTestSupport.find(main, R.id.mine_hello_bt).performClick();
        SayNewHelloActivity hello = AppTestSupport.waitForActivity(SayNewHelloActivity.class);

        hello.findViewById(R.id.say_commit_btn).performClick();
        MineTestSupport.waitForToast("请说点什么");

        // hold the record button for less than 1.5 s (the first press asks for the permission)
        View record = hello.findViewById(R.id.say_luyin_btn);
        // This makes at most two presses: the first may only raise the permission request, and the
        // loop stops as soon as the short-recording toast is up.
        for (int i = 0; i < 2 && !"时间太短！".equals(ShadowToast.getTextOfLatestToast()); i++) {
            long now = SystemClock.uptimeMillis();
            // Both events share the down time, and the release comes 300 ms after the press, which
            // is well under the 1.5 s minimum.
            record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            AppTestSupport.waitFor("press", () -> true);
            record.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 10, 10, 0));
            AppTestSupport.waitFor("release", () -> true);
        }
        MineTestSupport.waitForToast("时间太短！");

        ((EditText) hello.findViewById(R.id.say_new_text)).setText("你好呀，交个朋友吧");
        hello.findViewById(R.id.say_commit_btn).performClick();
        // The cleared field shows that the commit went through; only then is the server's list
        // read.
        AppTestSupport.waitFor("form cleared", () -> ((EditText) hello.findViewById(R.id.say_new_text)).getText().length() == 0);
        boolean added = false;
        // The list is fetched from the server through NetService, so the check does not depend on
        // what the screen shows.
        for (SayHelloNewBean.Data hi : NetService.getInstance().girlhiView().blockingFirst().getData().getHi_infos()) {
            // With |=, added stays true once any greeting matches, even if later ones do not.
            added |= "你好呀，交个朋友吧".equals(hi.getContent());
        }
        assertTrue(added);

        // 发送 on one of her greetings (我的招呼) and on the last hot one (热门招呼)
        ViewPager pager = hello.findViewById(R.id.view_pager);
        // Page 0 is her own greetings and page 1 the hot ones.
        for (int page = 0; page < 2; page++) {
            pager.setCurrentItem(page);
            // instantiateItem returns the fragment the adapter holds for that page, so its list
            // can be reached.
            RecyclerView list = ((Fragment) pager.getAdapter().instantiateItem(pager, page)).getView().findViewById(R.id.say_list);
            // An empty list gives -1, for which no view holder ever appears, so the wait below
            // cannot pass.
            int last = list.getAdapter().getItemCount() - 1;
            list.scrollToPosition(last);
            AppTestSupport.waitFor("row", () -> list.findViewHolderForAdapterPosition(last) != null);
            // The reset keeps the first page's "发送成功" from satisfying the wait on the second page.
            ShadowToast.reset();
            list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.say_r_commit_btn).performClick();
            MineTestSupport.waitForToast("发送成功");
        }
    }
}
