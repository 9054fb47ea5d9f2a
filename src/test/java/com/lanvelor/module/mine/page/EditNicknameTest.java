package com.lanvelor.module.mine.page;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.main.MainActivity;
import com.lanvelor.module.mine.MineTestSupport;
import com.garsatix.manager.net.NetService;
import com.melrivel.common.entity.user.BaseInfoBean;
import com.melrivel.common.entity.person.MatchConidtionBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * From the Mine tab the user edits 我的资料: a blank nickname refused, a good one saved and shown; age, job and
 * the partner's age range saved, the other fields left as they were.
 */
public class EditNicknameTest extends AppTestBase {

    @Test
    public void nicknameIsCheckedSavedAndShown() throws Exception {
        MainActivity main = MineTestSupport.openMineTab(server, "13800000003");
        MineTestSupport.find(main, R.id.mine_user_data_back).performClick();
        MineInfoActivity info = AppTestSupport.waitForActivity(MineInfoActivity.class);
        RecyclerView rows = info.findViewById(R.id.m_recycle_view);
        AppTestSupport.waitFor("rows", () -> rows.findViewHolderForAdapterPosition(0) != null);

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog dialog = AppTestSupport.latestDialog();
        EditText edit = dialog.findViewById(R.id.common_dialog_edit);
        edit.setText("   ");
        dialog.findViewById(R.id.common_dialog_commit).performClick();
        MineTestSupport.waitForToast("昵称不能为空");

        edit.setText("null");
        dialog.findViewById(R.id.common_dialog_commit).performClick();
        MineTestSupport.waitForToast("昵称不能为null");

        edit.setText("晓明");
        dialog.findViewById(R.id.common_dialog_commit).performClick();
        MineTestSupport.waitForToast("修改成功");
        assertEquals("晓明", NetService.getInstance().getUserMydata().blockingFirst().getData().getNickname());
        AppTestSupport.waitFor("row", () -> AppTestSupport.texts(rows).contains("晓明"));
        // the Mine tab heard NickNameEvent
        assertEquals("晓明", MineTestSupport.text(main, R.id.mine_name_text_view));

        // age, job and the partner's age range: the app sends "" and -10 for the fields it leaves as they are
        int height = NetService.getInstance().getBaseInfo().blockingFirst().getData().getBaseInfo().getHeight();
        pick(row(rows, 1), 33, -1);
        pick(row(rows, 5), 1, -1);
        pick(row(info.findViewById(R.id.condition_recycle_view), 2), 3, 12);
        BaseInfoBean.Data.BaseInfo base = NetService.getInstance().getBaseInfo().blockingFirst().getData().getBaseInfo();
        assertEquals(33, base.getAge());
        assertEquals("教师", base.getJobStr());
        assertEquals(height, base.getHeight());
        MatchConidtionBean.Data.Condition condition = NetService.getInstance().userGetMarriageCondition().blockingFirst().getData().getCondition();
        assertEquals("21-30", condition.getMin_age() + "-" + condition.getMax_age());
    }

    /** The row of the list, scrolled into view. */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        AppTestSupport.waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row, sets its dialog's pickers (right: -1 none) and commits; waits for "修改成功". */
    private static void pick(View row, int left, int right) throws InterruptedException {
        AppTestSupport.pause(850);
        ShadowToast.reset();
        row.performClick();
        AppTestSupport.waitFor("the dialog", () -> AppTestSupport.latestDialog() != null);
        Dialog dialog = AppTestSupport.latestDialog();
        ((NumberPicker) dialog.findViewById(R.id.common_dialog_picker)).setValue(left);
        if (right >= 0) ((NumberPicker) dialog.findViewById(R.id.common_dialog_picker_right)).setValue(right);
        dialog.findViewById(R.id.common_dialog_commit).performClick();
        MineTestSupport.waitForToast("修改成功");
    }
}
