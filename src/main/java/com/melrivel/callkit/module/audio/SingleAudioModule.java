/*
 * Wraps a SingleAudioView in a call-screen module. setUp creates the view once and registers this
 * module as its listener, show attaches it to the root view, and the update methods push time,
 * price, user info and hands-free state into it. Button taps from the view are passed on to an
 * ISingleAudioModule; the clicked View is dropped for hang-up. setUp must run before show or any
 * update, because each of them does nothing while the view is null.
 */
package com.melrivel.callkit.module.audio;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.melrivel.callkit.module.base.SingleBaseModule;
import com.melrivel.calllib.config.CallEnums;

public class SingleAudioModule extends SingleBaseModule implements SingleAudioView.SingleAudioViewLisenter {

    /**
     * Null until setUp; every other method checks it, so calls made before setUp are ignored.
     */
    private SingleAudioView mSingleAudioView;
    private ISingleAudioModule iSingleAudioModule;

    public void setISingleAudioModule(ISingleAudioModule iSingleAudioModule) {
        this.iSingleAudioModule = iSingleAudioModule;
    }

    public SingleAudioModule(Context context, ViewGroup rootView, CallEnums.CallMediaType callMediaType) {
        super(context, rootView, callMediaType);
    }

    public void setUp() {
        // Repeated setUp calls reuse the existing view and listener.
        if(mSingleAudioView ==null){
            mSingleAudioView = new SingleAudioView(context());
            mSingleAudioView.setSingleAudioViewLisenter(this);
        }
    }

    public void show(boolean showRandom) {
        if(mSingleAudioView !=null) {
            // A second show on the same view fails, since Android rejects adding a child that
            // already has a parent.
            rootView().addView(mSingleAudioView);
            // On API 24 and later, a layout pass is requested right after adding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mSingleAudioView.requestLayout();
            }
            // showRandom false leaves the random tag as the layout defines it rather than hiding
            // it.
            if(showRandom){
                if(mSingleAudioView !=null){
                    mSingleAudioView.showRandomTag(true);
                }
            }
        }
    }

    @Deprecated
    public void showOldGiftAnimation(String name){
        if(mSingleAudioView !=null){
            mSingleAudioView.getGiftTextView().setVisibility(View.VISIBLE);
            mSingleAudioView.getGiftTextView().setText(name);

            // Fades the gift name in while moving it 350 px up, both over 2500 ms;
            // AnimationSet(false) lets each child keep its own interpolator. The listener hides
            // the text again when the set ends.
            AlphaAnimation anima1 = new AlphaAnimation(0.0f, 1.0f);
            //向上移动350px
            final TranslateAnimation anima2 =new TranslateAnimation(0, 0, 0,-350);
            //并发执行
            anima1.setDuration(2500);
            anima2.setDuration(2500);
            final AnimationSet set = new AnimationSet(false);
            set.addAnimation(anima1);
            set.addAnimation(anima2);
            mSingleAudioView.getGiftTextView().startAnimation(set);

            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //动画结束之后隐藏
                    if(mSingleAudioView !=null){
                        mSingleAudioView.getGiftTextView().setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * The text is shown exactly as given; formatting the duration is up to the caller.
     */
    public void updateTime(String callDurationText){
        if(mSingleAudioView !=null){
            mSingleAudioView.getRcVoipCallRemindInfoTextView().setText(callDurationText);
        }
    }


    public void updatePriceText(int price){
        if(mSingleAudioView !=null){
            mSingleAudioView.updatePriceText(price);
        }
    }

    public void updateUserInfo(String userName, String userImageUrl){
        if(mSingleAudioView !=null){
            mSingleAudioView.setUserName(userName);
            mSingleAudioView.setImageUri(userImageUrl);
        }
    }


    public void updateHandFree(boolean handFree) {
        if(mSingleAudioView !=null){
            mSingleAudioView.setHandFree(handFree);
        }
    }

    public void connnected() {
        if(mSingleAudioView !=null){
            mSingleAudioView.connected();
        }
    }


    @Override
    public void onAudioChangeHandFree(View view) {
        if(iSingleAudioModule !=null){
            iSingleAudioModule.onAudioModuleChangeHandFree(view);
        }
    }

    /**
     * The clicked view is not forwarded, because the module callback takes no arguments.
     */
    @Override
    public void onAudioHangUp(View view) {
        if(iSingleAudioModule !=null){
            iSingleAudioModule.onAudioModuleHangUp();
        }
    }

    @Override
    public void onAudioSendGift() {
        if(iSingleAudioModule !=null){
            iSingleAudioModule.onAudioModuleShowGiftView();
        }
    }

    /**
     * Drops the callback target after the base cleanup, so taps arriving later are ignored.
     */
    @Override
    public void onRecycle() {
        super.onRecycle();
        iSingleAudioModule = null;
    }
}
