package com.lanvelor.push.manager.rong.message;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.garsatix.manager.im.message.CallRechargeMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;

/** A background IM command (the caller ran out of balance) is told to the matchmaker. */
public class BackgroundImTest extends AppTestBase {

    @Test
    public void rechargeMessageTellsTheGirl() throws Exception {
        AppTestSupport.startMain(server, "13900000001");

        RongIMClient.receiveMessage("user_101", new CallRechargeMessage("余额不足"));

        AppTestSupport.waitFor("toast", () -> "对方余额不足挂断".equals(ShadowToast.getTextOfLatestToast()));
    }
}
