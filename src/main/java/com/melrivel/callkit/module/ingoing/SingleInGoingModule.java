/*
 * Manages the incoming-call screen for a one-to-one call. setUp creates the view once, show
 * attaches it to the root view, and the other methods fill in caller details and wait text. Every
 * method here does nothing before setUp has run.
 */
package com.melrivel.callkit.module.ingoing;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;

import com.melrivel.callkit.module.base.SingleBaseModule;
import com.melrivel.calllib.config.CallEnums;

public class SingleInGoingModule extends SingleBaseModule {
    private SingleNomalInGoingView mSingleNomalInGoingView;

    public SingleInGoingModule(Context context, ViewGroup rootView, CallEnums.CallMediaType type) {
        super(context,rootView,type);
    }

    public void setUp(){
        if (mSingleNomalInGoingView == null)
            mSingleNomalInGoingView = new SingleNomalInGoingView(context());
    }
    public void show(boolean isRadom){
        if (mSingleNomalInGoingView != null){
            // Attached on every call; the random tag is set only when true, so false leaves the
            // tag as the layout defines it.
            rootView().addView(mSingleNomalInGoingView);
            if (isRadom) mSingleNomalInGoingView.showRandomTag(isRadom);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                mSingleNomalInGoingView.requestLayout();
        }
    }
    public void updateUserInfo(String userName,String imageUrl){
        if (mSingleNomalInGoingView != null){
            mSingleNomalInGoingView.setUserName(userName);
            mSingleNomalInGoingView.setImageUri(imageUrl);
        }
    }

    public void showComeTip() {
        if (mSingleNomalInGoingView != null) {
            mSingleNomalInGoingView.showComeTip();
        }
    }

    public void showWaitInfo(){
        if (mSingleNomalInGoingView != null) {
            // Audio calls get the voice-chat invitation text and any other media type gets the
            // video-chat text; the media type is passed on so the view picks the matching answer
            // icon.
            if (mediaType().equals(CallEnums.CallMediaType.AUDIO)) {
                mSingleNomalInGoingView.setCallWaitInfo("邀请你进行语音聊天...", mediaType());
            } else {
                mSingleNomalInGoingView.setCallWaitInfo("邀请你进行视频聊天...", mediaType());
            }
        }
    }
}
