/*
 * Sets up the app process at launch and wires its SDKs and routing. onCreate does its main work
 * only when isMainProcess finds the process name equal to the package name: it opens the local
 * database, runs initPrivacySDK if the privacy policy was accepted, resumes the call-service login
 * for a logged-in user with a chosen sex, and starts background services, some on a worker thread.
 * initPrivacySDK sets up the IM SDK, crash reporting, calls, install tracking and phone
 * verification in the main process, then Umeng and push in any process. provideRouterCallback
 * supplies hooks that divert some links when nobody is logged in.
 */
package com.lanvelor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.HttpResponseCache;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.activity.ActivityStackManager;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.SensitiveWordsUtils;
import com.faceunity.beautycontrolview.FURenderer;
import com.fm.openinstall.OpenInstall;
import com.igexin.sdk.PushManager;
import com.lanvelor.push.manager.rong.message.IMAppContext;
import com.lanvelor.push.service.HIntentService;
import com.lanvelor.push.service.HPushService;
import com.lanvelor.splash.WelComeActivity;
import com.garsatix.chatim.chat.message.AlertMessageItemProvider;
import com.garsatix.chatim.chat.message.BlackTipMessageItemProvider;
import com.garsatix.chatim.chat.message.ImgTemplateMessageItemProvider;
import com.garsatix.chatim.chat.message.MatchRecommendMessageItemProvider;
import com.garsatix.chatim.chat.message.RecentMessageItemProvider;
import com.garsatix.chatim.chat.message.TemplateMessageItemProvider;
import com.garsatix.chatim.chat.message.VideoProMessageItemProvider;
import com.garsatix.chatim.chat.message.VipMessageItemProvider;
import com.garsatix.manager.base.activity.ErrorStackActivity;
import com.garsatix.manager.base.activity.NotFoundActivity;
import com.garsatix.manager.db.core.DBOprationManager;
import com.garsatix.manager.im.message.AlertMessage;
import com.garsatix.manager.im.message.BlackTipMessage;
import com.garsatix.manager.im.message.CallRechargeMessage;
import com.garsatix.manager.im.message.FriendMessage;
import com.garsatix.manager.im.message.GiftMessage;
import com.garsatix.manager.im.message.GroupAlertMessage;
import com.garsatix.manager.im.message.GroupRemoveMessage;
import com.garsatix.manager.im.message.ImgTemplateMessage;
import com.garsatix.manager.im.message.InComeMessage;
import com.garsatix.manager.im.message.LogMessage;
import com.garsatix.manager.im.message.MakerGiftMessage;
import com.garsatix.manager.im.message.MakerMessage;
import com.garsatix.manager.im.message.MakerReplyMessage;
import com.garsatix.manager.im.message.MakerTimeOutMessage;
import com.garsatix.manager.im.message.MatchAlertMessage;
import com.garsatix.manager.im.message.MatchMakerMessage;
import com.garsatix.manager.im.message.MatchMakerReplyMessage;
import com.garsatix.manager.im.message.MatchMessage;
import com.garsatix.manager.im.message.MatchRecommendMessage;
import com.garsatix.manager.im.message.RecentDynamicMessage;
import com.garsatix.manager.im.message.RecentVisitorMessage;
import com.garsatix.manager.im.message.TemplateMessage;
import com.garsatix.manager.im.message.UpdateGiftMessage;
import com.garsatix.manager.im.message.VideoProMessage;
import com.garsatix.manager.im.message.VipMessage;
import com.garsatix.manager.net.http.RetrofitManager;
import com.garsatix.manager.router.core.RouterCallback;
import com.garsatix.manager.router.core.RouterCallbackProvider;
import com.garsatix.manager.router.core.SimpleRouterCallback;
import com.garsatix.manager.time.ServerTimerManager;
import com.garsatix.manager.user.UserStorage;
import com.tencent.bugly.Bugly;
import com.umeng.umcrash.UMCrash;
import com.umeng.umcrash.UMCrashCallback;
import com.melrivel.callkit.observe.CallModuleObserve;
import com.melrivel.callkit.provider.CallEndMessageItemProvider;
import com.melrivel.callkit.provider.CallIncomingProvider;
import com.melrivel.calllib.bean.message.CallNewInviteMessage;
import com.melrivel.calllib.bean.message.CallSTerminateMessage;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.common.event.JPLoginInitEvent;
import com.melrivel.conversation.plugin.SealExtensionModule;
import com.melrivel.conversation.provider.FriendItemProvider;
import com.melrivel.conversation.provider.GroupAlertItemProvider;
import com.melrivel.conversation.provider.GroupRemoveItemProvider;
import com.melrivel.conversation.provider.MakerGiftProvider;
import com.melrivel.conversation.provider.MakerProvider;
import com.melrivel.conversation.provider.MakerReplyProvider;
import com.melrivel.conversation.provider.MakerTimeOutProvider;
import com.melrivel.conversation.provider.MyGIFMessageItemProvider;
import com.melrivel.conversation.provider.RecentDynamicProvider;
import com.melrivel.conversation.provider.TextItemProvider;
import com.melrivel.gifts.message.GiftMessageItemProvider;
import com.melrivel.gifts.widget.svga.GiftDownQueue;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * App 全局设置
 */
public class MyApplication extends BaseApplication implements RouterCallbackProvider {

    @Override
    public void onCreate() {
        // Runs first, so the base class finishes its own setup before any step below.
        super.onCreate();
        // Sits outside the main-process check, so every process of the app passes the version name
        // to RetrofitManager.
        RetrofitManager.getInstance().setVersionName(getAppVersionName());
        // Any other process stops here and only writes the final start log.
        if(isMainProcess()){
            AsyncBaseLogs.makeLog(getClass(), "====进入App=====");
            /**
             * 打开本地数据库
             */
            DBOprationManager.getInstance().initDB(this);
            AsyncBaseLogs.makeAppStartLog("app-openDB");
            /**
             * 初始化SDK等
             */
            if (UserStorage.getInstance().isAgreePrivacy()) {
                // Without consent none of these SDKs start here. initPrivacySDK is a public
                // override, so other code can call it once consent is given.
                initPrivacySDK();
            }
            /**
             * 判断是否需要登录
             */
            if (UserStorage.getInstance().isLogin() && UserStorage.getInstance().getIsChoicSex()) {
                // Both conditions must hold. A logged-in user who has not chosen a sex gets no
                // automatic call-service login.
                CallWorkService.getInstance().automaticLogin();
                AsyncBaseLogs.makeAppStartLog("app-automaticLogin");
            }

            CallModuleObserve.getInstance().onCreate();
            AsyncBaseLogs.makeAppStartLog("app-CallModuleObserve onCreate");
            /**
             *
             *  以下数据可以清除和分发
             */
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //清理本地保存的旧日志
                    AsyncBaseLogs.getInstance().removeWeeksLogs();
                    SensitiveWordsUtils.init();
                    MyApplication.this.enableHttpResponseCache();
                }
            }).start();
            // The gift download queue starts whether or not the user is logged in or has accepted
            // the privacy policy.
            GiftDownQueue.getInstance().startDown();
            AsyncBaseLogs.makeAppStartLog("app-startDown");
            FURenderer.setup(getApplicationContext());
            AsyncBaseLogs.makeAppStartLog("app-FURenderer");
            ServerTimerManager.getInstance().startTimerTask();
            AsyncBaseLogs.makeAppStartLog("app-startTimerTask");
        }
        // Written in every process, including ones that skipped the main-process block.
        AsyncBaseLogs.makeAppStartLog("app--------End");
    }

    /**
     * 需要进行隐私政策，而且有影响的操作
     */
    @Override
    public void initPrivacySDK(){
        // Only the IM, crash, call, install and phone-verification setup is limited to the main
        // process. Umeng and push below run in whatever process calls this method.
        if(isMainProcess()) {
            AsyncBaseLogs.makeAppStartLog("app---------start");
            // registerExtensionPlugin must come after this step, because it looks for the default
            // module among the modules already registered at that moment.
            initRongIMSDK();
            AsyncBaseLogs.makeAppStartLog("app-initRongIMSDK");
            registerExtensionPlugin();
            AsyncBaseLogs.makeAppStartLog("app-registerExtensionPlugin");
            // The last argument turns the crash reporter's debug mode off.
            Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            AsyncBaseLogs.makeAppStartLog("app-init bugly");
            CallWorkService.getInstance().initCallSDK();
            AsyncBaseLogs.makeAppStartLog("app-initCallSDK");
            OpenInstall.init(this);
            AsyncBaseLogs.makeAppStartLog("app-init openInstall");
            // Initialization is asynchronous. Its outcome arrives later through the callback in
            // initJPPhone.
            initJPPhone();
            AsyncBaseLogs.makeAppStartLog("app-init JPLogin");
        }
        // A failure while setting up Umeng is only printed, so push initialization below still
        // runs.
        try {
            initUmeng();
            // The ID is read when a crash happens, so the report carries whichever user is logged
            // in at that moment.
            UMCrash.registerUMCrashCallback(new UMCrashCallback() {
                @Override
                public String onCallback() {
                    //崩溃时附带的上下文信息：当前用户的融云ID
                    return UserStorage.getInstance().getRongYunUserId();
                }
            });
            AsyncBaseLogs.makeAppStartLog("app-init Umeng");
        }catch (Exception e){
            e.printStackTrace();
        }
        // First starts the push SDK with HPushService, then registers HIntentService to receive
        // its push intents.
        PushManager.getInstance().initialize(getApplicationContext(), HPushService.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), HIntentService.class);
        AsyncBaseLogs.makeAppStartLog("app-init getui push");
    }

    private void enableHttpResponseCache() {
        // 10 * 1024 * 1024 = 10,485,760 bytes, the most the cache may hold on disk.
        long httpCacheSize = 10 * 1024 * 1024;
        // Kept in an "http" subfolder of the app cache directory, which the system may clear.
        File httpCacheDir = new File(getCacheDir(), "http");
        try {
            // Installs the process-wide response cache used by HttpURLConnection. If this throws
            // IOException, the trace is printed and requests continue without a cache.
            HttpResponseCache.install(httpCacheDir, httpCacheSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initRongIMSDK() {
        // Must run before any registerMessageType or registerMessageTemplate call below.
        RongIM.init(this);
        IMAppContext.init(this);
        // Replaces the default uncaught-exception handler for every thread in the process. This
        // happens only when this method runs.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this));



        // All registrations share one try block. If any call throws, every registration after it
        // is skipped and only the trace is printed.
        try {
            //注册自定义消息
            RongIM.registerMessageType(GroupRemoveMessage.class);
            RongIM.registerMessageType(FriendMessage.class);
            RongIM.registerMessageType(CallSTerminateMessage.class);
            RongIM.registerMessageType(LogMessage.class);
            RongIM.registerMessageType(GiftMessage.class);
            RongIM.registerMessageType(CallNewInviteMessage.class);
            RongIM.registerMessageType(MatchMessage.class);
            RongIM.registerMessageType(CallRechargeMessage.class);
            RongIM.registerMessageType(InComeMessage.class);
            RongIM.registerMessageType(AlertMessage.class);
            RongIM.registerMessageType(BlackTipMessage.class);
            RongIM.registerMessageType(GroupAlertMessage.class);
            RongIM.registerMessageType(MatchAlertMessage.class);
            RongIM.registerMessageType(RecentVisitorMessage.class);
            RongIM.registerMessageType(RecentDynamicMessage.class);
            RongIM.registerMessageType(MatchRecommendMessage.class);
            RongIM.registerMessageType(TemplateMessage.class);
            RongIM.registerMessageType(ImgTemplateMessage.class);
            RongIM.registerMessageType(VipMessage.class);
            RongIM.registerMessageType(VideoProMessage.class);
            RongIM.registerMessageType(UpdateGiftMessage.class);
            RongIM.registerMessageType(MatchMakerMessage.class);
            RongIM.registerMessageType(MakerMessage.class);
            RongIM.registerMessageType(MakerGiftMessage.class);
            RongIM.registerMessageType(MatchMakerReplyMessage.class);
            RongIM.registerMessageType(MakerReplyMessage.class);
            RongIM.registerMessageType(MakerTimeOutMessage.class);
            //注册自定义的Provider
            RongIM.registerMessageTemplate(new RecentDynamicProvider());
            RongIM.registerMessageTemplate(new RecentMessageItemProvider());
            RongIM.registerMessageTemplate(new MyGIFMessageItemProvider());
            RongIM.registerMessageTemplate(new GroupRemoveItemProvider());
            RongIM.registerMessageTemplate(new GiftMessageItemProvider());
            RongIM.registerMessageTemplate(new TextItemProvider());
            RongIM.registerMessageTemplate(new CallEndMessageItemProvider());
            RongIM.registerMessageTemplate(new CallIncomingProvider());
            RongIM.registerMessageTemplate(new AlertMessageItemProvider());
            RongIM.registerMessageTemplate(new BlackTipMessageItemProvider());
            RongIM.registerMessageTemplate(new FriendItemProvider());
            RongIM.registerMessageTemplate(new GroupAlertItemProvider());
            RongIM.registerMessageTemplate(new MatchRecommendMessageItemProvider());
            RongIM.registerMessageTemplate(new TemplateMessageItemProvider());
            RongIM.registerMessageTemplate(new ImgTemplateMessageItemProvider());
            RongIM.registerMessageTemplate(new VipMessageItemProvider());
            RongIM.registerMessageTemplate(new VideoProMessageItemProvider());
            RongIM.registerMessageTemplate(new MakerProvider());
            RongIM.registerMessageTemplate(new MakerGiftProvider());
            RongIM.registerMessageTemplate(new MakerTimeOutProvider());
            RongIM.registerMessageTemplate(new MakerReplyProvider());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerExtensionPlugin() {
        // 用自定义扩展模块替换默认扩展模块
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        // If the list is null or holds no default module, SealExtensionModule is never registered.
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                // The default module is unregistered before the custom one is added, so the two
                // are never registered together.
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new SealExtensionModule());
            }
        }
    }

    private void initJPPhone() {
        JVerificationInterface.init(this, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String result) {
                // Here this.getClass() is the anonymous RequestCallback class, so the log entry is
                // tagged with that class rather than MyApplication.
                AsyncBaseLogs.makeELog(this.getClass(), "初始化极光SDK：" + code + "===" + result);
                // Only result code 8000 posts JPLoginInitEvent(true) under the "JPLoginInitEvent"
                // tag. Any other code is just logged, and no event is posted.
                if (code == 8000) {
                    EventBusUtil.postEventByEventBus(new JPLoginInitEvent(true), "JPLoginInitEvent");
                }
            }
        });
        // Debug output follows the build flag, which is false in this build.
        JVerificationInterface.setDebugMode(BuildConfig.DEBUG);
    }

    /**
     * Compares the name of the process whose pid matches this one with the package name. A process
     * named like "com.lanvelor:push" does not match, so it yields false.
     */
    private boolean isMainProcess(){
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) { // 进程pid相同
                return getApplicationInfo().packageName.equals(processInfo.processName); // 进程名相同
            }
        }
        // Also returned when no running process matches the current pid.
        return false;
    }

    @Override
    public RouterCallback provideRouterCallback() {
        // A new callback object is created on every call. It shares no state between calls.
        return new SimpleRouterCallback() {
            @Override
            public boolean beforeOpen(Context context, Uri uri) {
                if (uri.toString().startsWith("huhuspeed://") && !UserStorage.getInstance().isLogin()) {
                    // If an activity is already on the stack, nothing is launched and the method
                    // still returns true. Otherwise the welcome screen opens.
                    if(ActivityStackManager.getAppManager().currentActivity() != null){

                    }else {
                        context.startActivity(new Intent(context, WelComeActivity.class));
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void notFound(Context context, Uri uri) {
                // The unmatched URI is passed as a string under the extra "key".
                Intent intent = new Intent(context, NotFoundActivity.class);
                intent.putExtra("key", uri.toString());
                context.startActivity(intent);
            }

            @Override
            public void error(Context context, Uri uri, Throwable e) {
                e.printStackTrace();
                // The trace is printed first. ErrorStackActivity then gets an intent built from
                // the failing URI and the throwable.
                context.startActivity(ErrorStackActivity.makeIntent(context, uri, e));
            }
        };
    }
}
