/*
 * Downloads sticker files one task at a time and records each finished URL in a stored list, so
 * that later requests can skip the network. addDownTask checks the stored record and the file in
 * cacheDir/sticker. If it still needs a download and no pending task has the same key, it queues a
 * map for that task and starts a StickerDownUtil with it. StickerDownUtil reports back through the
 * StickerDownloadListener methods with the same map. Those methods drop the task from the pending
 * list, record the URL on success, and forward the event to the single GiftDownQueueCallBack.
 */
package com.melrivel.gifts.widget.sticker;

import com.android.baselibrary.BaseApplication;
import com.melrivel.common.util.AppSPUtils;
import com.melrivel.gifts.widget.svga.GiftDownBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StickerDownQueue implements StickerDownloadListener {

    /**
     * String keys of the per-task map that StickerDownUtil carries and returns in every callback.
     * KEY_KEY holds the caller's key (StickerManager passes the gift id), NAME_KEY the file name
     * from getGiftName, and STATE_KEY is "0" when addDownTask creates the map.
     */
    public static String STATE_KEY = "state";
    public static String KEY_KEY = "key";
    public static String URL_KEY = "url";
    public static String NAME_KEY = "name";
    /**
     * Preference key under which a GiftDownBean lists the URLs whose download has finished.
     */
    private static String CACHE_KEY = "sticker_animation";
    /**
     * Pending tasks. Finish, failure and timeout remove entries from download threads, and the
     * copy-on-write list lets those removals run while startDown or addDownTask iterate.
     */
    private CopyOnWriteArrayList<Map<String, String>> cacheLists = new CopyOnWriteArrayList<>();
    /**
     * Only one callback is held, and each set replaces the previous one.
     */
    private GiftDownQueueCallBack iGiftDownQueueCallBack;
    private volatile static StickerDownQueue instance;


    private StickerDownQueue() {

    }

    /**
     * Double-checked locking; volatile on instance makes the fully built object visible to other
     * threads.
     */
    public static StickerDownQueue getInstance() {
        if (instance == null) {
            synchronized (StickerDownQueue.class) {
                if (instance == null) {
                    instance = new StickerDownQueue();
                }
            }
        }
        return instance;
    }


    public void setiGiftDownQueueCallBack(GiftDownQueueCallBack iGiftDownQueueCallBack) {
        this.iGiftDownQueueCallBack = iGiftDownQueueCallBack;
    }

    /**
     * Restarts a download only for pending entries that have a non-empty URL and a state other
     * than "0". Maps created by addDownTask start at "0" and are skipped here.
     */
    public void startDown() {
        for (Map<String, String> keyValuesMapCacheBean : cacheLists) {
            String url = keyValuesMapCacheBean.get(URL_KEY);
            if (url != null && url.length() > 0) {
                if (!keyValuesMapCacheBean.get(STATE_KEY).equals("0")) {
                    creatDownLoader(url, keyValuesMapCacheBean);
                }
            }
        }
    }

    /**
     * Each task gets its own StickerDownUtil, with its own OkHttp client and timeout. The map is
     * passed through so that the callbacks can tell which task ended. Files go to
     * cacheDir/sticker, the same path that addDownTask and StickerManager.startCache check.
     */
    private StickerDownUtil creatDownLoader(String url, Map<String, String> keyValuesMapCacheBean) {
        StickerDownUtil downUtil = new StickerDownUtil(keyValuesMapCacheBean);
        downUtil.setListener(this);
        // mSavePath: 下载文件存放目录
        downUtil.initDownload(BaseApplication.getInstance().getCacheDir() + "/sticker");
        // 开始下载
        downUtil.startDownload(url);
        return downUtil;
    }

    public void addDownTask(String key, String url) {
        // A download is skipped only when the URL is recorded and its file also exists. If the URL
        // is recorded but the file is gone, the record is dropped first so that finishDownload can
        // add it again.
        if (isHasUrlCache(url, key)) {
            String mSavePath = BaseApplication.getInstance().getCacheDir() + "/sticker";
            String filePath = mSavePath + "/" + StickerDownUtil.getGiftName(url);
            File file = new File(filePath);
            if (file.exists()) {
                // 如果有缓存则不下载
                return;
            } else {
                GiftDownBean giftDownBean = AppSPUtils.getObject(CACHE_KEY, GiftDownBean.class);
                giftDownBean.getDataList().remove(url);
                AppSPUtils.putObject(CACHE_KEY, giftDownBean);
            }
        }
        // Tasks are matched by key, not URL: a second request with the same key while the first is
        // pending is ignored, even when its URL differs.
        boolean isSame = false;
        for (Map keyValuesMapCacheBean : cacheLists) {
            if (keyValuesMapCacheBean.get(KEY_KEY).equals(key)) {
                isSame = true;
                break;
            }
        }

        if (!isSame) {
            String giftName = StickerDownUtil.getGiftName(url);
            Map<String, String> keyValuesMapCacheBean = new HashMap<>();
            keyValuesMapCacheBean.put(KEY_KEY, key);
            keyValuesMapCacheBean.put(URL_KEY, url);
            keyValuesMapCacheBean.put(NAME_KEY, giftName);
            keyValuesMapCacheBean.put(STATE_KEY, "0");
            cacheLists.add(keyValuesMapCacheBean);
            creatDownLoader(url, keyValuesMapCacheBean);
        }
    }

    /**
     * Synchronized because it reads, changes and writes back the stored list, and finishDownload
     * may run on several download threads at once. The first call creates the bean.
     */
    public synchronized void addUrlCache(String url, String type) {
        if (AppSPUtils.getObject(CACHE_KEY, GiftDownBean.class) != null) {
            GiftDownBean giftDownBean = AppSPUtils.getObject(CACHE_KEY, GiftDownBean.class);
            giftDownBean.getDataList().add(url);
            AppSPUtils.putObject(CACHE_KEY, giftDownBean);
        } else {
            GiftDownBean giftDownBean = new GiftDownBean();
            List<String> giftDownBeanList = new ArrayList<>();
            giftDownBeanList.add(url);
            giftDownBean.setDataList(giftDownBeanList);
            AppSPUtils.putObject(CACHE_KEY, giftDownBean);
        }
    }

    /**
     * Returns false when no list has been stored yet.
     */
    public boolean isHasUrlCache(String url, String type) {
        if (AppSPUtils.getObject(CACHE_KEY, GiftDownBean.class) != null) {
            return AppSPUtils.getObject(CACHE_KEY, GiftDownBean.class).getDataList().contains(url);
        }
        return false;
    }

    /**
     * Clears only the record; files stay on disk. A later addDownTask then starts a download
     * again, and StickerDownUtil resumes from the file's length, which ends as a finish if the
     * server answers 416.
     */
    public static void clearCache() {
        AppSPUtils.remove(CACHE_KEY);
    }

    @Override
    public void startDownload() {

    }

    @Override
    public void downloadProgress(long process) {

    }

    @Override
    public void finishDownload(File file, Map<String, String> keyValuesMapCacheBean) {
        // The URL is recorded before the callback runs, so a startAnimation that the callback
        // leads to finds it recorded.
        addUrlCache(keyValuesMapCacheBean.get(URL_KEY), keyValuesMapCacheBean.get(KEY_KEY));
        cacheLists.remove(keyValuesMapCacheBean);
        if (iGiftDownQueueCallBack != null) {
            iGiftDownQueueCallBack.finishDownLoad(file, keyValuesMapCacheBean);
        }

    }

    private synchronized void remove(Map<String, String> keyValuesMapCacheBean) {
        cacheLists.remove(keyValuesMapCacheBean);
    }

    @Override
    public void failedDownload(File file, Map<String, String> keyValuesMapCacheBean) {
        // A failure or timeout drops the task without recording the URL, so a later addDownTask
        // for the same key starts a fresh download.
        removeItem(keyValuesMapCacheBean);
        if (iGiftDownQueueCallBack != null) {
            iGiftDownQueueCallBack.failedDownload(file, keyValuesMapCacheBean);
        }
    }

    @Override
    public void timeOutToTenMinis(File file, Map<String, String> keyValuesMapCacheBean) {
        removeItem(keyValuesMapCacheBean);
        if (iGiftDownQueueCallBack != null) {
            iGiftDownQueueCallBack.timeOutToTen(file, keyValuesMapCacheBean);
        }
    }

    private void removeItem(Map<String, String> keyValuesMapCacheBean) {
        cacheLists.remove(keyValuesMapCacheBean);
    }

    public void unLisenter() {
        iGiftDownQueueCallBack = null;
    }

    @Override
    public void pauseDownload() {

    }

    public interface GiftDownQueueCallBack {

        void failedDownload(File file, Map<String, String> curretItem);

        void finishDownLoad(File file, Map<String, String> curretItem);

        void timeOutToTen(File file, Map<String, String> curretItem);

    }
}
