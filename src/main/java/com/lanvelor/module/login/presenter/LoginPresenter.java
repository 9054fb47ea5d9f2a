/*
 * Runs the login flow for the screen behind ILoginView, with three ways in: WeChat authorization,
 * an SMS code, and a token-plus-operator login on the device's own number. Each way sends a
 * request through the inherited requestDateNew or requestDateNoLog and stores a successful
 * LoginBean in backBean. For type 0 accounts, that bean is stored temporarily and the server is
 * asked whether a sex has been chosen; other types go straight to loginSuccess. loginSuccess may
 * fetch the review flag, and then lastLoginSuccess saves the login and tells the view. Most steps
 * are posted to one shared Handler with short delays; release drops any that are still pending,
 * and onDestroy cancels requests.
 */
package com.lanvelor.module.login.presenter;

import android.content.pm.PackageManager;
import android.os.Handler;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.module.login.iview.ILoginView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.common.config.Constants;
import com.melrivel.common.entity.ReviewBean;
import com.melrivel.common.entity.login.SexChoiceBean;
import com.melrivel.common.entity.user.LoginBean;

public class LoginPresenter extends BasePresenter<ILoginView> {

    /**
     * Created again on every LoginWithWeChat call; nothing else in this class reads it.
     */
    private IWXAPI mWeChatApi;
    /**
     * Set to true just before the WeChat auth request is built. This class clears it only when the
     * request cannot be sent; callers read or reset it through the accessors below.
     */
    private boolean isSendWexin = false;
    /**
     * Records which path produced backBean: true only after loginWithService succeeds.
     * lastLoginSuccess uses it to report the sign-in as "wechat" or "phone".
     */
    private boolean isWexinLogin = false;
    /**
     * This class only ever sets the flag to false, on failure paths. Setting it to true is left to
     * callers through setLogining.
     */
    private boolean isLogining = false;
    /**
     * The last successful login response, shared across the asynchronous callbacks. loginSuccess
     * and lastLoginSuccess read it without a null check, so they must run only after an onSuccess
     * has assigned it.
     */
    private LoginBean backBean;
    /**
     * WeChat authorization code that loginWithService sends. This class fills it only through
     * setCode, so it stays null until that is called.
     */
    private String code;

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * These numbers are appended to toast and log text by string concatenation. For example,
     * WEB_FAILED + WEB_ERROR gives the network-failure text followed by 1001, and the sex-check
     * failures end in 1007.
     */
    private static final int SEX_ERROR = 1007;
    private static final int WEB_ERROR = 1001;
    private static final String WEB_FAILED = "网络连接失败";
    private static final String LOGIN_FAILED = "登录失败";

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter. All
     * posted Runnables run on that thread, so the presenter has to be built on a thread that has a
     * Looper.
     */
    private Handler mHandler = new Handler();

    public boolean isSendWexin() {
        return isSendWexin;
    }

    public void setSendWexin(boolean isSendWexin) {
        this.isSendWexin = isSendWexin;
    }

    public boolean isLogining() {
        return isLogining;
    }

    public void setLogining(boolean isLogining) {
        this.isLogining = isLogining;
    }


    /**
     * Only sends the WeChat authorization request and leaves the loading dialog showing. The reply
     * is not handled here; loginWithService reads the code field, which must be set through
     * setCode first.
     */
    public void LoginWithWeChat() {
        setSendWexin(true);
        iView.showDialogLoading("正在登录中...");
        mWeChatApi = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), "YOUR_WECHAT_APP_ID", true);
        mWeChatApi.registerApp("YOUR_WECHAT_APP_ID");

        // When WeChat is missing, both the flag and the dialog set above are undone, so the screen
        // is not left loading.
        if (isWXAppInstalledAndSupported(mWeChatApi)) {
            try {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";//授权作用域
                req.state = Constants.WEI_STATE;//授权返回的唯一认证值
                mWeChatApi.sendReq(req);
            } catch (Exception e) {
                AsyncBaseLogs.makeLog(getClass(), "微信登录异常");
                setSendWexin(false);
                iView.hideDialogLoading();
                ToastUtil.showToast("微信登录异常");
                e.printStackTrace();
            }

        } else {
            AsyncBaseLogs.makeLog(getClass(), "微信登录失败-未安装微信客户端");
            setSendWexin(false);
            iView.hideDialogLoading();
            ToastUtil.showToast("您的当前手机没有安装微信或者更新微信");
        }


    }

    /**
     * Posted 100 ms later on mHandler, so the loading dialog and the request start after this
     * method returns. A server failure and a signing exception both call codeError with an empty
     * string; a network error passes the no-network text instead.
     */
    public void sendSms(final String phone) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    iView.showDialogLoading("发送中...");
                    // "DIALOG_LOADING" is passed as the request's second argument, where the login
                    // requests pass an empty string.
                    requestDateNew(NetService.getInstance().sendSms(phone), "DIALOG_LOADING", new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {

                            BaseBean bean = (BaseBean) result;

                            iView.hideDialogLoading();
                            ToastUtil.showToast("获取成功");
                        }

                        @Override
                        public void onFaild(Object result) {
                            iView.hideDialogLoading();
                            iView.codeError("");

                        }

                        @Override
                        public void onNetWorkError(String error) {
                            iView.hideDialogLoading();
                            iView.codeError("无网络");


                        }
                    });
                } catch (OpensnsException e) {
                    iView.hideDialogLoading();
                    iView.codeError("");
                    e.printStackTrace();
                }
            }
        }, 100);
    }

    /**
     * 是否安装微信客户端
     *
     * @param api
     * @return true 安装了微信客户端
     */
    private boolean isWXAppInstalledAndSupported(IWXAPI api) {
        // Checks only that the WeChat app is installed; no check of the API version is made here.
        return api.isWXAppInstalled();
    }


    /**
     * 短信登录
     *
     * @param phone
     * @param code
     */
    public void phoneWithService(String phone, String code) {
        // Unlike the other two login ways, the SMS login runs right away instead of being posted
        // to mHandler. When the server failure carries a message it is only logged; a toast
        // appears only when the message is null.
        AsyncBaseLogs.makeLog(getClass(), "开始短信登录");
        try {
            iView.showDialogLoading("正在登录中...");
            requestDateNew(NetService.getInstance().userphoneLogin(phone, code), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    // bean and backBean are the same object, so the setIsChoicSex calls below also
                    // change backBean.
                    LoginBean bean = (LoginBean) result;
                    backBean = bean;
                    isWexinLogin = false;

                    // For a type 0 account, the bean is marked as having no sex choice and stored
                    // through tempLogin before the sex query is sent with the user's token. Any
                    // other type is marked as chosen and goes on to loginSuccess.
                    if (backBean.getData().getType() == 0) {
                        bean.setIsChoicSex(false);
                        UserStorage.getInstance().tempLogin(backBean);
                        sexIsChoice(backBean.getData().getUser().getUserToken());
                    } else {
                        bean.setIsChoicSex(true);
                        loginSuccess();
                    }

                }

                @Override
                public void onFaild(Object result) {

                    BaseBean bean = (BaseBean) result;
                    if (bean.getMsg() != null) {
                        AsyncBaseLogs.makeLog(getClass(), "短信登录失败-" + bean.getMsg());
                    } else {
                        ToastUtil.showToast("登录失败");
                        AsyncBaseLogs.makeLog(getClass(), "短信登录失败");
                    }
                    iView.hideDialogLoading();


                }

                @Override
                public void onNetWorkError(String error) {
                    // Shows the network-failure text with 1001 appended.
                    ToastUtil.showToast(WEB_FAILED + WEB_ERROR);
                    AsyncBaseLogs.makeLog(getClass(), "短信登录失败-" + WEB_FAILED + WEB_ERROR);
                    iView.hideDialogLoading();


                }
            });
        } catch (OpensnsException e) {
            // These catches handle exceptions thrown while the request is being built. The
            // callbacks above handle failures after it is sent.
            iView.hideDialogLoading();
            ToastUtil.showToast(LOGIN_FAILED);
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            iView.hideDialogLoading();
            ToastUtil.showToast(LOGIN_FAILED);
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：获取网络数据
     */
    public void loginWithService() {

        // Posted 100 ms later and sent with requestDateNoLog, using whatever the code field holds
        // at the moment it runs. Success takes the same type 0 or other branch as the SMS login,
        // but sets isWexinLogin to true.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    iView.showDialogLoading("正在登录中...");

                    requestDateNoLog(NetService.getInstance().getLoginData(code), new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            LoginBean bean = (LoginBean) result;
                            backBean = bean;
                            isWexinLogin = true;
                            if (backBean.getData().getType() == 0) {
                                bean.setIsChoicSex(false);
                                UserStorage.getInstance().tempLogin(backBean);
                                sexIsChoice(backBean.getData().getUser().getUserToken());
                            } else {
                                bean.setIsChoicSex(true);
                                loginSuccess();
                            }

                        }

                        @Override
                        public void onFaild(Object result) {

                            iView.hideDialogLoading();
                            // The failure payload is cast to LoginBean and checked for null. If it
                            // is null or has no message, only the generic text plus 1001 is shown.
                            LoginBean bean = (LoginBean) result;
                            if (bean != null && bean.getMsg() != null) {
                                // A server message is appended after the login-failure text and
                                // 1001, for example the login-failure text, then 1001, then the
                                // server's reason.
                                ToastUtil.showToast(LOGIN_FAILED + WEB_ERROR + bean.getMsg());
                                AsyncBaseLogs.makeLog(getClass(), "登录失败-" + LOGIN_FAILED + WEB_ERROR + bean.getMsg());
                            } else {
                                ToastUtil.showToast(LOGIN_FAILED + WEB_ERROR);
                                AsyncBaseLogs.makeLog(getClass(), "登录失败-" + LOGIN_FAILED + WEB_ERROR);

                            }
                            setLogining(false);

                        }

                        @Override
                        public void onNetWorkError(String error) {
                            iView.hideDialogLoading();
                            ToastUtil.showToast(WEB_FAILED + WEB_ERROR);
                            AsyncBaseLogs.makeLog(getClass(), "登录失败-" + WEB_FAILED + WEB_ERROR);
                            setLogining(false);
                        }
                    });


                } catch (OpensnsException e) {
                    setLogining(false);
                    iView.hideDialogLoading();
                    ToastUtil.showToast(LOGIN_FAILED + WEB_ERROR);
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    setLogining(false);
                    iView.hideDialogLoading();
                    ToastUtil.showToast(LOGIN_FAILED + WEB_ERROR);
                    e.printStackTrace();
                }
            }
        }, 100);

    }
    /**
     * 本机号码登录
     *
     * @param token
     * @param operator
     */
    public void loginWithSelf(final String token, final int operator) {
        AsyncBaseLogs.makeLog(getClass(), "开始本机号码登录");

        // Posted 100 ms later and shows no loading dialog of its own, although its failure
        // callbacks still hide one. The token and operator are passed to userSelfLogin unchanged.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    requestDateNew(NetService.getInstance().userSelfLogin(token, operator), "", new BaseCallBack() {
                        @Override
                        public void onSuccess(Object result) {

                            LoginBean bean = (LoginBean) result;
                            backBean = bean;
                            isWexinLogin = false;
                            if (backBean.getData().getType() == 0) {
                                bean.setIsChoicSex(false);
                                UserStorage.getInstance().tempLogin(backBean);
                                sexIsChoice(backBean.getData().getUser().getUserToken());
                            } else {
                                bean.setIsChoicSex(true);
                                loginSuccess();
                            }
                        }

                        @Override
                        public void onFaild(Object result) {

                            BaseBean bean = (BaseBean) result;
                            // As in the SMS login, a server failure that carries a message is only
                            // logged; the toast appears only when the message is null.
                            if (bean.getMsg() != null) {
                                AsyncBaseLogs.makeLog(getClass(), "本机号码登录失败-" + bean.getMsg());
                            } else {
                                ToastUtil.showToast(LOGIN_FAILED);
                                AsyncBaseLogs.makeLog(getClass(), "本机号码登录失败");
                            }
                            setLogining(false);
                            iView.hideDialogLoading();
                        }

                        @Override
                        public void onNetWorkError(String error) {
                            setLogining(false);
                            ToastUtil.showToast(WEB_FAILED + WEB_ERROR);
                            AsyncBaseLogs.makeLog(getClass(), "本机号码登录失败-" + WEB_FAILED + WEB_ERROR);
                            iView.hideDialogLoading();
                        }
                    });
                } catch (OpensnsException e) {
                    // When building the request throws, only isLogining is reset: no toast is
                    // shown and the dialog is not hidden.
                    setLogining(false);
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    setLogining(false);
                    e.printStackTrace();
                }
            }
        }, 100);


    }

    /**
     * Asks the server whether this account has chosen a sex. Status 0 hides the dialog and passes
     * the bean to the view's choiceSex, so the login is not finished here. Any other status
     * continues to loginSuccess. Failures reset isLogining and show the message with 1007
     * appended.
     */
    private void sexIsChoice(final String userToken) {
        AsyncBaseLogs.makeLog(getClass(), "性别判断");
        try {
            requestDateNew(NetService.getInstance().sexIsChoice(userToken), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    SexChoiceBean bean = (SexChoiceBean) result;
                    if (bean.getData().getStatus() == 0) {
                        iView.hideDialogLoading();
                        iView.choiceSex(bean);
                        AsyncBaseLogs.makeLog(getClass(), "未选择过性别");
                    } else {
                        loginSuccess();

                    }

                }

                @Override
                public void onFaild(Object result) {
                    setLogining(false);
                    iView.hideDialogLoading();
                    ToastUtil.showToast(LOGIN_FAILED + SEX_ERROR);
                    AsyncBaseLogs.makeLog(getClass(), "性别请求判断失败-" + LOGIN_FAILED + SEX_ERROR);


                }

                @Override
                public void onNetWorkError(String error) {
                    setLogining(false);
                    iView.hideDialogLoading();
                    ToastUtil.showToast(WEB_FAILED + SEX_ERROR);
                    AsyncBaseLogs.makeLog(getClass(), "性别请求判断失败-" + WEB_FAILED + SEX_ERROR);
                }
            });
        } catch (OpensnsException e) {
            setLogining(false);
            iView.hideDialogLoading();
            ToastUtil.showToast(LOGIN_FAILED + SEX_ERROR);
            e.printStackTrace();
        }
    }

    private void loginSuccess() {
        // The type is read before posting, so the Runnable uses the value as it was at call time
        // even if backBean is replaced before it runs. For example, type 1 outside review time
        // sets isReview to false and finishes with no request, while type 1 in review time, or any
        // other type, asks checkReview first.
        final int type = backBean.getData().getType();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    if (UserStorage.getInstance().isReviewTime()) {
                        checkReview();
                    } else {
                        UserStorage.getInstance().setIsReview(false);
                        lastLoginSuccess();
                    }
                } else {
                    checkReview();
                }
            }
        }, 5);

    }


    /**
     * 登录结束
     */
    private void lastLoginSuccess() {
        // If the view has already been detached, nothing is saved and no analytics sign-in is
        // sent, so the login is dropped.
        if (null != iView) {

            iView.hideDialogLoading();
            // Marked as chosen here on every path, including the type 0 path that reached this
            // point after the sex check.
            backBean.setIsChoicSex(true);

            if (backBean.getData().getType() == 0) {
                // The chat user id is built from the account type: type 0 gives "user_" plus the
                // user id (id 42 gives "user_42"), and any other type gives "girl_" plus the girl
                // id. It must be set before UserStorage.login saves the bean and before the
                // analytics call reads it.
                backBean.setRongYunUserId("user_" + backBean.getData().getUser().getId());
            } else {
                backBean.setRongYunUserId("girl_" + backBean.getData().getGirl().getId());
            }
            UserStorage.getInstance().login(backBean);
            iView.loginSuccess();
            // Sends a profile sign-in to Umeng analytics, with the provider label chosen by
            // isWexinLogin and the chat user id as the account.
            MobclickAgent.onProfileSignIn(isWexinLogin ? "wechat" : "phone", backBean.getRongYunUserId());
            AsyncBaseLogs.makeLog(getClass(), "登录成功");

        }

    }

    /**
     * Whatever the outcome, the login is finished. Any failure, whether a server failure, a
     * network error or an exception while building the request, sets isReview to true before
     * calling lastLoginSuccess.
     */
    private void checkReview() {
        try {
            requestDateNoLog(NetService.getInstance().isReview(), new BaseCallBack() {

                @Override
                public void onSuccess(Object result) {
                    ReviewBean bean = (ReviewBean) result;
                    // On success, the server's value replaces whatever isReview held before.
                    UserStorage.getInstance().setIsReview(bean.getData().getIsReview());
                    lastLoginSuccess();
                }

                @Override
                public void onFaild(Object result) {
                    UserStorage.getInstance().setIsReview(true);
                    lastLoginSuccess();
                }

                @Override
                public void onNetWorkError(String error) {
                    UserStorage.getInstance().setIsReview(true);
                    lastLoginSuccess();
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
            UserStorage.getInstance().setIsReview(true);
            lastLoginSuccess();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            UserStorage.getInstance().setIsReview(true);
            lastLoginSuccess();
        }
    }

    /**
     * Removes every Runnable and message pending on mHandler, so delayed steps that have not run
     * yet never run. These include the posted SMS send, the WeChat and device-number logins, and
     * the 5 ms loginSuccess step.
     */
    public void release() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Cancels requests through the base class but leaves mHandler alone, so release is still
     * needed to drop delayed steps.
     */
    @Override
    public void onDestroy() {
        this.cancelRequest();
    }


}
