// Stand-in for JVerification (cn.jiguang.sdk:jverification, not served by any registry; one-click sign-in by the
// carrier): one-click login is not available here. init answers a failure code (not 8000), preLogin
// and loginAuth answer failure codes (not 7000 / 6000) with no number and no token, so the app's own
// SMS-code login is used. Answers come on the main thread, after the call returns.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {

    private static final int INIT_FAILED = 8004;
    private static final int PRE_LOGIN_FAILED = 7001;
    private static final int LOGIN_FAILED = 6001;
    private static final String NOT_AVAILABLE = "one-click login is not available";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context, final RequestCallback<String> callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(INIT_FAILED, NOT_AVAILABLE);
                }
            }
        });
    }

    public static void setDebugMode(boolean enable) {
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(PRE_LOGIN_FAILED, NOT_AVAILABLE, null, null);
            }
        });
    }

    public static void loginAuth(Context context, int timeout, final VerifyListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(LOGIN_FAILED, NOT_AVAILABLE, null);
            }
        });
    }

    public static void clearPreLoginCache(Context context) {
    }
}
