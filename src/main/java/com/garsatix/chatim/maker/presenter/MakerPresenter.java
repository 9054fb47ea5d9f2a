/*
 * Reads and changes the user's matchmaker switch and mirrors the server value into UserStorage, so
 * other code can read it locally. getMakerStatus syncs the stored value on page entry and tells
 * the view with isSet false. updateMakerStatus sends a new status and stores it only after the
 * server accepts it, so a failed change leaves the stored value as it was. Failures of the read
 * are silent; failures of the update are shown by toast.
 */
package com.garsatix.chatim.maker.presenter;

import android.text.TextUtils;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.chatim.maker.iview.IMakerView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.common.entity.conversation.MakerStatusBean;

/**
 * 智能红娘开关: status 0 开启, 1 关闭, 保存在 UserStorage.isMaker
 */
public class MakerPresenter extends BasePresenter<IMakerView> {

    public void getMakerStatus() {
        try {
            requestDateNew(NetService.getInstance().getMatchMakerAi(), "", new BaseCallBack<MakerStatusBean>() {
                @Override
                public void onSuccess(MakerStatusBean bean) {
                    // The stored value changes only when data is present, but the view is still
                    // told below, so it may re-read an old stored value.
                    if (bean.getData() != null) {
                        UserStorage.getInstance().setIsMaker(bean.getData().getStatus());
                    }
                    if (iView != null) {
                        // false marks this as a status read, not a change made by the user.
                        iView.setSuccess(false);
                    }
                }

                @Override
                public void onFaild(MakerStatusBean bean) {

                }

                @Override
                public void onNetWorkError(String msg) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    public void updateMakerStatus(final int status, final boolean isSet) {
        try {
            // Uses the "DIALOG_LOADING" tag, unlike the empty tag used for the status read.
            requestDateNew(NetService.getInstance().updateMatchMakerAi(status), "DIALOG_LOADING", new BaseCallBack<BaseBean>() {
                @Override
                public void onSuccess(BaseBean bean) {
                    // Stores the requested status, not a value from the response:
                    // updateMakerStatus(1, true) stores 1 and then calls setSuccess(true).
                    UserStorage.getInstance().setIsMaker(status);
                    if (iView != null) {
                        iView.setSuccess(isSet);
                    }
                }

                @Override
                public void onFaild(BaseBean bean) {
                    // Uses the server message when it is not empty, otherwise the default failure
                    // text.
                    ToastUtil.showToast(bean == null || TextUtils.isEmpty(bean.getMsg()) ? "设置失败" : bean.getMsg());
                }

                @Override
                public void onNetWorkError(String msg) {
                    ToastUtil.showToast("网络连接失败");
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled via the base class.
        cancelRequest();
    }
}
