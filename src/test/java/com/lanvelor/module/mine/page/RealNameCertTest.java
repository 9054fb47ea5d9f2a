package com.lanvelor.module.mine.page;

import android.Manifest;
import android.widget.EditText;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.main.MainActivity;
import com.lanvelor.module.mine.MineTestSupport;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The certification row opens 实名认证; the inputs are checked (an ID number with a wrong check digit does not match
 * the name), and a matching name and number pass the face check: certified, and Mine shows it.
 */
public class RealNameCertTest extends AppTestBase {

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
        idCard.setText("11010119900101123X"); // its check digit would be 7
        Thread.sleep(2100); // the button ignores presses within 2 s of the last one
        cert.findViewById(R.id.join_cert_button).performClick();
        MineTestSupport.waitForToast("身份证和姓名不匹配");

        idCard.setText("110101199001011237");
        Thread.sleep(2100);
        cert.findViewById(R.id.join_cert_button).performClick();
        AppTestSupport.waitForActivity(DataCertRealFinishActivity.class);
        MineTestSupport.waitForText(main, R.id.mine_renzheng_text, "已认证");
    }
}
