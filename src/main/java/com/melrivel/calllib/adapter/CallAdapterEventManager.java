/*
 * Singleton holding one Agora and one TRTC media engine plus an Agora RTM and a Tencent IM
 * signalling client, and routing callers to the pair chosen by the platform numbers in the shared
 * CallAdapterContext (0 is Agora, other values Tencent). Callers set platforms, then call initIM
 * and createEngine, which store the listeners later reused when getAdapterEngine rebuilds an
 * engine. The context's destroying flag gates Agora teardown so synchronous and background paths
 * do not start a second one while it is set. Video frame hooks go to the preprocessing object for
 * Agora or a custom capture for TRTC.
 */
package com.melrivel.calllib.adapter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.FileUtils;
import com.faceunity.beautycontrolview.FURenderer;
import com.tencent.trtc.TRTCCloudDef;
import com.melrivel.calllib.adapter.context.CallAdapterContext;
import com.melrivel.calllib.adapter.iengine.ICallAdapterEngine;
import com.melrivel.calllib.adapter.iengine.ICallEngineAdapterListener;
import com.melrivel.calllib.adapter.iengine.agora.AgoraEngineManager;
import com.melrivel.calllib.adapter.iengine.tencent.TRTCEngineManager;
import com.melrivel.calllib.adapter.iim.ICallAdapterIM;
import com.melrivel.calllib.adapter.iim.ICallImAdapterListener;
import com.melrivel.calllib.adapter.iim.rtm.AgoraRTMManager;
import com.melrivel.calllib.adapter.iim.tim.TencentIMManager;
import com.melrivel.calllib.bussiness.listener.IVideoFrameListener;
import com.melrivel.calllib.preprocessing.VideoPreProcessing;

/*****
 *
 * 音视频引擎与信令的适配管理（声网 / 腾讯）
 *
 * ****/
public class CallAdapterEventManager {
    private static final String AGORA_APP_ID = "YOUR_AGORA_APP_ID";
    private static final String TRTC_SDK_APP_ID = "YOUR_TRTC_SDK_APP_ID";
    /**
     * Set once by getInstance and never cleared in this class.
     */
    private static CallAdapterEventManager instance;
    /**
     * Passed to both IM clients through bindWorkContext and read throughout for the selected
     * platforms and the destroying flag that gates Agora teardown.
     */
    private CallAdapterContext adapterContext = new CallAdapterContext();
    private ICallAdapterEngine iAgoraEngine;  //声网的引擎
    private ICallAdapterEngine iTencentEngine; //腾讯的引擎
    /**
     * Created on first use by getMainHandler; its only use here is dropping pending messages when
     * the TRTC preview is unregistered.
     */
    private Handler mainHandler;
    private ICallAdapterIM iCallAgoraIM;
    private ICallAdapterIM iCallTencentIM;
    private VideoPreProcessing mVideoPreProcessing;
    /**
     * Saved by createEngine and reused whenever updateMediaPlatform or getAdapterEngine has to
     * build an engine again; null until createEngine runs.
     */
    private ICallEngineAdapterListener iCallEngineAdapterListener;
    private ICallImAdapterListener iCallImAdapterListener;
    /**
     * The Handler binds to the main Looper, so the first call may come from any thread.
     */
    private Handler getMainHandler(){
        if(mainHandler==null){
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public CallAdapterContext getAdapterContext() {
        return adapterContext;
    }

    /**
     * The class lock is taken on every call, not just the first, so concurrent first calls still
     * produce a single instance.
     */
    public static CallAdapterEventManager getInstance(){
        synchronized (CallAdapterEventManager.class){
            if(instance==null){
                instance = new CallAdapterEventManager();
            }
        }
        return instance;
    }
    private CallAdapterEventManager() {
    }

    /**
     * Moving to platform 1 first tears down a live Agora engine on this thread when Agora was
     * active, then builds TRTC only if no static TRTC instance exists; moving to any other value
     * destroys TRTC if it was active. Agora is not built here; getAdapterEngine builds it on the
     * next request.
     */
    public void updateMediaPlatform(int platform){
        if(platform == 1){
            if (getAdapterContext().getMediaPlatForm() == 0) {
                syncClearAgora();
            }
            if(TRTCEngineManager.sInstance==null){
                createTencentEngine(iCallEngineAdapterListener);
            }
        }else{
            if(getAdapterContext().getMediaPlatForm() == 1){
                if (iTencentEngine != null) {
                    iTencentEngine.destroy();
                    iTencentEngine = null;
                }
            }
        }
        // Stored only after the checks above, which must compare against the platform active
        // before this call; for example a switch from 0 to 1 clears Agora only because the old
        // value is still 0 there.
        getAdapterContext().setMediaPlatForm(platform);
        if(platform==0){
            AsyncBaseLogs.makeLog(getClass(),"当前媒体-声网");
        }else {
            AsyncBaseLogs.makeLog(getClass(),"当前媒体-腾讯");
        }
    }

    /**
     * Only records the choice; both IM clients stay alive and getAdapterIM reads this value on
     * every call, so a switch takes effect at once.
     */
    public void updateIMPlatform(int platform){
        adapterContext.setImPlatForm(platform);
        if(platform==0){
            AsyncBaseLogs.makeLog(getClass(),"当前信令-声网");
        }else {
            AsyncBaseLogs.makeLog(getClass(),"当前信令-腾讯");
        }
    }

    public void initIM(ICallImAdapterListener iCallImAdapterListener){
        this.iCallImAdapterListener = iCallImAdapterListener;
        // Agora RTM setup is guarded so a failure there is only logged and Tencent IM below is
        // still created; the Agora field may then be null or only partly set up.
        try {
            iCallAgoraIM = new AgoraRTMManager().bindWorkContext(adapterContext);
            iCallAgoraIM.init();
            iCallAgoraIM.setAdapterIMListener(iCallImAdapterListener);
            String filePath= FileUtils.createMkdirsAndFiles("/呼呼极速版agoraLog","rtm_log.txt");
            // The log file is set only when the directory and file could be created.
            if (filePath!=null){
                iCallAgoraIM.setLogFile(filePath);
            }
        }catch (Exception e){
            Log.e("sleep",Log.getStackTraceString(e));
        }
        iCallTencentIM = new TencentIMManager().bindWorkContext(adapterContext);
        iCallTencentIM.init();
        iCallTencentIM.setAdapterIMListener(iCallImAdapterListener);
    }
    public ICallAdapterIM getAgoraIM(){
        return iCallAgoraIM;
    }
    public ICallAdapterIM getTencentIM(){
        return iCallTencentIM;
    }
    /**
     * Chooses by the IM platform at call time: 0 gives the Agora client, any other value the
     * Tencent one; both are null before initIM.
     */
    public ICallAdapterIM getAdapterIM() {
        if(adapterContext.getImPlatForm()==0){
            return iCallAgoraIM;
        }else{
            return iCallTencentIM;
        }
    }

    /***
     * 创建引擎
     * ***/
    public ICallAdapterEngine createEngine(ICallEngineAdapterListener iCallEngineAdapterListener){
        this.iCallEngineAdapterListener = iCallEngineAdapterListener;
        // The helpers reuse an existing wrapper object but still call create on it every time.
        if(adapterContext.getMediaPlatForm()==0){
            return  createAgoraEngine(iCallEngineAdapterListener);
        }else{
            return createTencentEngine(iCallEngineAdapterListener);
        }
    }

    private ICallAdapterEngine createTencentEngine(ICallEngineAdapterListener iCallEngineAdapterListener) {
        if(iTencentEngine ==null)
            iTencentEngine = new TRTCEngineManager();
        iTencentEngine.create(BaseApplication.getInstance(), TRTC_SDK_APP_ID,iCallEngineAdapterListener);
        String filePath= FileUtils.createMkdirsAndFiles("/呼呼极速版agoraLog","trtc_log.txt");
        if (filePath!=null){
            iTencentEngine.setLogFile(filePath);
        }
        return iTencentEngine;
    }

    private ICallAdapterEngine createAgoraEngine(ICallEngineAdapterListener iCallEngineAdapterListener) {
        if (iAgoraEngine == null)
            iAgoraEngine = new AgoraEngineManager();
        iAgoraEngine.create(BaseApplication.getInstance(), AGORA_APP_ID, iCallEngineAdapterListener);
        // Clearing the flag lets the teardown methods, which skip work while it is set, act on
        // this newly created engine.
        adapterContext.setDestroying(false);
        String filePath= FileUtils.createMkdirsAndFiles("/呼呼极速版agoraLog","agora_log.txt");
        if (filePath!=null){
            iAgoraEngine.setLogFile(filePath);
        }
        return iAgoraEngine;
    }

    /***
     * 获取引擎
     * ****/
    public ICallAdapterEngine getAdapterEngine() {
        // For Agora, a null underlying RTC engine triggers a fresh create with the saved listener,
        // so this getter is also the point where engines are rebuilt; for TRTC the decision rests
        // on TRTCEngineManager's static instance rather than on the field.
        if(adapterContext.getMediaPlatForm()==0){
            if(iAgoraEngine ==null)
                iAgoraEngine = new AgoraEngineManager();
            if (iAgoraEngine.getRtcEngine() == null) {//再次创建机制
                AsyncBaseLogs.makeLog(getClass(), "再次agora创建引擎");
                iAgoraEngine.create(BaseApplication.getInstance(), AGORA_APP_ID, iCallEngineAdapterListener);
                String filePath= FileUtils.createMkdirsAndFiles("/呼呼极速版agoraLog","agora_log.txt");
                if (filePath!=null){
                    iAgoraEngine.setLogFile(filePath);
                }
                adapterContext.setDestroying(false);
            }
            return iAgoraEngine;
        }else{
            if(TRTCEngineManager.sInstance==null) {
                AsyncBaseLogs.makeLog(getClass(),"再次创建trtc引擎");
                if (iTencentEngine == null)
                    iTencentEngine = new TRTCEngineManager();
                iTencentEngine.create(BaseApplication.getInstance(), TRTC_SDK_APP_ID,iCallEngineAdapterListener);
                String filePath= FileUtils.createMkdirsAndFiles("/呼呼极速版agoraLog","trtc_log.txt");
                if (filePath!=null){
                    iTencentEngine.setLogFile(filePath);
                }
            }
            return iTencentEngine;
        }
    }

    /**
     * Built on first use and shared by register, unregister and isSnapshot, so all Agora frame
     * hooks act on one object.
     */
    private VideoPreProcessing getVideoPreProcessing(){
        if(mVideoPreProcessing==null)
            mVideoPreProcessing= new VideoPreProcessing();
        return mVideoPreProcessing;
    }

    /***
     * 注册视频对象观察者
     * @param iVideoFrameListener 回调
     * ***/
    public boolean registerPreViewVideoFrameListener(IVideoFrameListener iVideoFrameListener, FURenderer renderer){
        // With Agora the listener goes to the shared preprocessing object and the result is true;
        // otherwise frames are routed to the renderer through a TRTC custom capture, registered
        // only when a TRTC engine exists, and the result is false.
        if(adapterContext.getMediaPlatForm()==0){
            getVideoPreProcessing().registerVideoFrameObserver(iVideoFrameListener);
            return true;
        }else{
            if(iTencentEngine!=null) {
                iTencentEngine.registerCustomCapture(new IVideoFrameListener() {
                    @Override
                    public void onCaptureVideoFrame(int rotation, TRTCCloudDef.TRTCVideoFrame trtcVideoFrame) {
                        // The renderer may be null, so each callback checks it; here the frame's
                        // own data array is passed as both input and output buffer.
                        if (renderer != null) {
                            renderer.onDrawFrameSingleInput(trtcVideoFrame.data, trtcVideoFrame.width, trtcVideoFrame.height, 2,trtcVideoFrame.data,trtcVideoFrame.width, trtcVideoFrame.height,trtcVideoFrame.rotation,0);
                        }
                    }

                    @Override
                    public void onProcessVideoFrame(TRTCCloudDef.TRTCVideoFrame srcFrame, TRTCCloudDef.TRTCVideoFrame dstFrame) {
                        if (renderer != null) {
                            // Reads the source frame and writes into the destination frame's
                            // buffer, using the destination rotation.
                            renderer.onDrawFrameSingleInput(srcFrame.data, srcFrame.width, srcFrame.height, 2,dstFrame.data, dstFrame.width, dstFrame.height, dstFrame.rotation,0);
                        }
                    }

                    @Override
                    public void onCaptureVideoFrame(byte[] data, byte[] data1, byte[] data2, int yStride, int uStride, int vStride, int width, int height, int rotation) {

                    }

                    @Override
                    public void onRenderVideoFrame(int format, int width, int height, int bufferType, int yStride, int uStride, int vStride, int rotation, int trackedUserId, long userData, byte[] renderData) {

                    }

                    @Override
                    public void onGLContextCreated() {
                        // The GL context lifecycle is forwarded so the renderer's surface state
                        // follows the capture context that the engine creates and destroys.
                        if (renderer != null) {
                            renderer.onSurfaceCreated(false);
                        }
                    }

                    @Override
                    public void onGLContextDestory() {
                        if (renderer != null) {
                            renderer.onSurfaceDestroyed();
                        }
                    }
                });
            }
        }
        return false;
    }

    /****
     * 注销回调
     * *****/
    public synchronized void unregisterPreViewVideoFrameObserver(){
        if(adapterContext.getMediaPlatForm()==0){
            getVideoPreProcessing().unRegisterVideoFrameObserver();
        }else {
            // A null token makes the Handler drop every pending callback and message it holds.
            getMainHandler().removeCallbacksAndMessages(null);
            if(iTencentEngine!=null){
                iTencentEngine.stopPreview();
                iTencentEngine.unRegisterCustomCapture();
            }
        }
    }

    /****
     * 是否正在处理
     * @param  shot 是否正在处理中
     * *****/
    public synchronized void isSnapshot(boolean shot){
        // Only the Agora preprocessing path tracks the flag; with TRTC the call has no effect.
        if(adapterContext.getMediaPlatForm()==0){
            getVideoPreProcessing().setShot(shot);
        }
    }

    /******
     * 离开所有频道
     * **/
    public void leaveAllChannel(boolean isDeleteAll,boolean isSync) {
        // getAdapterEngine can build an engine when none is live, so this step may create one
        // before leaving; the IM channel is left regardless.
        if(getAdapterEngine()!=null)
            getAdapterEngine().leaveChannel();
        getAdapterIM().leaveChannel(isDeleteAll,isSync);
    }

    /****
     * 同步销毁
     * ****/
    private void syncClearAgora() {
        // Runs the teardown on the calling thread with the destroying flag set around it, so the
        // asynchronous methods skip starting their own meanwhile; nothing happens when no RTC
        // engine exists or a teardown is already flagged.
        if (iAgoraEngine != null && iAgoraEngine.getRtcEngine() != null && !adapterContext.isDestroying()) {
                AsyncBaseLogs.makeLog(getClass(), "同步引擎销毁开始start2");
                adapterContext.setDestroying(true);
                unregisterPreViewVideoFrameObserver();
                iAgoraEngine.destroy();
                adapterContext.setDestroying(false);
                AsyncBaseLogs.makeLog(getClass(), "同步引擎销毁成功start2");
        }
    }

    /****
     * 尝试异步销毁
     * ****/
    public void asynAgoraOnDestroy() {
        // Agora teardown moves to a new thread; the flag is set before the thread starts, so a
        // repeated call arriving before it finishes does nothing for Agora.
        if (iAgoraEngine != null && iAgoraEngine.getRtcEngine() != null) {//在不是正在销毁的状态下
            if (!adapterContext.isDestroying()) {
                AsyncBaseLogs.makeLog(getClass(), "异步引擎开始start");
                adapterContext.setDestroying(true);
                Thread thread = new Thread(new DestroyAgoraRunnable());
                thread.start();
            }
        }
        // TRTC, unlike Agora, is destroyed synchronously and its field cleared, so the next create
        // builds a new wrapper.
        if(iTencentEngine!=null){
            AsyncBaseLogs.makeLog(getClass(), "腾讯引擎释放");
            iTencentEngine.destroy();
            iTencentEngine = null;
        }
    }
    /****
     * 尝试异步销毁
     * ****/
    public void asyncClearAgora() {
        // Like asynAgoraOnDestroy, this checks isDestroying before starting a destroy
        // thread.
        if (iAgoraEngine != null && iAgoraEngine.getRtcEngine() != null && !adapterContext.isDestroying()) {
                AsyncBaseLogs.makeLog(getClass(), "异步引擎销毁开始start");
                adapterContext.setDestroying(true);
                Thread thread = new Thread(new DestroyAgoraRunnable());
                thread.start();
        }
        if(iTencentEngine!=null){
            AsyncBaseLogs.makeLog(getClass(), "腾讯引擎释放");
            iTencentEngine.destroy();
            iTencentEngine = null;
        }
    }

    /*********
     *  同步释放
     *  声网引擎只重置销毁状态，腾讯引擎被销毁
     *  ********/
    public void syncAgoraOnDestroyByMatch() {
        if (iAgoraEngine != null && iAgoraEngine.getRtcEngine() != null) {//在不是正在销毁的状态下
            if (!adapterContext.isDestroying()) {
                AsyncBaseLogs.makeLog(getClass(), "同步引擎开始start1");
                adapterContext.setDestroying(false);
                AsyncBaseLogs.makeLog(getClass(), "同步引擎释放成功1");
            }
        }
        // Only TRTC is released here; the Agora engine is left in place.
        if(iTencentEngine!=null){
            AsyncBaseLogs.makeLog(getClass(), "腾讯引擎释放");
            iTencentEngine.destroy();
            iTencentEngine = null;
        }
    }
    /****
     * 异步回收 agora
     * ****/
    private class DestroyAgoraRunnable implements Runnable{
        @Override
        public void run() {
            // The engine is checked again on the worker thread because it may have changed since
            // the thread was started.
            if (iAgoraEngine != null && iAgoraEngine.getRtcEngine() != null) {
                AsyncBaseLogs.makeLog(getClass(), "异步引擎开始销毁");
                unregisterPreViewVideoFrameObserver();
                iAgoraEngine.destroy();
                AsyncBaseLogs.makeLog(getClass(), "异步引擎销毁成功");
            }
            // Cleared even when nothing was destroyed, so a skipped run does not leave later
            // teardown calls blocked.
            adapterContext.setDestroying(false);
        }
    }

}
