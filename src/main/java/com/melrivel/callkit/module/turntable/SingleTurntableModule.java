/*
 * Manages the lucky-wheel view on the call screen's root layout. The view is created on the first
 * showTurnView and reused after that. The callback interface and gift target given before creation
 * are stored here and applied once the view exists, so the setters may be called in any order.
 * hiddenView hides the view without removing it, and isShow reads its visibility.
 */
package com.melrivel.callkit.module.turntable;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;
import com.melrivel.callkit.module.base.SingleBaseModule;
import com.melrivel.callkit.module.turntable.weight.SingleTurntableView;
import com.melrivel.calllib.config.CallEnums;

/**
 * 1v1 转盘模块：在根布局上展示转盘，奖券不足时可给对方送礼获取
 */
public class SingleTurntableModule extends SingleBaseModule {

    private SingleTurntableView mTurntableView;
    private ISingleTurntableModule iSingleTurntableModule;
    /**
     * The other party of the call. Each updateUserInfo rebuilds it, and it is applied again every
     * time the wheel is shown.
     */
    private TurnRoomUserInfo mUserInfo;

    public SingleTurntableModule(Context context, ViewGroup rootView, CallEnums.CallMediaType mediaType) {
        super(context, rootView, mediaType);
    }

    public void setIMatchTurntableModule(ISingleTurntableModule iSingleTurntableModule) {
        this.iSingleTurntableModule = iSingleTurntableModule;
        // Forwarded at once only when the view exists; otherwise showTurnView passes it on when it
        // creates the view.
        if (mTurntableView != null) {
            mTurntableView.setIMatchTrurntableModule(iSingleTurntableModule);
        }
    }

    /**
     * 转盘中的送礼对象（通话的另一方）
     */
    public void updateUserInfo(String userId, String userName, String userHead) {
        mUserInfo = new TurnRoomUserInfo();
        mUserInfo.setUserId(userId);
        mUserInfo.setUserName(userName);
        mUserInfo.setUserHead(userHead);
        // User type 0 is set on every target this module builds.
        mUserInfo.setUserType(0);
        if (mTurntableView != null) {
            mTurntableView.setUserInfo(mUserInfo);
        }
    }

    public void showTurnView() {
        // Without a root layout there is nothing to attach to, so no view is created.
        if (rootView() == null) {
            return;
        }
        if (mTurntableView == null) {
            mTurntableView = new SingleTurntableView(context());
            mTurntableView.setIMatchTrurntableModule(iSingleTurntableModule);
            mTurntableView.setOnTurnTableListener(new SingleTurntableView.OnTurnTableListener() {
                @Override
                public void reShowTurnView() {
                    // The view asks to be shown again through this callback, which reattaches it
                    // if needed and brings it to the front.
                    showTurnView();
                }
            });
            rootView().addView(mTurntableView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (mTurntableView.getParent() == null) {
            rootView().addView(mTurntableView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mUserInfo != null) {
            mTurntableView.setUserInfo(mUserInfo);
        }
        // bringToFront keeps the wheel above views added to the root after it.
        mTurntableView.bringToFront();
        mTurntableView.setVisibility(View.VISIBLE);
        mTurntableView.setShowView(true);
    }

    public void hiddenView() {
        if (mTurntableView != null) {
            mTurntableView.setShowView(false);
            mTurntableView.hiddenView();
            // GONE instead of removal keeps the view and its state for the next showTurnView;
            // isShow then returns false.
            mTurntableView.setVisibility(View.GONE);
        }
    }

    public boolean isShow() {
        return mTurntableView != null && mTurntableView.getVisibility() == View.VISIBLE;
    }

    /**
     * Passes a successful gift send on to the wheel view; ignored before the view exists.
     */
    public void sendGiftSuccess() {
        if (mTurntableView != null) {
            mTurntableView.sendGiftSuccess();
        }
    }
}
