/*
 * Reports OpenInstall install parameters to the server through NetService at three points: first
 * launch, guarded by the FIRST_TIME preference; first login, guarded by FIRST_LOGIN; and every app
 * start. Each entry point fetches the data with OpenInstall.getInstall and, in its callback,
 * chooses a channel-specific or a default request depending on whether install data is present.
 * Requests go through requestDateNoLog, and every callback ignores the outcome. One lazily created
 * instance is shared through getInstance.
 */
package com.lanvelor.module.login.openinstall;

import android.util.Log;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.AppCommon;
import com.melrivel.common.util.AppSPUtils;

public class OpenInstallManager extends BasePresenter {


    private static OpenInstallManager instance = null;

    /**
     * Creation is synchronized on the class, so concurrent first calls build only one instance.
     */
    public static OpenInstallManager getInstance() {
        synchronized ((OpenInstallManager.class)) {
            if (instance == null) {
                instance = new OpenInstallManager();
            }
        }
        return instance;
    }


    public void installToOpenInstall() {

        // The default is true, so a missing key counts as the first launch.
        Boolean isFirst = (Boolean) AppSPUtils.get("FIRST_TIME", true);

        if (isFirst) {
            AsyncBaseLogs.makeELog("首次上报installToOpenInstall");

            OpenInstall.getInstall(new AppInstallListener() {
                @Override
                public void onInstallFinish(AppData appData, Error error) {
                    if (error == null){
                        // The flag is cleared only after an error-free fetch, so a failed fetch is
                        // retried on the next call. Because it is cleared before the device
                        // request is sent, a failed request is not repeated.
                        AppSPUtils.put("FIRST_TIME", false);

                        //获取渠道数据
                        if (appData != null && !appData.isEmpty()) {
                            // addDevice sends for any user type, while addDefaultDevice sends only
                            // for NOMAL_USER.
                            addDevice(appData.getChannel(), appData.getData());
                        } else {
                            addDefaultDevice();
                        }
                    }else{
                        Log.e("OpenInstall", "getInstall : errorMsg = " + error.toString());
                    }

                }
            });
        }
    }


    public void registerToOpenInstall() {

        //获取安装参数
        OpenInstall.getInstall(new AppInstallListener() {
            @Override
            public void onInstallFinish(AppData appData, Error error) {
                if(error == null){
                    //获取渠道数据
                    Boolean isFirst = (Boolean) AppSPUtils.get("FIRST_LOGIN", true);

                    if(isFirst ==true){
                        AppSPUtils.put("FIRST_LOGIN", false);

                        // 第一次登录，绑定Openinstall渠道号与用户信息
                        if(appData == null){
                            addServerDefaultRegUser();
                        }else if(appData.isEmpty()){
                            addServerDefaultRegUser();
                        }else{
                            // addServerRegUser sends only for NOMAL_USER; addServerDefaultRegUser
                            // has no such check.
                            addServerRegUser(appData.getChannel(), appData.getData());
                        }
                    }

                }
            }
        });
    }



    // 每次进入app，上报Openinstall安装参数
    public void startAppTopOpenInstall() {
        OpenInstall.getInstall(new AppInstallListener() {
            @Override
            public void onInstallFinish(AppData appData, Error error) {
                if(error == null){
                    if (appData != null && !appData.isEmpty()) {
                        // Sends the install data field plus the IMEI from AppCommon. Without data
                        // it sends an empty string, and after a fetch error nothing is sent.
                        startApp(appData.data, AppCommon.getIMEI(BaseApplication.getInstance()));
                    }else{
                        startApp("", AppCommon.getIMEI(BaseApplication.getInstance()));
                    }
                }
            }
        });

    }

    /**
     * An OpensnsException from building or sending the request is caught and printed. The response
     * is cast but otherwise unused.
     */
    private void addDevice(String channel, String data) {
        try {
            requestDateNoLog(NetService.getInstance().addDevice(channel, data), new BaseCallBack() {
                @Override
                public void onSuccess(Object data) {
                    BaseBean baseBean = (BaseBean) data;
                }

                @Override
                public void onFaild(Object baseBean) {

                }

                @Override
                public void onNetWorkError(String msg) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }


    private void addDefaultDevice() {
        // Other user types skip the default device report entirely.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            try {
                requestDateNoLog(NetService.getInstance().addDefaultDevice(), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        BaseBean baseBean = (BaseBean) data;
                    }

                    @Override
                    public void onFaild(Object baseBean) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {

                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }


    private void addServerRegUser(String channel, String data) {
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            // 上报openinstall渠道号、安装参数
            try {
                // Attaches the registered user's token from UserStorage so the server can tie the
                // channel to that user.
                requestDateNoLog(NetService.getInstance().addRegUser(channel, data, UserStorage.getInstance().getRegisterUserToken()), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object data) {

                        BaseBean baseBean = (BaseBean) data;

                    }

                    @Override
                    public void onFaild(Object baseBean) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {

                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }

    private void addServerDefaultRegUser() {
        try {
            // Sends the registered user's token without channel data.
            requestDateNoLog(NetService.getInstance().addDefaultRegUser(UserStorage.getInstance().getRegisterUserToken()), new BaseCallBack() {
                @Override
                public void onSuccess(Object data) {
                    BaseBean baseBean = (BaseBean) data;
                }

                @Override
                public void onFaild(Object baseBean) {

                }

                @Override
                public void onNetWorkError(String msg) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports an app start. Success, failure and network-error results are all ignored.
     */
    private void startApp(String data, String imei) {
        try {
            requestDateNoLog(NetService.getInstance().startApp(data, imei), new BaseCallBack() {

                @Override
                public void onSuccess(Object data) {

                }
                @Override
                public void onFaild(Object baseBean) {

                }

                @Override
                public void onNetWorkError(String msg) {

                }

            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing; the shared instance keeps no state here to release.
     */
    @Override
    public void onDestroy() {

    }
}
