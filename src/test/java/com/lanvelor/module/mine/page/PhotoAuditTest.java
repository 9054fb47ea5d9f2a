/*
 * Certifies a user's real name through the API, then opens the cert row from the Mine tab to reach
 * the third cert page and the certification screen. A commit there without an uploaded photo must
 * not report success. After a cropped photo is uploaded, the commit reports "提交成功" and opens the
 * audit page.
 */
package com.lanvelor.module.mine.page;

import android.app.Activity;
import android.widget.TextView;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.main.MainActivity;
import com.lanvelor.module.mine.MineTestSupport;
import com.garsatix.manager.net.NetService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * Once her real name is certified, the cert row leads to DataCertThirdActivity; 真人认证 there commits only after a
 * photo upload; then "提交成功" and AuditActivity.
 */
public class PhotoAuditTest extends AppTestBase {

    @Test
    public void photoThenCommitOpensTheAuditPage() throws Exception {
        // The login is stored first so that the certification call below is made as this user.
        AppTestSupport.storeLogin(server, "13900000008");
        // Certifying by API, without going through the screens, is what makes the cert row lead to
        // the third cert page.
        NetService.getInstance().girlCommitCertification("王可欣", "110101199001011237").blockingFirst();
        MainActivity main = MineTestSupport.openMineTab(server, "13900000008");
        MineTestSupport.find(main, R.id.mine_renzheng_bt).performClick();
        DataCertThirdActivity thirdPage = AppTestSupport.waitForActivity(DataCertThirdActivity.class);
        thirdPage.findViewById(R.id.t_button).performClick();
        CertificationActivity cert = AppTestSupport.waitForActivity(CertificationActivity.class);

        // commit before any upload does nothing
        cert.findViewById(R.id.cert_commit_btn).performClick();
        // The wait lets any reaction to the commit happen before the toast is checked.
        AppTestSupport.waitFor("idle", () -> true);
        assertNotEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // the crop screen's result (request 102) is uploaded
        cert.onActivityResult(102, Activity.RESULT_OK, MineTestSupport.croppedImage("cert.png"));
        MineTestSupport.waitForToast("上传成功");

        cert.findViewById(R.id.cert_commit_btn).performClick();
        MineTestSupport.waitForToast("提交成功");
        // The audit page's button text confirms which page opened.
        AuditActivity audit = AppTestSupport.waitForActivity(AuditActivity.class);
        assertEquals("我知道了", ((TextView) audit.findViewById(R.id.audit_ok_btn)).getText().toString());
    }
}
