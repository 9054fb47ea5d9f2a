package com.android.baselibrary;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;

/**
 * Base of the app's Application. Holds the single instance, the version read from the package
 * and the WeChat API made by initAppConfig.
 */
public class BaseApplication extends Application {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    private static BaseApplication instance;

    private IWXAPI mWeChatApi;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Version name from the installed package, "" when it cannot be read.
     */
    public String getAppVersionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Version code from the installed package, 0 when it cannot be read.
     */
    public int getAppVersionCode() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Null until initAppConfig has run.
     */
    public IWXAPI getWeChatApi() {
        return mWeChatApi;
    }

    /**
     * Creates the WeChat API and registers the app with it.
     */
    public void initAppConfig() {
        mWeChatApi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true);
        mWeChatApi.registerApp(WECHAT_APP_ID);
        AsyncBaseLogs.makeAppStartLog("app-initAppConfig");
    }

    /**
     * SDKs that may start only after the user agreed to the privacy policy; the app overrides it.
     */
    public void initPrivacySDK() {
    }

    /**
     * Starts Umeng with the channel from the manifest's UMENG_CHANNEL meta-data.
     */
    public void initUmeng() {
        String channel = "";
        try {
            channel = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        UMConfigure.init(this, UMENG_APP_KEY, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
