/*
 * Blocks girl 3 through NetService before any screen opens, so the blacklist has one entry when 设置
 * opens it. The test then checks the row's tap (the started intent and its id extra) and finally
 * the row's remove button. Removal is verified both in the list text and on the server's first
 * page.
 */
package com.lanvelor.module.setting.page;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.mine.page.BlackListActivity;
import com.lanvelor.module.user.detail.GirlDetailActivity;
import com.garsatix.chatim.friend.adapter.FocusApapter;
import com.garsatix.manager.net.NetService;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** 设置 → 黑名单 lists the blocked girl; a tap opens her profile; unblocking removes her on the server and from the list. */
public class BlacklistTest extends AppTestBase {

    @Test
    public void unblockRemovesTheEntry() throws Exception {
        AppTestSupport.storeLogin(server, "13800000002");
        // Seeds the block on the server; blockingFirst waits for the answer, so the list below
        // loads the entry.
        NetService.getInstance().addBlackGirl("3").blockingFirst();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.black_list_btn).performClick();
        BlackListActivity black = AppTestSupport.waitForActivity(BlackListActivity.class);
        RecyclerView list = black.findViewById(R.id.black_recycleview);
        // The poll ends once the name has been bound into a row.
        AppTestSupport.waitFor("list", () -> AppTestSupport.texts(list).contains("婉清"));

        // a tap on the row opens her profile (a girl's)
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The profile launch is matched as a started intent with an explicit component.
        Intent profile = AppTestSupport.waitForIntent("her profile", i -> i.getComponent() != null);
        assertEquals(GirlDetailActivity.class.getName(), profile.getComponent().getClassName());
        // The id extra must equal the id of the adapter's first entry; both sides are compared as
        // text.
        assertEquals(String.valueOf(((FocusApapter) list.getAdapter()).getData().get(0).getId()), profile.getExtras().get("id").toString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.focus_remove_view).performClick();
        AppTestSupport.waitFor("removed", () -> !AppTestSupport.texts(list).contains("婉清"));
        // Page 1 of the server's blacklist must be empty, so the removal reached the server and
        // not only the adapter.
        assertEquals(0, NetService.getInstance().listBlackGirl(1).blockingFirst().getData().getList().size());
    }
}
