/*
 * Sets up and drives the call tests. start() resets static state, starts the backend and points
 * the networking singletons at it, and provides package metadata, permissions and media playback
 * for the emulated app. Tests then call login(), then bootCalls(), which reads the signed-in user
 * from UserStorage, and then peer() or connectedUserCall() for the other side. Every wait goes
 * through await(), which advances the main looper in 25 ms steps while real time passes, so that
 * server replies can arrive. stop() shuts the server and drops the Retrofit and NetService
 * singletons again.
 */
package com.melrivel.callkit;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.android.baselibrary.BaseApplication;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.UrlConstants;
import com.garsatix.manager.net.http.RetrofitManager;
import com.garsatix.manager.user.UserStorage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrivel.callkit.observe.CallModuleObserve;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.common.entity.user.LoginBean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;
import lanvelor.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers for the call tests: the backend stand-in, a signed-in seed account with the call SDK
 * booted as the app does it, and the other party as a second RTM client.
 */
public final class CallTestSupport {

    private CallTestSupport() {
    }

    public static BackendServer start() throws Exception {
        // Boolean.getBoolean reads the JVM system property calls.log; only when it is "true" does
        // Robolectric's log go to standard output.
        if (Boolean.getBoolean("calls.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        // Static state is cleared before anything else, so the singletons created below start from
        // nothing.
        resetProcessState();
        // The base URL is always read back from the server, not built from a fixed port.
        BackendServer server = BackendServer.start(0);
        // The three singletons are nulled so that the next use does not reuse instances bound to
        // an earlier test's server URL.
        UrlConstants.NEW_BASE_URL = server.getBaseUrl();
        RetrofitManager.instance = null;
        NetService.instance = null;
        UserStorage.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        // The package's application metadata gets a channel entry with the value "test", so code
        // reading it from the package manager finds one.
        Bundle meta = new Bundle();
        meta.putString("UMENG_CHANNEL", "test");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        // Microphone, camera and storage are granted up front, so the call flow's permission
        // checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Ring tones: every data source plays one second; a raw-resource file descriptor is named
        // without reading FileDescriptor.fd (closed to reflection on Java 17).
        DataSource.setFileDescriptorTransform(new DataSource.FileDescriptorTransform() {
            @Override
            public String toString(java.io.FileDescriptor fd, long offset) {
                // Identity hash plus offset gives each descriptor and offset pair a distinct name.
                return "fd:" + System.identityHashCode(fd) + ":" + offset;
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                // MediaInfo(1000, 0) means a duration of 1000 ms with no preparation delay.
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        return server;
    }

    /**
     * Robolectric gives each test a new Application but keeps static state: the call singletons
     * (session, join mode, activity stack, event bus) and the SDK stand-ins' in-memory servers are
     * reset so a test starts like a fresh process.
     */
    static void resetProcessState() throws Exception {
        // Each package path may resolve in several classpath roots, such as main and test output,
        // and every root is walked.
        ClassLoader loader = CallTestSupport.class.getClassLoader();
        for (String pkg : new String[]{"com/melrivel/calllib", "com/melrivel/callkit", "com/android/baselibrary/activity",
                "org/simple/eventbus", "io/agora/rtc", "io/agora/rtm", "com/tencent/trtc", "com/tencent/imsdk/v2"}) {
            java.util.Enumeration<URL> roots = loader.getResources(pkg);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                // Only directory roots are scanned; classes inside jars keep their static state.
                if (!"file".equals(root.getProtocol())) continue;
                java.io.File base = new java.io.File(root.toURI());
                // top is the classpath root: for base ".../classes/io/agora/rtm" and pkg
                // "io/agora/rtm", top is ".../classes/", and the rest of each class file path
                // becomes the class name.
                String top = base.getPath().substring(0, base.getPath().length() - pkg.length());
                java.util.ArrayDeque<java.io.File> todo = new java.util.ArrayDeque<>();
                todo.add(base);
                // Breadth-first walk: listFiles returns null only for non-directories, so a
                // non-null array marks a directory whose entries are queued.
                while (!todo.isEmpty()) {
                    java.io.File f = todo.poll();
                    java.io.File[] children = f.listFiles();
                    if (children != null) {
                        for (java.io.File c : children) todo.add(c);
                        continue;
                    }
                    if (!f.getName().endsWith(".class")) continue;
                    // Drops the root prefix and the 6 characters of ".class" and turns slashes
                    // into dots, so ".../classes/io/agora/rtm/RtmClient.class" becomes
                    // io.agora.rtm.RtmClient.
                    String name = f.getPath().substring(top.length(), f.getPath().length() - 6).replace('/', '.');
                    // Test classes in the callkit package, this helper included, are passed over,
                    // so their own statics survive.
                    if (name.startsWith("com.melrivel.callkit.") && name.contains("Test")) continue;
                    Class<?> cls;
                    try {
                        // Loaded with initialize=false; any class that cannot be loaded is
                        // skipped.
                        cls = Class.forName(name, false, loader);
                    } catch (Throwable e) {
                        continue;
                    }
                    for (java.lang.reflect.Field field : cls.getDeclaredFields()) {
                        int mod = field.getModifiers();
                        if (!java.lang.reflect.Modifier.isStatic(mod)) continue;
                        try {
                            field.setAccessible(true);
                            // Final fields are never reassigned; only Map values held by io.agora
                            // and com.tencent classes are emptied in place.
                            if (java.lang.reflect.Modifier.isFinal(mod)) {
                                // the stand-ins' in-memory servers: who is online, channels, rooms
                                Object value = field.get(null);
                                if (name.startsWith("io.agora") || name.startsWith("com.tencent")) {
                                    if (value instanceof Map) ((Map<?, ?>) value).clear();
                                }
                            } else if (field.getType() == cls) {
                                // A non-final static typed as its own class, the shape of a
                                // singleton holder, is set to null.
                                field.set(null, null);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        }
        // lastJoinTime is a static long, which the loop leaves alone because it is neither a final
        // Map nor an own-type field, so it is zeroed by name.
        java.lang.reflect.Field lastJoin = com.melrivel.callkit.observe.SingleInitiativeCallObserve.class.getDeclaredField("lastJoinTime");
        lastJoin.setAccessible(true);
        lastJoin.setLong(null, 0L);
    }

    /**
     * server is null when start() threw in setUp, and the networking singletons are still dropped
     * in that case.
     */
    public static void stop(BackendServer server) {
        if (server != null) server.stop();
        RetrofitManager.instance = null;
        NetService.instance = null;
    }

    /** Signs a seed account in by SMS code (users 138..., girls 139...). */
    public static void login(BackendServer server, String phone) throws Exception {
        // The server records the SMS code per phone, so lastSmsCode supplies it without a device;
        // the login reply is mapped to LoginBean and stored as the signed-in user.
        post(server, "api/userphone/sendSms", "phone", phone);
        String code = BackendServer.lastSmsCode(phone);
        JsonObject login = post(server, "api/userphone/login", "phone", phone, "code", code);
        UserStorage.getInstance().login(new Gson().fromJson(login, LoginBean.class));
    }

    /** What MyApplication and the login screen do for calls: observers, SDKs, signalling login. */
    public static void bootCalls() throws Exception {
        // Follows the app's order: observers first, then the SDK, then the back-observer, then
        // signalling login with the stored user id, token and type.
        CallModuleObserve.getInstance().onCreate();
        CallWorkService.getInstance().initCallSDK();
        CallModuleObserve.getInstance().startVideoProBackObserve();
        CallWorkService.getInstance().login(UserStorage.getInstance().getRongYunUserId(),
                UserStorage.getInstance().getToken(), UserStorage.getInstance().getUserType());
        // Waits up to 8 s for AgoraLoginManager to report RTM login; the boolean result is not
        // checked here.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return com.melrivel.calllib.adapter.iim.rtm.AgoraLoginManager.getInstance().isRTMLogin();
            }
        });
    }

    /** The other party, logged in to the RTM stand-in; invitations it gets land in the list. */
    public static RtmClient peer(String userId, final List<RemoteInvitation> invitations,
                                 final Map<String, String> answers) throws Exception {
        RtmClient client = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "test", new RtmClientListener() {
            @Override
            public void onConnectionStateChanged(int state, int reason) {
            }

            @Override
            public void onMessageReceived(RtmMessage message, String peerId) {
            }

            @Override
            public void onImageMessageReceivedFromPeer(RtmImageMessage message, String peerId) {
            }

            @Override
            public void onFileMessageReceivedFromPeer(RtmFileMessage message, String peerId) {
            }

            @Override
            public void onMediaUploadingProgress(RtmMediaOperationProgress progress, long requestId) {
            }

            @Override
            public void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long requestId) {
            }

            @Override
            public void onTokenExpired() {
            }

            @Override
            public void onPeersOnlineStatusChanged(Map<String, Integer> status) {
            }
        });
        // Only call events are recorded: answers maps "accepted" to the callee id, "refused" to
        // the response and "canceled" to the caller id, and a repeated event overwrites its key;
        // invitations are appended in arrival order.
        client.getRtmCallManager().setEventListener(new RtmCallEventListener() {
            @Override
            public void onLocalInvitationReceivedByPeer(LocalInvitation invitation) {
            }

            @Override
            public void onLocalInvitationAccepted(LocalInvitation invitation, String response) {
                answers.put("accepted", invitation.getCalleeId());
            }

            @Override
            public void onLocalInvitationRefused(LocalInvitation invitation, String response) {
                answers.put("refused", response);
            }

            @Override
            public void onLocalInvitationCanceled(LocalInvitation invitation) {
            }

            @Override
            public void onLocalInvitationFailure(LocalInvitation invitation, int errorCode) {
            }

            @Override
            public void onRemoteInvitationReceived(RemoteInvitation invitation) {
                invitations.add(invitation);
            }

            @Override
            public void onRemoteInvitationAccepted(RemoteInvitation invitation) {
            }

            @Override
            public void onRemoteInvitationRefused(RemoteInvitation invitation) {
            }

            @Override
            public void onRemoteInvitationCanceled(RemoteInvitation invitation) {
                answers.put("canceled", invitation.getCallerId());
            }

            @Override
            public void onRemoteInvitationFailure(RemoteInvitation invitation, int errorCode) {
            }
        });
        // The main looper is drained after login, so work posted by the login runs before the
        // client is returned.
        client.login("test", userId, null);
        shadowOf(Looper.getMainLooper()).idle();
        return client;
    }

    /** The other party joins an RTM channel; channel messages it receives land in the list. */
    public static io.agora.rtm.RtmChannel joinChannel(RtmClient client, String channelId, final List<String> messages) {
        // Only the text of each channel message is kept, in arrival order; all other channel
        // events are ignored.
        io.agora.rtm.RtmChannel channel = client.createChannel(channelId, new io.agora.rtm.RtmChannelListener() {
            @Override
            public void onMemberCountUpdated(int memberCount) {
            }

            @Override
            public void onAttributesUpdated(List<io.agora.rtm.RtmChannelAttribute> attributeList) {
            }

            @Override
            public void onMessageReceived(RtmMessage message, io.agora.rtm.RtmChannelMember fromMember) {
                messages.add(message.getText());
            }

            @Override
            public void onImageMessageReceived(RtmImageMessage message, io.agora.rtm.RtmChannelMember fromMember) {
            }

            @Override
            public void onFileMessageReceived(RtmFileMessage message, io.agora.rtm.RtmChannelMember fromMember) {
            }

            @Override
            public void onMemberJoined(io.agora.rtm.RtmChannelMember member) {
            }

            @Override
            public void onMemberLeft(io.agora.rtm.RtmChannelMember member) {
            }
        });
        // join gets a null callback; draining the looper afterwards runs what the join posted.
        channel.join(null);
        shadowOf(Looper.getMainLooper()).idle();
        return channel;
    }

    /** A user's connected 1v1 video call with girl_1 (his call, then her answer), for the in-call tests. */
    public static final class ConnectedCall {
        /**
         * Filled in by connectedUserCall; offline collects the uids that girl_1's RTC engine
         * reports as leaving.
         */
        public com.melrivel.callkit.page.nomal.SingleCallActivity activity;
        public io.agora.rtc.RtcEngine girlEngine;
        public RtmClient girlRtm;
        public final java.util.List<Integer> offline = new java.util.ArrayList<>();
    }

    public static ConnectedCall connectedUserCall() throws Exception {
        final ConnectedCall call = new ConnectedCall();
        final List<RemoteInvitation> invitations = new java.util.ArrayList<>();
        // girl_1 logs in to RTM first, so she is online before the call goes out and its
        // invitation lands in the list.
        call.girlRtm = peer("girl_1", invitations, new java.util.HashMap<String, String>());
        final android.app.Activity profile = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // A blank activity stands in for the profile screen; Robolectric only records the activity
        // it starts, so SingleCallActivity is built from that recorded intent.
        SingleCallEntrance.getInstance().callTo1v1(profile, "girl_1", 60, com.melrivel.calllib.config.CallEnums.CallMediaType.VIDEO);
        call.activity = org.robolectric.Robolectric.buildActivity(com.melrivel.callkit.page.nomal.SingleCallActivity.class,
                awaitStarted(profile)).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !invitations.isEmpty();
            }
        });
        // girl_1 accepts the first invitation over RTM, then joins the invitation's RTC channel
        // under the id that CallIdUtils.transfromVideoId derives from her user id.
        RemoteInvitation invitation = invitations.get(0);
        call.girlRtm.getRtmCallManager().acceptRemoteInvitation(invitation, null);
        call.girlEngine = io.agora.rtc.RtcEngine.create(profile, "test", new io.agora.rtc.IRtcEngineEventHandler() {
            @Override
            public void onUserOffline(int uid, int reason) {
                call.offline.add(uid);
            }
        });
        call.girlEngine.joinChannel("rtc", invitation.getChannelId(), "",
                com.melrivel.calllib.bussiness.utils.CallIdUtils.transfromVideoId("girl_1"));
        // Returns once the call activity's data reports the call connected, or after 8 s.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return call.activity.getCallData().isConnectted();
            }
        });
        return call;
    }

    /** Runs the main looper until the condition holds (network answers arrive on the main thread). */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        // Default timeout of 8000 ms, which is 320 steps of 25 ms.
        return await(condition, 8000);
    }

    /** Waits until an activity is started from this one; its intent, or null after 8 s. */
    public static android.content.Intent awaitStarted(final android.app.Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so the
        // first one found is kept in the array and returned.
        final android.content.Intent[] started = new android.content.Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Same, for up to timeoutMillis; the looper's clock moves on with real time (delayed posts run). */
    public static boolean await(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        // Each round moves the looper clock 25 ms and runs what has fallen due, checks the
        // condition, then sleeps 25 ms of real time so other threads such as the server can
        // answer.
        for (long waited = 0; waited < timeoutMillis; waited += 25) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            if (condition.call()) return true;
            Thread.sleep(25);
        }
        // After the timeout, the looper is drained once more and the condition checked again, so a
        // result that lands on the last step still counts.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.call();
    }

    public static JsonObject post(BackendServer server, String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            if (body.length() > 0) body.append('&');
            // kv alternates keys and values, and only the values are URL-encoded: ("phone",
            // "13800000001") gives "phone=13800000001"; an odd count fails at kv[i + 1].
            body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // The path is appended to the base URL as it is, with no separator added.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection.getInputStream throws on an error status, so only successful replies
        // are parsed, and each must be a JSON object.
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public static BaseApplication app() {
        // The cast holds because the call tests run with application = BaseApplication.class.
        return (BaseApplication) RuntimeEnvironment.getApplication();
    }
}
