/*
 * Adds the same beauty panel to the root view as SingleSkinModule but owns no renderer. The
 * panel's listener must come from the caller through setSkinViewLisenter, and the beauty dialog
 * uses the renderer held by the SingleGirlVideoProxy singleton. Recycling only detaches the
 * panel's listener.
 */
package com.melrivel.callkit.module.skin;

import android.content.Context;
import android.view.ViewGroup;

import com.faceunity.beautycontrolview.OnFaceUnityControlListener;
import com.garsatix.uikit.beauty.moreset.LiveBeautySetDialog;
import com.melrivel.callkit.module.base.SingleBaseModule;
import com.melrivel.callkit.proxy.SingleGirlVideoProxy;
import com.melrivel.calllib.config.CallEnums;

/**
 * 纯视频上层view控件  纯视频时候的控制
 */

public class SingleVideoProGirlSkinModule extends SingleBaseModule {

    private SingleSkinView mSingleSkinView;//可独立于call

    public SingleVideoProGirlSkinModule(Context context, ViewGroup rootView, CallEnums.CallMediaType mediaType) {
        super(context, rootView, mediaType);
    }

    /**
     * 只调起view
     */
    public void setOnlySkinView(){

        // The panel is created once, and only when a context exists.
        if(mSingleSkinView == null && context() != null){
            mSingleSkinView = new SingleSkinView(context());
            rootView().addView(mSingleSkinView);
        }
    }

    /**
     * 设置view不断改变参数(可以传null)
     * @param mFURenderer
     */
    public void setSkinViewLisenter(OnFaceUnityControlListener mFURenderer) {
        // Does nothing before setOnlySkinView has created the panel; null detaches the current
        // listener.
        if(mSingleSkinView != null){
            mSingleSkinView.setOnFaceUnityControlListener(mFURenderer);
        }
    }

    /**
     * 设置美肤还是滤镜
     * @param mode 1美肤，其他 滤镜
     */
    public void openSkinOrLvjing(int mode){
        if(mSingleSkinView != null){
            // Mode 1 opens the dialog; any other value shows the filter section. Nothing happens
            // without a panel.
            if(mode == 1){
                openBeautyDialog();
            }else{
                mSingleSkinView.openLvjing();
            }
        }
    }

    private void openBeautyDialog(){
        // The proxy's renderer is read twice, once for the check and once for the builder. The
        // dialog opens only when the first read is not null.
        if(SingleGirlVideoProxy.getInstance().getFURenderer() != null){
            new LiveBeautySetDialog.Builder(context())
                    .setBeautyControlListener(SingleGirlVideoProxy.getInstance().getFURenderer())
                    .create()
                    .show();
        }
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // Only the panel's listener is cleared; the proxy's renderer is left untouched.
        if(mSingleSkinView != null){
            mSingleSkinView.setOnFaceUnityControlListener(null);
        }

    }
}
