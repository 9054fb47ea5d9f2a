package com.lanvelor.module.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.main.MainActivity;
import com.lanvelor.module.mine.MineTestSupport;
import com.lanvelor.module.mine.page.MineInfoActivity;
import com.garsatix.manager.user.UserStorage;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A new user's Mine header offers 上传; a cropped photo goes to audit; the header shows "审核中"; a second one
 * is refused.
 */
public class ChangeAvatarTest extends AppTestBase {

    @Test
    public void croppedAvatarWaitsForAudit() throws Exception {
        MainActivity main = MineTestSupport.openMineTab(server, "13700000002");
        MineFragment mine = MineTestSupport.mine(main);

        // a new user has no avatar: the header offers 上传, and 我的资料 shows no avatar in audit
        AppTestSupport.waitFor("上传", () -> MineTestSupport.find(main, R.id.mine_update_data).getVisibility() == View.VISIBLE);
        MineTestSupport.find(main, R.id.mine_user_data_back).performClick();
        MineInfoActivity info = AppTestSupport.waitForActivity(MineInfoActivity.class);
        AppTestSupport.waitFor("audit list", () -> info.findViewById(R.id.head_camera_text).getVisibility() == View.GONE
                || info.findViewById(R.id.head_camera_img).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, info.findViewById(R.id.head_camera_img).getVisibility());
        info.finish();

        // a gallery pick of a .heic file is refused before the crop screen
        File heic = new File(main.getCacheDir(), "photo.heic");
        heic.createNewFile();
        mine.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(heic)));
        MineTestSupport.waitForToast("暂不支持heic格式图片");

        // the crop screen's result (request 102) is uploaded for audit
        mine.onActivityResult(102, Activity.RESULT_OK, MineTestSupport.croppedImage("head.png"));
        AppTestSupport.waitFor("audit mark", () -> MineTestSupport.find(main, R.id.mine_audit_image_view).getVisibility() == View.VISIBLE);
        assertTrue(UserStorage.getInstance().getAuditImage().contains("head"));
        assertEquals(View.GONE, MineTestSupport.find(main, R.id.mine_update_data).getVisibility());

        // after a reload the pending audit is known; another upload is refused
        mine.onResume();
        View upload = MineTestSupport.find(main, R.id.mine_update_data);
        AppTestSupport.waitFor("refused", () -> {
            upload.performClick();
            return "审核中，请等待".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        });
    }
}
