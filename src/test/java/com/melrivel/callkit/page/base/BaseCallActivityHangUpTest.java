/*
 * Checks hang-up from a connected call. connectedUserCall yields the call activity plus the set of
 * uids the other side saw go offline. The test presses the hang-up button and waits for both the
 * remote offline event and the activity finishing. It then reads recent private messages with
 * girl_1 and expects a CallSTerminateMessage whose reason is HANGUP.
 */
package com.melrivel.callkit.page.base;

import com.android.baselibrary.BaseApplication;
import com.melrivel.callkit.CallTestSupport;
import com.melrivel.calllib.bean.message.CallSTerminateMessage;
import com.melrivel.calllib.bussiness.utils.CallIdUtils;
import com.melrivel.calllib.config.CallEnums;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** In a connected call the user hangs up: the girl's side sees him leave and the call record is written. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseCallActivityHangUpTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = CallTestSupport.start();
        CallTestSupport.login(server, "13800000001");
        CallTestSupport.bootCalls();
    }

    @After
    public void tearDown() {
        CallTestSupport.stop(server);
    }

    @Test
    public void hangUpEndsTheCallForBothSides() throws Exception {
        final CallTestSupport.ConnectedCall call = CallTestSupport.connectedUserCall();
        // Guards the precondition: hanging up is only meaningful once the call data reports
        // connected.
        assertTrue(call.activity.getCallData().isConnectted());

        call.activity.onHangupBtnClick(null);

        assertTrue("the girl sees the user leave", CallTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The user's id is mapped with transfromVideoId because the offline set holds
                // media uids, not account ids.
                return call.offline.contains(CallIdUtils.transfromVideoId("user_101")) && call.activity.isFinishing();
            }
        }));
        final Message[] record = new Message[1];
        // An oldest id of -1 with a count of 5 asks for the newest five messages. If several
        // terminate messages are among them, the loop keeps the last one in list order.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "girl_1", -1, 5,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        for (Message m : messages) {
                            if (m.getContent() instanceof CallSTerminateMessage) record[0] = m;
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        // The history callback is asynchronous, so the record is polled for before its reason is
        // read.
        CallTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return record[0] != null;
            }
        });
        assertEquals(CallEnums.CallDisconnectedReason.HANGUP, ((CallSTerminateMessage) record[0].getContent()).getReason());
    }
}
