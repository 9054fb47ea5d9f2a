package com.lanvelor.module.mine.page;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.mine.MineTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** M6: 真人认证 (after DataCertThirdActivity) commits only after a photo upload; then "提交成功" and AuditActivity. */
public class M6PhotoAuditTest extends AppTestBase {

    @Test
    public void photoThenCommitOpensTheAuditPage() throws Exception {
        AppTestSupport.storeLogin(server, "13900000008");
        Intent third = new Intent(RuntimeEnvironment.getApplication(), DataCertThirdActivity.class)
                .putExtra("CERT_NAME", "王可欣").putExtra("CERT_NO", "3201**********1234").putExtra("AUDIT_STATE", "-2");
        DataCertThirdActivity thirdPage = Robolectric.buildActivity(DataCertThirdActivity.class, third).setup().get();
        thirdPage.findViewById(R.id.t_button).performClick();
        CertificationActivity cert = AppTestSupport.waitForActivity(CertificationActivity.class);

        // commit before any upload does nothing
        cert.findViewById(R.id.cert_commit_btn).performClick();
        AppTestSupport.waitFor("idle", () -> true);
        assertNotEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // the crop screen's result (request 102) is uploaded
        cert.onActivityResult(102, Activity.RESULT_OK, MineTestSupport.croppedImage("cert.png"));
        MineTestSupport.waitForToast("上传成功");

        cert.findViewById(R.id.cert_commit_btn).performClick();
        MineTestSupport.waitForToast("提交成功");
        AuditActivity audit = AppTestSupport.waitForActivity(AuditActivity.class);
        assertEquals("我知道了", ((TextView) audit.findViewById(R.id.audit_ok_btn)).getText().toString());
    }
}
