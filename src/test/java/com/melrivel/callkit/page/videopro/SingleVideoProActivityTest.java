/*
 * Exercises the man's side of a girl's video chat room. Each test first scripts girl 2 as a live
 * broadcaster with video in the RTC channel wait_girl_2 and as an RTM member of the same channel.
 * It then opens the room through openVideoChatWithGirl2 and presses the call button. The link
 * protocol runs over channel messages: the man sends type 200 naming the call channel, she replies
 * 201 addressed to his user id, and he then joins her media channel. The second test closes the
 * room before any 201 arrives and advances the clock past the answer timeout.
 */
package com.melrivel.callkit.page.videopro;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.android.baselibrary.BaseApplication;
import com.google.gson.Gson;
import com.melrivel.callkit.CallTestSupport;
import com.melrivel.callkit.R;
import com.melrivel.callkit.SingleVideoProEntrance;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.utils.CallIdUtils;
import com.melrivel.common.entity.home.UserListDataBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;
import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A man watches a girl's video chat, calls her (balance checked), she answers 201 and they are linked; its banner shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SingleVideoProActivityTest {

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
    public void callingAWaitingGirlLinksUp() throws Exception {
        final Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Girl 2 hosts her video chat: broadcaster in "wait_girl_2", on RTM in the same channel.
        RtmClient girlRtm = CallTestSupport.peer("girl_2", new ArrayList<RemoteInvitation>(), new HashMap<String, String>());
        // Every RTM channel message girl 2 receives lands here, in arrival order.
        final List<String> messages = new ArrayList<>();
        RtmChannel room = CallTestSupport.joinChannel(girlRtm, "wait_girl_2", messages);
        // Uids that join her RTC channel, as the handler reports them; his mapped id appearing
        // here shows the link succeeded.
        final List<Integer> joined = new ArrayList<>();
        RtcEngine girl = RtcEngine.create(home, "test", new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                joined.add(uid);
            }
        });
        girl.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        girl.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        girl.enableVideo();
        // Her uid comes from transfromVideoId so it matches the ids the assertions compute.
        girl.joinChannel("rtc", "wait_girl_2", "", CallIdUtils.transfromVideoId("girl_2"));

        final SingleVideoProActivity page = openVideoChatWithGirl2(home).get();
        // Pressing call sends the link request as an RTM channel message rather than as an
        // invitation.
        page.findViewById(R.id.video_pro_call_view).performClick();

        assertTrue("the link request reaches her", CallTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !messages.isEmpty();
            }
        }));
        CallMsgCmdBean request = new Gson().fromJson(messages.get(0), CallMsgCmdBean.class);
        // 200 is the request type, and callChannel must be her waiting channel so that the reply
        // and the media join use the same name.
        assertEquals(200, request.getType());
        assertEquals("wait_girl_2", request.getCallChannel());

        CallMsgCmdBean accept = new CallMsgCmdBean();
        accept.setType(201);
        accept.setUserId("girl_2");
        // The reply is addressed back to the requester by copying his user id from the request.
        accept.setTargetId(request.getUserId());
        room.sendMessage(girlRtm.createMessage(new Gson().toJson(accept)), new SendMessageOptions(), null);

        assertTrue("linked: he goes on mic in her channel", CallTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // His mapped video id appears only after the 201 reaches the page and the page
                // joins her channel.
                return joined.contains(CallIdUtils.transfromVideoId("user_101"));
            }
        }));
        final ViewPager banner = page.findViewById(R.id.auto_scroll_viewpager);
        assertTrue("the video chat's banner", CallTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is filled asynchronously, so the wait needs both a non-null adapter
                // and at least one page.
                return banner.getAdapter() != null && banner.getAdapter().getCount() > 0;
            }
        }));
        girl.leaveChannel();
    }

    @Test
    public void leavingBeforeSheAnswersDropsTheAnswerTimeout() throws Exception {
        final Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RtmClient girlRtm = CallTestSupport.peer("girl_2", new ArrayList<RemoteInvitation>(), new HashMap<String, String>());
        final List<String> messages = new ArrayList<>();
        CallTestSupport.joinChannel(girlRtm, "wait_girl_2", messages);
        RtcEngine girl = RtcEngine.create(home, "test", new IRtcEngineEventHandler() {});
        girl.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        girl.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        girl.enableVideo();
        girl.joinChannel("rtc", "wait_girl_2", "", CallIdUtils.transfromVideoId("girl_2"));
        ActivityController<SingleVideoProActivity> controller = openVideoChatWithGirl2(home);
        final SingleVideoProActivity page = controller.get();
        page.findViewById(R.id.video_pro_call_view).performClick();
        assertTrue("the link request reaches her", CallTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !messages.isEmpty();
            }
        }));

        // He leaves before she answers: her 10 s answer timeout must not fire on the closed screen.
        page.finish();
        // Driving the controller through pause, stop and destroy runs the real teardown callbacks,
        // which finish alone does not invoke under Robolectric.
        controller.pause().stop().destroy();
        // Advances the paused main looper by 11 s, one second past the 10 s answer timeout, so any
        // timeout still posted would run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // The check fails only if the latest toast carries exactly this text.
        assertNotEquals("她暂时不在", ShadowToast.getTextOfLatestToast());
        girl.leaveChannel();
    }

    /** Opens the video chat with girl 2 from this screen, as the app starts it, up to her preview countdown. */
    private ActivityController<SingleVideoProActivity> openVideoChatWithGirl2(final Activity home) throws Exception {
        // Id 2 and this username describe girl 2; the third argument of the entrance call is left
        // null.
        UserListDataBean bean = new UserListDataBean();
        bean.setId(2);
        bean.setUsername("思思");
        SingleVideoProEntrance.getInstance().startGirlVideoProChannel(home, bean, null);
        Intent started = CallTestSupport.awaitStarted(home);
        assertNotNull(started);
        // setup runs create, start and resume. The controller is returned, not just the activity,
        // so a test can drive the later lifecycle.
        ActivityController<SingleVideoProActivity> controller = Robolectric.buildActivity(SingleVideoProActivity.class, started).setup();
        final SingleVideoProActivity page = controller.get();
        // The preview countdown starts once her video shows; then the call button works.
        CallTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(R.id.video_pro_timer_view) != null
                        && page.findViewById(R.id.video_pro_timer_view).getVisibility() == android.view.View.VISIBLE;
            }
        });
        return controller;
    }
}
