/*
 * Manages a beauty control panel and an FURenderer for one call. setSkinCareWithView can add a
 * SingleSkinView to the root view. For video calls it also builds one renderer, makes it the
 * panel's listener, and registers a preview capture listener that hands each captured frame to the
 * renderer. Frame drawing and the two recycle methods all synchronize on the module, so a frame is
 * either drawn by a live renderer or skipped once the field is null. openSkinOrLvjing needs the
 * panel; its beauty dialog branch also needs the renderer.
 */
package com.melrivel.callkit.module.skin;

import android.content.Context;
import android.view.ViewGroup;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.faceunity.beautycontrolview.FURenderer;
import com.faceunity.beautycontrolview.OnFaceUnityControlListener;
import com.garsatix.uikit.beauty.moreset.LiveBeautySetDialog;
import com.melrivel.callkit.module.base.SingleBaseModule;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.listener.IVideoFrameListener;
import com.melrivel.calllib.config.CallEnums;

/**
 * 美肤控件  部分逻辑写死纯视频业务
 */

public class SingleSkinModule extends SingleBaseModule {

    private SingleSkinView mSingleSkinView;//可独立于call

    private FURenderer mFURenderer ;

    public FURenderer getFURenderer() {
        return mFURenderer;
    }

    public SingleSkinModule(Context context, ViewGroup rootView, CallEnums.CallMediaType mediaType) {
        super(context, rootView, mediaType);
    }

    /**
     * 美颜类
     */
    public void setSkinCareWithView(boolean isOpenView){
        // The panel is added only when asked for, not yet created and a context exists. This
        // happens before the media type check, so audio calls can still get the panel.
        if(isOpenView && mSingleSkinView == null && context() != null){
            mSingleSkinView = new SingleSkinView(context());
            rootView().addView(mSingleSkinView);
        }

        // Non-video calls stop here with a panel but no renderer, so the renderer-dependent
        // methods below do nothing for them.
        if(mediaType() != CallEnums.CallMediaType.VIDEO){
            return;
        }

        // The renderer is built once and reused. After tempRecycle or onRecycle clears the field,
        // the next call builds it again and registers another capture listener.
        if(mFURenderer == null){
            AsyncBaseLogs.makeLog(getClass(),"设置美颜");
            mFURenderer = new FURenderer.Builder(context())
                    .setPlatform(CallWorkService.getInstance().mediaPlatForm())
                    .setInputTextureType(1)//SDK texturebuffer
                    .setCameraType(1)//前置1 后置0
                    .setCreateEglContext(true)
                    .setInputLog(true)
                    .build();
            // If no panel exists yet (isOpenView was false), the renderer is not wired to it here;
            // setSkinViewLisenter can do that later.
            if(mSingleSkinView != null){
                mSingleSkinView.setOnFaceUnityControlListener(mFURenderer);
            }

            // flag holds the registration result and is forwarded to onSurfaceCreated below.
            boolean flag = CallWorkService.getInstance().registerPreViewVideoFrameListener(new IVideoFrameListener() {
                @Override
                public void onCaptureVideoFrame(byte[] data, byte[] data2, byte[] data3, int pixelformat, int dataw, int datah,
                                                int stride1, int stride2, int stride3) {
                    // The module monitor is held while drawing so that tempRecycle and onRecycle
                    // cannot destroy and null the renderer in the middle of a frame.
                    synchronized (SingleSkinModule.this) {
                        if(mFURenderer != null){
                            // The arguments are not in the callback's order: height goes fourth
                            // and width eighth. Any change must follow onDrawFrame's own parameter
                            // order.
                            mFURenderer.onDrawFrame(data,data2,data3,datah,stride1,stride2,pixelformat,dataw,stride3);
                        }
                    }
                }

                // Rendered (remote) frames are ignored; only local preview captures go through the
                // renderer.
                @Override
                public void onRenderVideoFrame(int uid, int pixelformat, int dataw, int datah, int stride1, int stride2, int stride3, int rotation,
                                               int mode, long timestamp, byte[] gldata) {

                }
            },mFURenderer);

            // onSurfaceCreated is called here only when mediaPlatForm() returns 0.
            if(CallWorkService.getInstance().mediaPlatForm() == 0){
                mFURenderer.onSurfaceCreated(flag);
            }

        }

    }

    /**
     * 只调起view
     */
    public void setOnlySkinView(){

        // Same panel creation as setSkinCareWithView, but no renderer is built or wired.
        if(mSingleSkinView == null && context() != null){
            mSingleSkinView = new SingleSkinView(context());
            rootView().addView(mSingleSkinView);
        }
    }

    /**
     * 设置view不断改变参数
     * @param mFURenderer
     */
    public void setSkinViewLisenter(OnFaceUnityControlListener mFURenderer) {
        // Does nothing if the panel has not been created yet. The panel keeps the listener only
        // through a weak reference.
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
            // Mode 1 opens the dialog, which silently does nothing when there is no renderer; any
            // other value shows the filter section. Neither happens without a panel.
            if(mode == 1){
                openBeautyDialog();
            }else{
                mSingleSkinView.openLvjing();
            }
        }
    }

    private void openBeautyDialog(){
        if(mFURenderer != null){
            new LiveBeautySetDialog.Builder(context())
                    .setBeautyControlListener(mFURenderer)
                    .create()
                    .show();
        }
    }

    /**
     * 前后摄像头切换
     * @param isFront
     */
    public void changeCamera(boolean isFront){
        // true maps to 1 and false to 0, the same codes the builder used for the initial front
        // camera.
        if(mFURenderer!=null){
            if(isFront==true){
                mFURenderer.changeCameraType(1);
            }else {
                mFURenderer.changeCameraType(0);
            }
        }
    }

    /**
     * 缓存使用  直接回收
     */
    public void tempRecycle(){
        // Destroys only the renderer and leaves the panel in place. A later capture callback sees
        // null and skips its frame.
        synchronized (this) {
            if(mFURenderer != null){
                mFURenderer.onSurfaceDestroyed();
                mFURenderer = null;
            }
        }
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // The panel's listener is cleared before the renderer is destroyed, so later panel changes
        // are not sent to it.
        if(mSingleSkinView != null){
            mSingleSkinView.setOnFaceUnityControlListener(null);
        }

        synchronized (this) {
            if(mFURenderer != null){
                mFURenderer.onSurfaceDestroyed();
                mFURenderer = null;
            }
        }
    }
}
