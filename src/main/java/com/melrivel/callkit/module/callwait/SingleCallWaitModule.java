/*
 * Manages a SingleNormalWaitView on the call root view. setUp creates the view once and registers
 * this module as its listener, and show attaches it. That order is required, since every method
 * except onPause and onStop quietly does nothing before setUp. The price, user info and cover
 * video updates are passed straight to the view. The onRestart, onPause and onStop hooks act only
 * for NOMAL_USER users. Hang-up clicks come back through onClickCancelBtn and are relayed to the
 * ISingleCallWaitModule listener until onRecycle clears it.
 */
package com.melrivel.callkit.module.callwait;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;

import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.module.base.SingleBaseModule;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.call.CoverWaitBean;

/**
 * 单人模式普通等待页
 */

public class SingleCallWaitModule extends SingleBaseModule implements SingleNormalWaitView.SingleNormalWaitViewLisenter{

    private ISingleCallWaitModule iSingleCallWaitModule ;

    private SingleNormalWaitView mSingleNormalWaitView;

    public void setISingleCallWaitModule (ISingleCallWaitModule ISingleCallWaitModule){
        this.iSingleCallWaitModule = ISingleCallWaitModule;
    }

    public SingleCallWaitModule(Context context, ViewGroup rootView, CallEnums.CallMediaType mediaType) {
        super(context, rootView, mediaType);
    }


    /**
     * Repeated calls keep the existing view and listener.
     */
    public void setUp(){
        if (mSingleNormalWaitView == null){
            mSingleNormalWaitView = new SingleNormalWaitView(context());
            mSingleNormalWaitView.setSingleNormalWaitViewLisenter(this);
        }
    }

    /**
     * Should run once per attachment, because addView throws for a view that already has a parent.
     */
    public void show(){
        if (mSingleNormalWaitView != null){
            rootView().addView(mSingleNormalWaitView);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mSingleNormalWaitView.requestLayout();
            }
        }
    }

    /**
     * Reloads the background video only for NOMAL_USER users and only when isFcalling is false.
     */
    public void onRestart(boolean isFcalling){
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            if (mSingleNormalWaitView != null && !isFcalling) {
                mSingleNormalWaitView.onRestart();
            }
        }
    }

    /**
     * For NOMAL_USER users, setUp must have run first, since mSingleNormalWaitView is used
     * directly here and in onStop.
     */
    public void onPause(){
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            mSingleNormalWaitView.onPuse();
        }
    }

    public void onStop() {
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            mSingleNormalWaitView.stopVideoCover();
        }
    }


    public void showCoverVideo(CoverWaitBean callRoomInfoBean) {
        if (mSingleNormalWaitView != null){
            mSingleNormalWaitView.showCoverVideo(callRoomInfoBean);
        }
    }

    public void updatePriceText(int price){
        if (mSingleNormalWaitView != null){
            mSingleNormalWaitView.updatePriceText(price);
        }
    }


    public void updateUserInfo(String name, String iconUri) {
        if (mSingleNormalWaitView != null){
            mSingleNormalWaitView.setUserName(name);
            mSingleNormalWaitView.setImageUri(iconUri);
        }
    }

    /**
     * super runs first and clears the context and root view; the wait view's video is then
     * released, and clearing the listener makes later cancel clicks do nothing.
     */
    @Override
    public void onRecycle() {
        super.onRecycle();
        if (mSingleNormalWaitView != null){
            mSingleNormalWaitView.onRecycle();
        }
        iSingleCallWaitModule = null;
    }

    @Override
    public void onClickCancelBtn() {
        if (iSingleCallWaitModule != null){
            iSingleCallWaitModule.onWaitModuleCancelCall();
        }
    }

}
