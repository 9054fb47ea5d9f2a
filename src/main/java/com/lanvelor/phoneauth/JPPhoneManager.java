/*
 * Wraps the JVerification SDK in a lazily created singleton. preLogin asks the SDK for a phone
 * number ahead of login. On code 7000 it stores the number and operator in UserStorage; on any
 * other code it clears them and the SDK's pre-login cache. In both cases it posts a
 * RefreshLoginPhoneEvent with the outcome. getLoginToken then requests the login token and reports
 * it, or the error code, to a JPPhoneImp listener.
 */
package com.lanvelor.phoneauth;

import android.content.Context;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.EventBusUtil;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.common.event.RefreshLoginPhoneEvent;

//一键鉴权
public class JPPhoneManager {

    private static JPPhoneManager instance = null;

    public static JPPhoneManager getInstance() {
        // Creation is synchronized on the class, so concurrent first calls share one instance.
        synchronized (JPPhoneManager.class) {
            if (instance == null) {
                instance = new JPPhoneManager();
            }
        }
        return instance;
    }

    /**
     * sdk初始化状态校验
     */
    public boolean isInitSuccess() {
        return JVerificationInterface.isInitSuccess();
    }

    public boolean isVerifyEnable(Context context) {
        return JVerificationInterface.checkVerifyEnable(context);
    }

    /**
     * 预登陆
     */
    public void preLogin(final Context context) {
        // 3000 is passed as the SDK timeout; the result arrives only through the listener.
        JVerificationInterface.preLogin(context, 3000, new PreLoginListener() {
            @Override
            public void onResult(int code, String content, String operator, String mPhoneNum) {
                AsyncBaseLogs.makeELog(getClass(),"JP-pre login：" + code + "===" + content + "===" + operator + "===" + mPhoneNum);
                // Only code 7000 counts as success. Any other code wipes both the stored number
                // and operator and the SDK's pre-login cache.
                if (code == 7000) {
                    UserStorage.getInstance().setJpPhoneNum(mPhoneNum);
                    UserStorage.getInstance().setJpOperator(operator);
                    EventBusUtil.postEventByEventBus(new RefreshLoginPhoneEvent(true),RefreshLoginPhoneEvent.class.getSimpleName());
                }else{
                    UserStorage.getInstance().clearJpInfo();
                    clearPreLoginCache(context);
                    EventBusUtil.postEventByEventBus(new RefreshLoginPhoneEvent(false),RefreshLoginPhoneEvent.class.getSimpleName());
                }
            }
        });
    }

    /**
     * 获取loginToken
     */
    public void getLoginToken(final Context context, final JPPhoneImp listener) {
        // 5000 is passed as the SDK timeout for the token request.
        JVerificationInterface.loginAuth(context, 5000, new VerifyListener() {
            @Override
            public void onResult(int code, String content, String operator) {
                // the login token itself is not logged
                AsyncBaseLogs.makeLog(getClass(),"JP-get login token：" + code + "===" + operator);
                // On code 6000 the content string is the login token passed to getTokeSuccess, and
                // every other code goes to getTokenFail. With a null listener the result is
                // dropped.
                if (code == 6000) {
                    if (listener != null){
                        listener.getTokeSuccess(content,operator);
                    }
                }else{
                    if (listener != null){
                        listener.getTokenFail(code);
                    }
                }
            }
        });
    }

    public void clearPreLoginCache(final Context context) {
        JVerificationInterface.clearPreLoginCache(context);
    }
}
