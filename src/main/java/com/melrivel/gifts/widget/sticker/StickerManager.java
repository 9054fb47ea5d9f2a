/*
 * Plays gift stickers on a FURenderer one at a time from a queue. startAnimation finds the gift's
 * sticker URL (from a stored gift list if needed), adds one queue entry per play, and plays the
 * head when its file is downloaded and recorded; otherwise it asks StickerDownQueue to download
 * it. play holds animationLock, sets the sticker and posts a runnable that later drops the head
 * and starts the next entry. The download callbacks play, drop or skip entries by matching the
 * finished task to queued gifts. release stops pending runnables, empties the queue and detaches
 * from the download queue.
 */
package com.melrivel.gifts.widget.sticker;

import android.content.Context;
import android.os.Handler;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.faceunity.beautycontrolview.FURenderer;
import com.faceunity.beautycontrolview.entity.Sticker;
import com.melrivel.common.util.AppSPUtils;
import com.melrivel.gifts.message.GiftSendBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class StickerManager implements StickerDownQueue.GiftDownQueueCallBack {
    /**
     * The queue: index 0 is the gift now playing or waiting for its file. A play count adds the
     * same object several times. It is touched by handler runnables and directly by the download
     * callbacks.
     */
    private List<GiftSendBean> animationCache = new ArrayList<>();
    private FURenderer fuRenderer;
    private Handler mHandler = new Handler();
    /**
     * Set by play and cleared only by play's delayed runnables. While it is set, further play
     * calls are logged and dropped.
     */
    private boolean animationLock = false;
    /**
     * The last gift whose stickerSs is -1. The timed runnable in play starts it again whenever the
     * queue runs empty.
     */
    private GiftSendBean rePlayGift;
    private WeakReference<Context> mContext;
    private boolean isRelease = false;
    /**
     * Chooses the stored gift list used to look up a missing URL: 0 reads "SP_MATCH_GIFT_OBJECT"
     * and any other value reads "sp_gift_object". Runnables and callbacks pass this saved value
     * on.
     */
    private int gift_type = 0;

    public StickerManager(Context context) {
        mContext = new WeakReference<>(context);
        // Becomes the download queue's only callback, replacing any manager registered earlier.
        StickerDownQueue.getInstance().setiGiftDownQueueCallBack(this);
    }


    /**
     * With isPutCache true the gift is queued; runnables and callbacks pass false to start the
     * current head without adding it again. It returns without effect for a null gift or when no
     * sticker URL can be found.
     */
    public synchronized void startAnimation(GiftSendBean gift, FURenderer fuRenderer, int gift_type, boolean isPutCache) {
        if (gift == null) {
            return;
        }
        if (gift.getStickerDataUrl() == null) {
            // The type is saved even if the lookup below fails.
            this.gift_type = gift_type;
            GiftBean giftBeanCache;
            if (gift_type == 0) {
                giftBeanCache = AppSPUtils.getObject("SP_MATCH_GIFT_OBJECT", GiftBean.class);
            } else {
                giftBeanCache = AppSPUtils.getObject("sp_gift_object", GiftBean.class);
            }
            if (giftBeanCache != null && giftBeanCache.getData() != null) {
                AsyncBaseLogs.makeLog(getClass(), "检查本地贴纸数据");
                for (int j = 0; j < giftBeanCache.getData().size(); j++) {
                    AsyncBaseLogs.makeLog(getClass(), "send:" + gift.getGiftId() + "====" + giftBeanCache.getData().get(j).getId());
                    // Gift ids are compared as strings, using the stored numeric id plus "". A
                    // match copies the three sticker fields onto the gift, so later calls for the
                    // same object skip this lookup.
                    if (gift.getGiftId().equals(giftBeanCache.getData().get(j).getId() + "")) {
                        AsyncBaseLogs.makeLog(getClass(), "setStickerDataUrl:" + giftBeanCache.getData().get(j).getStickerDataUrl()
                                + "====setStickerImgUrl:" + giftBeanCache.getData().get(j).getStickerImgUrl()
                                + "===setStickerSs:" + giftBeanCache.getData().get(j).getStickerSs()
                        );

                        gift.setStickerDataUrl(giftBeanCache.getData().get(j).getStickerDataUrl());
                        gift.setStickerImgUrl(giftBeanCache.getData().get(j).getStickerImgUrl());
                        gift.setStickerSs(giftBeanCache.getData().get(j).getStickerSs());
                        break;
                    }
                }
                if (gift.getStickerDataUrl() == null) {
                    AsyncBaseLogs.makeLog(getClass(), "本地礼物缓存不存在贴纸");
                    return;
                }
            } else {
                return;
            }
        }
        this.fuRenderer = fuRenderer;
        String giftGifUrl = gift.getStickerDataUrl();
        if (giftGifUrl != null && giftGifUrl.length() > 0) {
            // Play count: a code of 188 or more uses showCount; otherwise giftCount is used unless
            // it is "999+", which keeps 1. For example, code "120" with giftCount "3" gives 3, and
            // code "200" with showCount 2 gives 2. A non-numeric code makes parseInt throw
            // NumberFormatException.
            int playCount = 1;
            if (gift.getCode() != null && gift.getCode().length() > 0) {
                if (Integer.parseInt(gift.getCode()) >= 188) {
                    playCount = gift.getShowCount();
                } else {
                    if (gift.getGiftCount() != null && gift.getGiftCount().length() > 0 && !gift.getGiftCount().equals("999+")) {
                        playCount = Integer.valueOf(gift.getGiftCount());
                    }
                }
            } else {
                if (gift.getGiftCount() != null && gift.getGiftCount().length() > 0 && !gift.getGiftCount().equals("999+")) {
                    playCount = Integer.valueOf(gift.getGiftCount());
                }
            }
            if (isPutCache) {
                // A looping gift (-1) is queued once whatever its count.
                if (gift.getStickerSs() == -1) {
                    //下载存进去只要也播放一次
                    animationCache.add(gift);
                } else {
                    for (int i = 0; i < playCount; i++) {
                        animationCache.add(gift);
                    }
                }

            }
            // True means the file and its record exist, so the gift was played now as head or
            // waits its turn. False starts a download, and finishDownLoad plays the gift once its
            // file arrives.
            if (startCache(gift, giftGifUrl)) {
                AsyncBaseLogs.makeLog(getClass(), "开始播放贴纸动画", "giftId:" + gift.getGiftId());
            } else {
                downStickerAnimation(gift);
                AsyncBaseLogs.makeLog(getClass(), "开始下载贴纸动画", "giftId:" + gift.getGiftId());
            }
        }
    }

    private boolean startCache(GiftSendBean gift, String giftGifUrl) {
        String mSavePath = BaseApplication.getInstance().getCacheDir() + "/sticker";
        String filePath = mSavePath + "/" + StickerDownUtil.getGiftName(giftGifUrl);
        File file = new File(filePath);
        // A file on disk whose URL is not recorded still returns false, so a download starts;
        // StickerDownUtil then resumes from the file's length.
        if (file.exists()) {
            try {
                if (StickerDownQueue.getInstance().isHasUrlCache(gift.getStickerDataUrl(), gift.getGiftId())) {
                    // Only the head plays, or the looping gift when the queue is empty.
                    if (animationCache.isEmpty() || animationCache.get(0) == gift) {
                        play(gift, file);
                    }
                    return true;
                }
                return false;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Returning true here keeps a download from starting.
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronized on this object, like startAnimation, so the lock check and set cannot
     * interleave between the two methods.
     */
    private synchronized void play(GiftSendBean giftSendBean, File file) throws MalformedURLException {
        if (!animationLock) {
            animationLock = true;
            AsyncBaseLogs.makeLog(getClass(), "播放动画贴纸", "giftId:" + giftSendBean.getGiftId() + "--" + giftSendBean.getStickerSs());
            Sticker bean = new Sticker(1, file.getAbsolutePath(), "");

            if (fuRenderer != null) {
                fuRenderer.setSticker(bean);
            }
            // A positive stickerSs is a duration in seconds, e.g. 5 gives 5000 ms. The runnable
            // then drops the head, stops the sticker and starts the next queued gift, or the
            // looping rePlayGift if the queue is empty. Any other value but -1 runs it at once.
            if (giftSendBean.getStickerSs() != -1) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isRelease) {
                            //如果不移除就一直是只播放第一个礼物
                            if (animationCache.size() > 0) {
                                GiftSendBean remove = animationCache.get(0);
                                animationCache.remove(0);
                                AsyncBaseLogs.makeLog(getClass(), "播放贴纸动画完成", "giftId:" + remove.getGiftId() + "---" + animationCache.size());
                                // stopSticker is called only when the queue had an entry to drop.
                                fuRenderer.stopSticker();
                            }
                            animationLock = false;
                            if (animationCache.size() > 0) {
                                GiftSendBean giftSendBean = animationCache.get(0);
                                startAnimation(giftSendBean, fuRenderer, gift_type, false);
                            } else {
                                if (rePlayGift != null) {
                                    startAnimation(rePlayGift, fuRenderer, gift_type, false);
                                }
                            }
                        }
                    }
                }, Math.max(0, giftSendBean.getStickerSs()) * 1000);
            } else if (giftSendBean.getStickerSs() == -1) {
                //循环播放，可随时中断
                this.rePlayGift = giftSendBean;
                // After 1 s the head is dropped and the lock released, but the sticker is not
                // stopped. The loop therefore stays on the renderer until the next gift's
                // setSticker replaces it, and that gift's timed runnable later restarts
                // rePlayGift.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isRelease) {
                            //如果不移除就一直是只播放第一个礼物
                            if (animationCache.size() > 0) {
                                GiftSendBean remove = animationCache.get(0);
                                AsyncBaseLogs.makeLog(getClass(), "播放贴纸动画完成", "giftId:" + remove.getGiftId());
                                animationCache.remove(0);

                            }
                            animationLock = false;

                            if (animationCache.size() > 0 && animationCache.size() > 0) {
                                GiftSendBean giftSendBean = animationCache.get(0);
                                startAnimation(giftSendBean, fuRenderer, gift_type, false);
                            }
                        }

                    }
                }, 1000);
            }
        } else {
            AsyncBaseLogs.makeLog(getClass(), "锁住播放动画", "giftId:" + giftSendBean.getGiftId());
        }
    }


    /**
     * The task is keyed by gift id, so while one is pending, the download queue ignores more
     * requests for the same gift.
     */
    private void downStickerAnimation(GiftSendBean gift) {
        StickerDownQueue.getInstance().addDownTask(gift.getGiftId(), gift.getStickerDataUrl());
    }

    /**
     * removeCallbacksAndMessages(null) drops every runnable still pending on this handler, and
     * isRelease stops any that the handler is already running. unLisenter clears the download
     * queue's callback, so downloads still in flight no longer reach this manager.
     */
    public void release() {
        isRelease = true;
        mHandler.removeCallbacksAndMessages(null);
        AsyncBaseLogs.makeLog(getClass(), "清空贴纸动画");
        animationCache.clear();
        StickerDownQueue.getInstance().unLisenter();
    }


    @Override
    public void finishDownLoad(File file, Map<String, String> curretItem) {
        // Called on a download thread; posting moves play and the queue access onto the handler's
        // thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (animationCache.size() > 0) {
                        GiftSendBean giftSendBean = animationCache.get(0);
                        String giftName = StickerDownUtil.getGiftName(giftSendBean.getStickerDataUrl());
                        // Plays only when the finished file is the head's. If the head is
                        // "snow.zip" and "rain.zip" finishes, nothing plays; rain's entries wait
                        // until one becomes head, and then startCache finds both its file and its
                        // record.
                        if (curretItem.get(StickerDownQueue.NAME_KEY).equals(giftName)) {
                            AsyncBaseLogs.makeLog(getClass(), "下载贴纸完成去播放", "key:" + curretItem.get(StickerDownQueue.KEY_KEY));
                            // If another sticker still holds animationLock, play drops this call.
                            play(giftSendBean, file);
                        } else {
                            AsyncBaseLogs.makeLog(getClass(), "下载贴纸完成未播放", "key:" + curretItem.get(StickerDownQueue.KEY_KEY));
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void failedDownload(File file, Map<String, String> curretItem) {
        // Runs on the caller's thread. The head is removed only when its file name matches the
        // failed task; the next queued gift then starts on the handler thread.
        if (animationCache.size() > 0) {
            GiftSendBean giftSendBean = animationCache.get(0);
            String giftName = StickerDownUtil.getGiftName(giftSendBean.getStickerDataUrl());
            // Later copies of the same gift stay queued. When one of them becomes head, startCache
            // misses and a new download is requested.
            if (curretItem.get(StickerDownQueue.NAME_KEY).equals(giftName)) {
                GiftSendBean remove = animationCache.remove(0);
                AsyncBaseLogs.makeLog(getClass(), "播放贴纸动画失败", "giftId:" + remove.getGiftId());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isRelease && animationCache.size() > 0) {
                            startAnimation(animationCache.get(0), fuRenderer, gift_type, false);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void timeOutToTen(File file, Map<String, String> curretItem) {
        // Removes the first queued entry whose gift id equals the task key, whether or not it is
        // the head. Later copies of that gift stay queued.
        if (animationCache.size() > 0) {
            for (ListIterator<GiftSendBean> iterator = animationCache.listIterator(); iterator.hasNext(); ) {
                GiftSendBean next = iterator.next();
                if (next.getGiftId().equals(curretItem.get(StickerDownQueue.KEY_KEY))) {
                    // Read before removing, because the removal moves the cursor back and
                    // previousIndex drops by one (0 becomes -1).
                    boolean wasHead = iterator.previousIndex() == 0;
                    iterator.remove();
                    // Only a removed head starts the next entry. If another gift is the head, it
                    // keeps playing.
                    if (wasHead && animationCache.size() > 0) {
                        startAnimation(animationCache.get(0), fuRenderer, gift_type, false);
                    }
                    break;
                }
            }
        }
    }
}
