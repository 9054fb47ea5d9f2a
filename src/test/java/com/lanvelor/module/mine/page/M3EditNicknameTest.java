package com.lanvelor.module.mine.page;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.main.MainActivity;
import com.lanvelor.module.mine.MineTestSupport;
import com.garsatix.manager.net.NetService;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** M3: from the Mine tab the user edits the nickname in 我的资料: blank refused, a good one saved and shown. */
public class M3EditNicknameTest extends AppTestBase {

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
    }
}
