/*
 * Helpers for Robolectric room tests that reset process-wide statics, build the intent that opens
 * room 1, start the call SDK and its signalling login, pump the main looper until a condition
 * holds, and add extra RTM clients and channel members. resetProcessState walks class files of the
 * listed packages and clears their statics. It should run before bootCalls, and bootCalls needs an
 * account already stored in UserStorage, because it reads the user id, token and user type from
 * there. peer creates and logs in a client, and joinChannel then puts it in a channel; each writes
 * the text it receives into a list the caller owns.
 */
package com.melrivel.match;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garsatix.manager.user.UserStorage;
import com.melrivel.callkit.observe.CallModuleObserve;
import com.melrivel.calllib.adapter.iim.rtm.AgoraLoginManager;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.match.livekit.mode.video.page.MatchCallActivity;

import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;

import static org.robolectric.Shadows.shadowOf;

/**
 * Room tests: the signed-in account's call SDK booted as the app does after login (signalling
 * stand-in logged in), and other room members as plain RTM clients of the stand-in.
 */
public final class MatchRoomTestSupport {

    /**
     * Holds static helpers only and is never instantiated.
     */
    private MatchRoomTestSupport() {
    }

    /** Clears static state the SDK stand-ins and the call singletons keep between test classes. */
    public static void resetProcessState() throws Exception {
        // Setting the system property calls.log to true sends Robolectric's log output to standard
        // out.
        if (Boolean.getBoolean("calls.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        // Frames only when the clock passes the next vsync: the room lists' breathing animations
        // chain forever, which with self-advancing vsyncs would never let the looper go idle.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // The same loader finds each package's directories and then loads the classes in them.
        ClassLoader loader = MatchRoomTestSupport.class.getClassLoader();
        // The package names use slashes because getResources looks up resource directories, and
        // each name can resolve to several classpath roots.
        for (String pkg : new String[]{"com/melrivel/calllib", "com/melrivel/callkit", "com/android/baselibrary/activity",
                "org/simple/eventbus", "io/agora/rtc", "io/agora/rtm", "com/tencent/trtc", "com/tencent/imsdk/v2"}) {
            // Each root found for the package is walked separately.
            java.util.Enumeration<URL> roots = loader.getResources(pkg);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                // Only directory roots on the file system are walked, so classes loaded from jars
                // keep their statics.
                if (!"file".equals(root.getProtocol())) continue;
                java.io.File base = new java.io.File(root.toURI());
                // The result is the classpath root. For example, a base of
                // ".../classes/io/agora/rtm" with the package "io/agora/rtm" leaves
                // ".../classes/".
                String top = base.getPath().substring(0, base.getPath().length() - pkg.length());
                // The walk is breadth-first and uses a queue of files still to visit.
                java.util.ArrayDeque<java.io.File> todo = new java.util.ArrayDeque<>();
                todo.add(base);
                while (!todo.isEmpty()) {
                    java.io.File f = todo.poll();
                    // listFiles returns null for a plain file and an array for a directory, so a
                    // directory's children are queued and the directory itself is skipped.
                    java.io.File[] children = f.listFiles();
                    if (children != null) {
                        for (java.io.File c : children) todo.add(c);
                        continue;
                    }
                    // Non-class files found in the package directories are ignored.
                    if (!f.getName().endsWith(".class")) continue;
                    // Removing the root prefix and the six characters of ".class" gives the binary
                    // name; for example ".../classes/io/agora/rtm/RtmClient.class" becomes
                    // "io.agora.rtm.RtmClient", and a nested class keeps its "$" part.
                    String name = f.getPath().substring(top.length(), f.getPath().length() - 6).replace('/', '.');
                    Class<?> cls;
                    try {
                        // The class is loaded without being initialized, and any class that fails
                        // to load is skipped.
                        cls = Class.forName(name, false, loader);
                    } catch (Throwable e) {
                        continue;
                    }
                    // Only static fields are touched; instance fields belong to objects that the
                    // tests create afresh.
                    for (java.lang.reflect.Field field : cls.getDeclaredFields()) {
                        int mod = field.getModifiers();
                        if (!java.lang.reflect.Modifier.isStatic(mod)) continue;
                        try {
                            field.setAccessible(true);
                            // A final static cannot be reassigned, so the only ones changed are
                            // Maps in io.agora or com.tencent classes, which are emptied in place.
                            if (java.lang.reflect.Modifier.isFinal(mod)) {
                                Object value = field.get(null);
                                if ((name.startsWith("io.agora") || name.startsWith("com.tencent")) && value instanceof Map) {
                                    ((Map<?, ?>) value).clear();
                                }
                            } else if (field.getType() == cls) {
                                field.set(null, null);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        }
    }

    /** The intent with which room 1 (小雅's video room, room_1) opens from the room list. */
    public static Intent room1Intent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchCallActivity.class);
        // Callers that need a room that is not a match overwrite this extra with
        // putExtra("isMatch", false), which replaces the value.
        intent.putExtra("isMatch", true);
        intent.putExtra("channelName", "room_1");
        intent.putExtra("roomId", "1");
        intent.putExtra("roomName", "相亲直播间");
        intent.putExtra("matchUserId", "girl_1");
        intent.putExtra("matchName", "小雅");
        intent.putExtra("matchHeadUrl", "");
        return intent;
    }

    /** What MyApplication and the login screen do after sign-in: call observers, SDKs, signalling login. */
    public static void bootCalls() throws Exception {
        // The application here is the one Robolectric created for the current test.
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted on the shadow application, so checkSelfPermission reports
        // them as granted to the code under test.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The call observers start first, then the SDK is initialized, then the signalling login
        // runs, the same order as after sign-in.
        CallModuleObserve.getInstance().onCreate();
        CallWorkService.getInstance().initCallSDK();
        // The user id, token and user type come from UserStorage, so MatchTestServer.login must
        // already have stored an account.
        CallWorkService.getInstance().login(UserStorage.getInstance().getRongYunUserId(),
                UserStorage.getInstance().getToken(), UserStorage.getInstance().getUserType());
        // The boolean result is not checked, so if the RTM login flag never turns true the method
        // returns after about six seconds anyway.
        await(() -> AgoraLoginManager.getInstance().isRTMLogin());
    }

    /** Runs the main looper (its clock moving with real time) until the condition holds. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        // The default timeout is 6000 ms.
        return await(condition, 6000);
    }

    public static boolean await(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        // Each step moves the looper clock 25 ms forward, checks the condition, then sleeps 25 ms
        // of real time so other threads can post work; 6000 ms gives 240 steps.
        for (long waited = 0; waited < timeoutMillis; waited += 25) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            if (condition.call()) return true;
            Thread.sleep(25);
        }
        // After the timeout, one last idle runs any tasks still queued before the final check.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.call();
    }

    /** Another room member on the signalling stand-in; peer messages it gets land in the list as text. */
    public static RtmClient peer(String userId, final List<String> peerMessages) throws Exception {
        // The client is created with the app id "test", and only plain-text peer messages are
        // recorded; the other callbacks do nothing.
        RtmClient client = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "test", new RtmClientListener() {
            @Override
            public void onConnectionStateChanged(int state, int reason) {
            }

            @Override
            public void onMessageReceived(RtmMessage message, String peerId) {
                peerMessages.add(message.getText());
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
        // The client logs in with the token "test" and the given user id, and no result callback
        // is passed.
        client.login("test", userId, null);
        // Idling the main looper lets the login's posted callbacks run before the client is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return client;
    }

    /** That member joins a room channel; channel messages it receives land in the list as text. */
    public static RtmChannel joinChannel(RtmClient client, String channelId, final List<String> messages) {
        // Only text channel messages are recorded; member and attribute events are ignored.
        RtmChannel channel = client.createChannel(channelId, new RtmChannelListener() {
            @Override
            public void onMemberCountUpdated(int memberCount) {
            }

            @Override
            public void onAttributesUpdated(List<RtmChannelAttribute> attributeList) {
            }

            @Override
            public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
                messages.add(message.getText());
            }

            @Override
            public void onImageMessageReceived(RtmImageMessage message, RtmChannelMember fromMember) {
            }

            @Override
            public void onFileMessageReceived(RtmFileMessage message, RtmChannelMember fromMember) {
            }

            @Override
            public void onMemberJoined(RtmChannelMember member) {
            }

            @Override
            public void onMemberLeft(RtmChannelMember member) {
            }
        });
        channel.join(null);
        // The join's callbacks posted to the main looper run before the channel is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return channel;
    }
}
