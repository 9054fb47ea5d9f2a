/*
 * Plays gift animations one at a time in an SVGAImageView from a queue of GiftSendBean entries. A
 * gift sent several times is queued as that many references to the same bean, and the head is the
 * entry that plays or waits for its file. If the head's file is on disk and recorded as complete,
 * it is decoded and played; otherwise its download is requested from GiftDownQueue, whose
 * callbacks then play, drop or skip the head. The view's onFinished callback removes the head,
 * releases the play lock and starts the next entry shortly afterwards. setSvgaImageView must be
 * called before anything plays, and release stops playback and detaches from the download queue.
 */
package com.melrivel.gifts.widget.svga;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.StringUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.melrivel.gifts.message.GiftSendBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class GiftSvgaManager implements GiftDownQueue.GiftDownQueueCallBack,SVGACallback{

    private SVGAImageView svgaImageView;
    /**
     * The play queue, with index 0 as the current entry. Repeated sends add the same object
     * several times, so a reference check against the head matches any of its copies.
     */
    private List<GiftSendBean> animationCache;
    private SVGAParser parser;
    private WeakReference<Context> mContext;
    private Handler mHandler;
    /**
     * Set when decoding starts and cleared by onFinished or a decode error. While it is set,
     * further play calls only log, so animations do not overlap.
     */
    private boolean animationLock=false;
    private boolean isRelease;
    /**
     * True while the app is in the background. play then returns without taking the lock, and
     * setBack(false) restarts the head.
     */
    private boolean isBack = false;

    public GiftSvgaManager(Context context){
        this.isRelease = false;
        animationCache = new ArrayList<>();
        mHandler = new Handler();
        mContext = new WeakReference<>(context);
        parser = new SVGAParser(context);
        // Registering here replaces any callback GiftDownQueue already held, so only the most
        // recently built manager receives download results.
        GiftDownQueue.getInstance().setiGiftDownQueueCallBack(this);
    }

    /**
     * The view's callback drives the queue: only onFinished removes a head after it has played.
     */
    public void setSvgaImageView(SVGAImageView svgaImageView){
        this.svgaImageView = svgaImageView;
        if (this.svgaImageView!=null){
            this.svgaImageView.setCallback(this);
        }
    }

    /**
     * Only the move back to the foreground acts. After 10 ms the head, which play skipped while in
     * the background, goes through startNextAnimation again.
     */
    public void setBack(boolean isBack) {
        this.isBack = isBack;
        if (!isBack && animationCache != null && mHandler != null){
            AsyncBaseLogs.makeLog(getClass(),"回到前台，检测缓存未播放的动画播放");
            if (animationCache.size()>0){
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AsyncBaseLogs.makeLog(getClass(),"播放未播放的动画");
                        if (animationCache.size()>0){
                            GiftSendBean currentGiftBean = animationCache.get(0);
                            startNextAnimation(currentGiftBean);
                        }
                    }
                },10);
            }
        }
    }

    /**
     * Examples of the count: code "200" with showCount 3 queues 3 copies; code "100" with
     * giftCount "5" queues 5; giftCount "999+" or an empty count keeps 1; gift id "22" or a
     * non-zero showType forces 1. A code that is not a number makes parseInt throw.
     */
    public synchronized void startAnimation(GiftSendBean sendBean){
        String animationUrl = sendBean.getAnimationUrl();
        if (animationUrl == null || animationUrl.length()<=0){
            return;
        }
        int count = 1;
        if (sendBean.getCode()!=null && sendBean.getCode().length()>0){
            if (Integer.parseInt(sendBean.getCode())>=188){
                count = sendBean.getShowCount();
            }else{
                if (sendBean.getGiftCount()!=null && sendBean.getGiftCount().length()>0 && !sendBean.getGiftCount().equals("999+")){
                    count = Integer.valueOf(sendBean.getGiftCount());
                }
            }
        }else{
            if (sendBean.getGiftCount()!=null && sendBean.getGiftCount().length()>0 && !sendBean.getGiftCount().equals("999+")){
                count = Integer.valueOf(sendBean.getGiftCount());
            }
        }
        if (sendBean.getGiftId().equals("22")){
            count = 1;
        }
        if (sendBean.getShowType()!=0){
            count = 1;
        }
        for (int i=0;i<count;i++){
            animationCache.add(sendBean);
        }
        //检测缓存是否下载过当前动画
        boolean is_cache_hasGiftAnimation = startCache(sendBean,animationUrl);
        // startCache plays the bean only if it is already the head; otherwise its copies wait in
        // the queue, and a true result still skips the download.
        if (is_cache_hasGiftAnimation){
            AsyncBaseLogs.makeLog(getClass(),"开始动画","giftId:"+sendBean.getGiftId());
        }else{
            //开始下载当前动画资源文件
            downGiftAnimation(sendBean);
            AsyncBaseLogs.makeLog(getClass(),"开始下载动画","giftId:"+sendBean.getGiftId());
        }
    }

    /**
     * Unlike startAnimation, this adds nothing to the queue. It retries or advances a bean that is
     * already queued.
     */
    private synchronized void startNextAnimation(GiftSendBean sendBean){
        String animationUrl = sendBean.getAnimationUrl();
        if (animationUrl == null || animationUrl.length()<=0){
            return;
        }
        //检测缓存是否下载过当前动画
        boolean is_cache_hasGiftAnimation = startCache(sendBean,animationUrl);
        if (is_cache_hasGiftAnimation){
            AsyncBaseLogs.makeLog(getClass(),"开始动画next","giftId:"+sendBean.getGiftId());
        }else{
            //开始下载当前动画资源文件
            downGiftAnimation(sendBean);
            AsyncBaseLogs.makeLog(getClass(),"开始下载动画next","giftId:"+sendBean.getGiftId());
        }
    }

    /**
     * Plays only when the file exists, its URL is recorded as complete and the bean heads the queue.
     * A file without a record may be a partial download, so this returns false and the queued
     * download resumes it.
     */
    private boolean startCache(GiftSendBean sendBean,String animationUrl) {
        String cache_filePath = BaseApplication.getInstance().getCacheDir() + "/svga";
        String path_filePath = cache_filePath+"/"+ GiftDownUtil.getGiftName(animationUrl);
        File file = new File(path_filePath);
        if (file.exists()){
            try {
                //确认该url已记录为下载完成
                boolean isQuery = GiftDownQueue.getInstance().isHasUrlCache(sendBean.getAnimationUrl(),sendBean.getGiftId());
                if (isQuery) {
                    // Compares references, so for a bean queued behind another only the file is
                    // checked; it plays later, once it becomes the head.
                    if (animationCache.size()>0 && animationCache.get(0)==sendBean) {
                        play(sendBean,file);
                    }
                    return true;
                }
                return false;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // Reached only if play throws MalformedURLException. The file then counts as cached,
            // and no download is requested.
            return true;
        }
        return false;
    }

    //播放本地下载完成 准备播放的动画
    private synchronized void play(final GiftSendBean sendBean,final File file) throws MalformedURLException {
        if (isBack) {
            AsyncBaseLogs.makeLog(getClass(),"app处于后台-延迟解析svga");
            return;
        }
        if (!animationLock){
            animationLock=true;
            AsyncBaseLogs.makeLog(getClass(),"播放动画","giftId:"+sendBean.getGiftId());
            if (parser!=null){
                // Decoding is asynchronous, and the lock stays held until onFinished or onError,
                // so decode time counts as playing time.
                parser.decodeFromFile(file, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        // After release, the decoded animation is dropped without touching the
                        // view, which release has set to null.
                        if (!isRelease){
                            //根据view类型设置动画展示形式
                            if (sendBean.getViewType()==0) {
                                svgaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }else{
                                svgaImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                            SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                            // A head frame is replaced with an image only when both the frame key
                            // and its image are non-empty. The key names the image slot in the
                            // SVGA file that receives the image.
                            if (sendBean.getUserHeadFrame()!=null && sendBean.getUserHeadFrame().length()>0 && StringUtils.isNotEmpty(sendBean.getSendImage())) {
                                dynamicEntity.setDynamicImage(sendBean.getSendImage(),sendBean.getUserHeadFrame());
                            }
                            if (sendBean.getGirlHeadFrame()!=null && sendBean.getGirlHeadFrame().length()>0 && StringUtils.isNotEmpty(sendBean.getReceiverImage())) {
                                dynamicEntity.setDynamicImage(sendBean.getReceiverImage(),sendBean.getGirlHeadFrame());
                            }
                                svgaImageView.setVisibility(View.VISIBLE);
                                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                                svgaImageView.setImageDrawable(drawable);
                                svgaImageView.startAnimation();
                        }
                    }

                    @Override
                    public void onError() {
                        // Trace: the file is deleted, so startNextAnimation finds no file and
                        // calls addDownTask. That call sees the URL still recorded but the file
                        // gone, drops the record and downloads the file again.
                        animationLock=false;
                        if (file.exists()){
                            file.delete();
                        }
                        AsyncBaseLogs.makeLog(getClass(),"播放失败 重新下载","giftId:"+sendBean.getGiftId());
                        startNextAnimation(sendBean);
                    }
                });
            }
        }else{
            AsyncBaseLogs.makeLog(getClass(),"锁住播放动画","giftId:"+sendBean.getGiftId());
        }
    }

    //开始下载动画资源文件
    private void downGiftAnimation(GiftSendBean sendBean) {
        // The gift id is the task key, so a gift that is already downloading is not queued twice.
        // finishDownLoad and failedDownload match tasks by file name, and timeOutToTen matches
        // them by this key.
        GiftDownQueue.getInstance().addDownTask(sendBean.getGiftId(),sendBean.getAnimationUrl());
    }

    //清空播放动画资源文件
    public void release(){
        // Once this flag is set, onFinished and a completed decode do nothing, and the handler
        // call on the next line drops any delayed restart.
        isRelease = true;
        mHandler.removeCallbacksAndMessages(null);
        AsyncBaseLogs.makeLog(getClass(),"清空播放动画");
        animationCache.clear();
        parser = null;
        if (svgaImageView!=null) {
            svgaImageView.stopAnimation();
            svgaImageView.clearAnimation();
            svgaImageView = null;
        }
        GiftDownQueue.getInstance().unLisenter();
    }

    //下载完成准备播放回调
    @Override
    public void finishDownLoad(File file, Map<String, String> currentItem) {
        try {
            if (animationCache.size()>0){
                GiftSendBean sendBean = animationCache.get(0);
                String giftName = GiftDownUtil.getGiftName(sendBean.getAnimationUrl());
                if (currentItem.get(GiftDownQueue.NAME_KEY).equals(giftName)){
                    AsyncBaseLogs.makeLog(getClass(),"下载完成去播放","key:"+currentItem.get(GiftDownQueue.KEY_KEY));
                    play(sendBean,file);
                }else {
                    AsyncBaseLogs.makeLog(getClass(),"下载完成未播放","key:"+currentItem.get(GiftDownQueue.KEY_KEY));
                }
            }
        }catch (MalformedURLException e){
            e.printStackTrace();
        }
    }

    //下载失败回调
    @Override
    public void failedDownload(File file, Map<String, String> currentItem) {
        if (animationCache.size()>0){
            GiftSendBean sendBean = animationCache.get(0);
            String giftName = GiftDownUtil.getGiftName(sendBean.getAnimationUrl());
            if (currentItem.get(GiftDownQueue.NAME_KEY).equals(giftName)){
                animationCache.remove(0);
                AsyncBaseLogs.makeLog(getClass(),"播放动画失败","giftId:"+sendBean.getGiftId());
                // This runs on the download thread; a new download needs a looper thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (animationCache.size()>0){
                            startNextAnimation(animationCache.get(0));
                        }
                    }
                });
            }
        }
    }

    //下载超时移除
    @Override
    public void timeOutToTen(File file, Map<String, String> currentItem) {
        // Runs on the downloader's Handler thread. It removes only the first queued copy of the
        // timed-out gift and advances only if that copy was the head; other copies stay and
        // request the download again when they reach the head.
        if (animationCache.size()>0){
            ListIterator<GiftSendBean> iterable = animationCache.listIterator();
            while (iterable.hasNext()){
                GiftSendBean sendBean = iterable.next();
                //因为动画资源key与礼物GiftId相同
                if (sendBean.getGiftId().equals(currentItem.get(GiftDownQueue.KEY_KEY))){
                    // Right after next(), previousIndex is the index of the element just returned,
                    // so 0 means the head is being removed.
                    boolean wasHead = iterable.previousIndex()==0;
                    iterable.remove();
                    if (wasHead && animationCache.size()>0){
                        startNextAnimation(animationCache.get(0));
                    }
                    return;
                }
            }
        }
    }

    //播放完成回调
    @Override
    public void onFinished() {
        // When an animation ends, the remaining copies of the same gift play again, one after
        // another, from the local file. The 10 ms post starts the next entry outside this
        // callback.
        if (!isRelease){
            if (svgaImageView!=null) {
                svgaImageView.clearAnimation();
                svgaImageView.setImageDrawable(null);
                svgaImageView.setVisibility(View.GONE);
            }
            if (animationCache.size()>0){
                GiftSendBean sendBean = animationCache.get(0);
                AsyncBaseLogs.makeLog(getClass(),"播放动画完成","giftId:"+sendBean.getGiftId());
                animationCache.remove(0);
            }
            // The lock is released even when the queue is empty, so the next startAnimation can
            // play at once.
            animationLock = false;
            if (animationCache.size()>0){
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (animationCache.size()>0){
                            GiftSendBean giftBean = animationCache.get(0);
                            startNextAnimation(giftBean);
                        }
                    }
                },10);
            }
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onStep(int frame, double percentage) {

    }

}
