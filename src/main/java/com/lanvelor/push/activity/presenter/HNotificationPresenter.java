/*
 * Reports the task, girl and room ids of a tapped invitation push and ignores the outcome.
 */
package com.lanvelor.push.activity.presenter;

import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.base.IBaseView;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;

/**
 * 上报相亲邀请推送被点击
 */
public class HNotificationPresenter extends BasePresenter<IBaseView> {

    public void uploadUserPairPush(String taskId, String girlId, String roomId) {
        try {
            // requestDateNoCancel is used and onDestroy cancels nothing, so closing the screen
            // does not stop the report. Every callback is empty, so neither success nor failure is
            // visible to the user.
            requestDateNoCancel(NetService.getInstance().userpairpushClick(taskId, girlId, roomId), new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onFaild(Object result) {
                }

                @Override
                public void onNetWorkError(String error) {
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
    }
}
