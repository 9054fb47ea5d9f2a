/*
 * Collects a sex choice and an age from the view, then sends them with the stored user's token and
 * username through NetService to finish login. On success the returned data replaces the data of
 * the cached LoginBean, and loginSuccess decides whether to ask the server for the review flag. It
 * then hands off to lastLoginSuccess, which marks the bean as having chosen sex, derives its chat
 * user id, saves it through UserStorage and tells the view. The loading dialog shows once the user
 * is found, and each failure branch after that hides it again and toasts an error carrying
 * SEX_ERROR.
 */
package com.lanvelor.module.login.presenter;

import android.content.pm.PackageManager;
import android.os.Handler;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.module.login.iview.ILoginSexView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.common.entity.ReviewBean;
import com.melrivel.common.entity.user.LoginBean;

public class LoginSexPresenter extends BasePresenter<ILoginSexView> {


    /**
     * Prefix for toasts on server or request failure; SEX_ERROR is appended, so a failure with a
     * server message reads prefix, then 1007, then the message.
     */
    private String LOGIN_FAILED = "登录失败";
    /**
     * Prefix used only for transport failures in onNetWorkError.
     */
    private String WEB_FAILED = "网络连接失败";

    /**
     * Copy of the stored user. It is read again just before the request and changed in place by
     * the callbacks, then saved back by lastLoginSuccess.
     */
    private LoginBean tempLoginBean;

    /**
     * -1 means not yet chosen; sexDoChoice refuses to send while either this or age is still -1.
     */
    private int type = -1;
    private int age = -1;
    /**
     * Appended to every failure toast and log line of this flow.
     */
    private int SEX_ERROR = 1007;

    @Override
    public void onDestroy() {

    }

    public void initData() {
        tempLoginBean = UserStorage.getInstance().getUser();
    }

    public int getType() {
        return type;
    }

    public void setType(int type){
        this.type = type;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAge() {
        return age;
    }

    /**
     * Checks both choices first, toasting and returning without a request if one is missing, so
     * the view need not validate.
     */
    public void sexDoChoice() {
        if (type == -1) {
            ToastUtil.showToast("请选择性别");
            return;
        }
        if (age == -1) {
            ToastUtil.showToast("请选择年龄");
            return;
        }
        AsyncBaseLogs.makeLog(getClass(), "开始选择性别");
        // Handler() binds to the calling thread's looper, so the body runs on that thread about 10
        // ms later and reads the user from UserStorage at that time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tempLoginBean = UserStorage.getInstance().getUser();
                if (tempLoginBean == null) {
                    ToastUtil.showToast("token获取有误,请返回重新登录");
                    AsyncBaseLogs.makeLog(getClass(), "选择性别失败-token获取有误,请返回重新登录1");
                    return;
                }
                // Shown only once a user exists; the early return above leaves no dialog to hide.
                iView.showDialogLoading("");
                try {
                    // The token is sent with the request, so each link down to it must be non-null
                    // before the call is built.
                    if (tempLoginBean == null || tempLoginBean.getData() == null || tempLoginBean.getData().getUser() == null || tempLoginBean.getData().getUser().getUserToken() == null) {
                        iView.hideDialogLoading();
                        AsyncBaseLogs.makeLog(getClass(), "选择性别失败-token获取有误,请返回重新登录2");
                        return;
                    }
                    // Arguments go as type, token, age converted to a string and username; for age
                    // 25 the third argument is "25".
                    requestDateNew(NetService.getInstance().sexDoChoice(type, tempLoginBean.getData().getUser().getUserToken(), String.valueOf(age),tempLoginBean.getData().getUser().getUsername()), "", new BaseCallBack() {
                        @Override
                        public void onSuccess(Object response) {
                            LoginBean bean = (LoginBean) response;
                            // Only the data part is replaced, so flags already set on the cached
                            // bean survive into lastLoginSuccess.
                            tempLoginBean.setData(bean.getData());
                            loginSuccess();
                        }

                        @Override
                        public void onFaild(Object response) {
                            iView.hideDialogLoading();
                            LoginBean bean = (LoginBean) response;
                            if (bean == null || bean.getMsg() == null) {
                                ToastUtil.showToast(LOGIN_FAILED + SEX_ERROR);
                                AsyncBaseLogs.makeLog(getClass(), "选择性别失败-" + LOGIN_FAILED + SEX_ERROR);
                            } else {
                                ToastUtil.showToast(LOGIN_FAILED + SEX_ERROR + bean.getMsg());
                                AsyncBaseLogs.makeLog(getClass(), "选择性别失败-" + LOGIN_FAILED + SEX_ERROR + bean.getMsg());
                            }
                        }

                        @Override
                        public void onNetWorkError(String message) {
                            iView.hideDialogLoading();
                            ToastUtil.showToast(WEB_FAILED + SEX_ERROR);
                            AsyncBaseLogs.makeLog(getClass(), "选择性别失败-" + WEB_FAILED + SEX_ERROR);
                        }
                    });
                } catch (OpensnsException e) {
                    e.printStackTrace();
                    iView.hideDialogLoading();
                    ToastUtil.showToast(LOGIN_FAILED + SEX_ERROR);
                    AsyncBaseLogs.makeLog(getClass(), "选择性别失败-" + LOGIN_FAILED + SEX_ERROR);
                }
            }
        }, 10);
    }

    /**
     * Each of the five outcomes ends in lastLoginSuccess; any failure stores isReview as true
     * before continuing.
     */
    private void checkReview() {
        try {
            requestDateNoLog(NetService.getInstance().isReview(), new BaseCallBack() {
                @Override
                public void onSuccess(Object response) {
                    ReviewBean bean = (ReviewBean) response;
                    UserStorage.getInstance().setIsReview(bean.getData().getIsReview());
                    lastLoginSuccess();
                }

                @Override
                public void onFaild(Object response) {
                    UserStorage.getInstance().setIsReview(true);
                    lastLoginSuccess();
                }

                @Override
                public void onNetWorkError(String message) {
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
     * Type 1 asks the server only when isReviewTime is true, otherwise it stores false directly;
     * any other type always asks.
     */
    private void loginSuccess() {
        // Read from the data just merged in onSuccess and captured as final for the delayed
        // runnable.
        final int type = tempLoginBean.getData().getType();
        new Handler().postDelayed(new Runnable() {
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
     * Type 0 gets "user_" plus the user id, any other type gets "girl_" plus the girl id; a type 0
     * user with id 42 becomes "user_42". The id comes from the user UserStorage holds at this
     * moment.
     */
    private void lastLoginSuccess() {
        iView.hideDialogLoading();
        tempLoginBean.setIsChoicSex(true);
        if (tempLoginBean.getData().getType() == 0) {
            tempLoginBean.setRongYunUserId("user_" + UserStorage.getInstance().getUser().getData().getUser().getId());
        } else {
            tempLoginBean.setRongYunUserId("girl_" + UserStorage.getInstance().getUser().getData().getGirl().getId());
        }
        // Saved before the view is notified, so the next screen reads the updated user.
        UserStorage.getInstance().login(tempLoginBean);
        iView.loginSuccess(tempLoginBean.getData().isGo_pair_room());
        AsyncBaseLogs.makeLog(getClass(), "登录成功");
    }

}
