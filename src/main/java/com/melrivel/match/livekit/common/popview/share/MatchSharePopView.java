/*
 * Drives a share sheet for one host. The constructor prefetches share data through the presenter
 * and registers with the default EventBus. showShare builds the sheet lazily and shows it, and a
 * tap on the friend or circle option either shares at once with the cached ShareBean or refetches
 * that data first. When a share event arrives on the bus, the presenter requests a reward for the
 * chosen share type, and its success is forwarded to the host. onRecycle must be called when the
 * sheet is no longer needed, because it is the only place the bus registration is removed.
 */
package com.melrivel.match.livekit.common.popview.share;

import android.content.Context;

import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.share.ShareManager;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.person.ShareBean;
import com.melrivel.common.event.WeixinShareEvent;
import com.melrivel.match.livekit.common.popview.share.iview.IMatchShareView;
import com.melrivel.match.livekit.common.popview.share.presenter.MatchSharePresenter;
import com.melrivel.match.livekit.common.popview.share.ui.MatchShareView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MatchSharePopView implements MatchShareView.MatchShareViewLisenter,IMatchShareView {


    /**
     * Set true by showShare and cleared only through the sheet's onDismiss callback.
     */
    private boolean isShow;
    private MatchShareView mMatchShareView;
    /**
     * 0 means a friend share and 1 a circle share. The value is kept after a tap so that both the
     * refetch path and the later reward request use the same choice.
     */
    private int shareType = 0;
    /**
     * Stays null until a fetch succeeds. Both share paths read it without a null check, so they
     * are reached only after it has been set.
     */
    private ShareBean mShareBean;
    private MatchSharePresenter mMatchSharePresenter;
    private IMatchSharePopView iMatchSharePopView;

    public void setIMatchSharePopView(IMatchSharePopView iMatchSharePopView) {
        this.iMatchSharePopView = iMatchSharePopView;
    }

    public MatchSharePopView() {
        mMatchSharePresenter = new MatchSharePresenter(this);

        mMatchSharePresenter.fetchShareData();

        EventBus.getDefault().register(this);
    }


    public boolean isShow() {
        return isShow;
    }


    public void showShare(Context mContext) {

        // The sheet is built once, with the first context given, and reused on later calls.
        if (mMatchShareView == null) {
            mMatchShareView = new MatchShareView(mContext);
            mMatchShareView.setMatchShareViewLisenter(this);
        }
        isShow = true;
        mMatchShareView.show();
    }

    public void dismiss() {
        if (mMatchShareView != null) {
            mMatchShareView.dismiss();
        }
    }


    @Override
    public void onDismiss() {
        this.isShow = false;
    }

    @Override
    public void onShareFriend() {
        shareType = 0;
        // With no cached data, the refetch result arrives in onRefreshAgainShareData, which then
        // completes the share using shareType.
        if (mShareBean != null){
            shareToFriend();
        }else {
            mMatchSharePresenter.clickFetchShareData();
        }
    }

    @Override
    public void onShareCircle() {
        shareType = 1;

        if (mShareBean != null){
            shareToCircle();
        }else {
            mMatchSharePresenter.clickFetchShareData();
        }
    }

    @Override
    public void onRefreshShareData(ShareBean bean) {
        mShareBean = bean;
    }

    @Override
    public void onRefreshAgainShareData(ShareBean bean) {
        // Unlike onRefreshShareData, this also carries out the pending share: friend for shareType
        // 0 and circle for any other value.
        mShareBean = bean;

        if (shareType == 0) {
            shareToFriend();
        } else {
            shareToCircle();
        }
    }

    @Override
    public void onShareFaied() {
        ToastUtil.showLongToast("获取分享信息失败");
    }

    @Override
    public void onShareSuccess() {
        // The host is told of a rewarded share only for NOMAL_USER accounts.
        if (iMatchSharePopView != null && UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            iMatchSharePopView.onUserShareSuccess();
        }
    }

    private void shareToFriend() {
        // The sheet closes before the loading dialog opens. Both callbacks below hide that dialog,
        // and only the error path also shows a toast.
        dismiss();

        if (iMatchSharePopView != null) {
            iMatchSharePopView.showDialogLoading("分享中...");
        }
        ShareManager.shareWxToFriend(mShareBean.getData().getShare_info(), new ShareManager.ISendWxCallBack() {
            @Override
            public void onSendSucess() {
                if (iMatchSharePopView != null) {
                    iMatchSharePopView.hideDialogLoading();
                }
            }

            @Override
            public void onError(String errMsg) {
                if (iMatchSharePopView != null) {
                    iMatchSharePopView.hideDialogLoading();
                }

                ToastUtil.showToast(errMsg);
            }
        });
    }

    private void shareToCircle() {
        dismiss();

        if (iMatchSharePopView != null) {
            iMatchSharePopView.showDialogLoading("分享中...");
        }
        ShareManager.shareWxToCircle(mShareBean.getData().getShare_info(), new ShareManager.ISendWxCallBack() {
            @Override
            public void onSendSucess() {
                if (iMatchSharePopView != null) {
                    iMatchSharePopView.hideDialogLoading();
                }
            }

            @Override
            public void onError(String errMsg) {
                if (iMatchSharePopView != null) {
                    iMatchSharePopView.hideDialogLoading();
                }
                ToastUtil.showToast(errMsg);
            }
        });
    }

    /**
     * Fires for bus posts tagged WeixinShareEvent while this object is registered. It shows a
     * toast and requests the reward for the last chosen shareType, separately from the send
     * callbacks above.
     */
    @Subscriber(tag = "WeixinShareEvent")
    private void recWeiXinUserinfo(WeixinShareEvent mWeixinShareEvent) {
        ToastUtil.showToast("分享成功");

        mMatchSharePresenter.shareReward(shareType);
    }


    public void onRecycle() {
        if (mMatchShareView != null) {
            // The listener is detached before the reference is dropped, so the old sheet can no
            // longer call back into this object.
            mMatchShareView.setMatchShareViewLisenter(null);
            mMatchShareView = null;
        }

        EventBus.getDefault().unregister(this);
    }
}
