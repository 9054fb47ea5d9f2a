package com.lanvelor.module.mine.page;

import android.Manifest;
import android.widget.EditText;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.main.MainActivity;
import com.lanvelor.module.mine.MineTestSupport;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.user.UserStorage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M5: the certification row opens 实名认证; the inputs are checked, and the face-check stand-in fails, so the user stays uncertified. */
public class M5RealNameCertTest extends AppTestBase {

    @Test
    public void realNameNeedsInputsAndTheFaceCheck() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = MineTestSupport.openMineTab(server, "13800000002");
        MineTestSupport.waitForText(main, R.id.mine_renzheng_text, "申请认证");
        MineTestSupport.find(main, R.id.mine_renzheng_bt).performClick();
        DataCertSecondActivity cert = AppTestSupport.waitForActivity(DataCertSecondActivity.class);

        EditText name = cert.findViewById(R.id.s_edit_text_1);
        EditText idCard = cert.findViewById(R.id.s_edit_text_2);
        name.requestFocus();
        shadowOf(cert).setCurrentFocus(name); // the typing user's focus (Robolectric does not track it)
        cert.findViewById(R.id.join_cert_button).performClick();
        MineTestSupport.waitForToast("请输入您的真实姓名");

        name.setText("王大伟");
        idCard.setText("1234");
        Thread.sleep(2100); // the button ignores presses within 2 s of the last one
        cert.findViewById(R.id.join_cert_button).performClick();
        MineTestSupport.waitForToast("身份证和姓名不匹配");

        idCard.setText("11010119900101123X");
        Thread.sleep(2100);
        cert.findViewById(R.id.join_cert_button).performClick();
        AppTestSupport.waitFor("face check answer", () -> {
            String t = ShadowToast.getTextOfLatestToast();
            return t != null && t.startsWith("检测失败");
        });
        assertTrue(NetService.getInstance().userCertificationView().blockingFirst().getData().getCard() == null);
        assertEquals("-2", UserStorage.getInstance().getAuditState());
    }
}
