/*
 * Keeps one process-wide queue of gift animation downloads and records finished URLs in app
 * preferences under CACHE_KEY. Each task is a string map holding a key, URL, file name and state.
 * addDownTask drops a stale record whose file is gone and skips a key that is already queued;
 * otherwise it queues the task and starts a GiftDownUtil that writes into the cache directory's
 * "svga" folder. The downloader reports back through the GiftDownloadListener methods here. A
 * finish records the URL and dequeues the task, while a failure or timeout only dequeues it, and
 * each is passed on to the single registered GiftDownQueueCallBack.
 */
package com.melrivel.gifts.widget.svga;

import com.android.baselibrary.BaseApplication;
import com.melrivel.common.util.AppSPUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GiftDownQueue implements GiftDownloadListener {

    private static String CACHE_KEY = "gift_animation";
    public static String KEY_KEY = "key";//礼物资源的key
    public static String URL_KEY = "url";//礼物下载链接
    public static String NAME_KEY = "name";//礼物文件名
    public static String STATE_KEY = "state"; //下载状态  新加入的任务为0

    private static volatile GiftDownQueue instance;
    /**
     * Holds the tasks that are queued or downloading. It is a copy-on-write list, so the loops in
     * addDownTask and startDown iterate over a snapshot while downloader callbacks remove entries
     * from OkHttp and Handler threads.
     */
    private CopyOnWriteArrayList<Map<String,String>> cacheLists;
    /**
     * Only one callback is held: each setter call replaces the previous one, and unLisenter clears
     * it.
     */
    private GiftDownQueueCallBack iGiftDownQueueCallBack;

    /**
     * Double-checked lazy creation; because the field is volatile, other threads see the instance
     * only once it is fully constructed.
     */
    public static GiftDownQueue getInstance(){
        if (instance == null){
            synchronized (GiftDownQueue.class){
                if (instance == null){
                    instance = new GiftDownQueue();
                }
            }
        }
        return instance;
    }

    private GiftDownQueue(){
        cacheLists = new CopyOnWriteArrayList<>();
    }
    public void setiGiftDownQueueCallBack(GiftDownQueueCallBack iGiftDownQueueCallBack) {
        this.iGiftDownQueueCallBack = iGiftDownQueueCallBack;
    }

    /**
     * Starts a downloader for every queued task that has a non-empty URL and a state other than
     * "0". Tasks created by addDownTask carry "0", so they are skipped here.
     */
    public void startDown(){
        for (int i=0;i<cacheLists.size();i++){
            Map<String,String> currentItem = cacheLists.get(i);
            String url = currentItem.get(URL_KEY);
            if (url!=null && url.length()>0 && !currentItem.get(STATE_KEY).equals("0")){
                creatDownLoader(url,currentItem);
            }
        }
    }

    /**
     * Each call builds a new GiftDownUtil bound to this task map. The map comes back in every
     * listener call, and the removal methods use it to find the task in cacheLists.
     */
    private GiftDownUtil creatDownLoader(final String url, final Map<String,String> currentItem){
        GiftDownUtil downUtil = new GiftDownUtil(currentItem);
        downUtil.setListener(this);
        downUtil.initDownload(BaseApplication.getInstance().getCacheDir() + "/svga");
        downUtil.startDownload(url);
        return downUtil;
    }

    public void addDownTask(final String key, final String url){
        //已记录下载过该url且本地文件仍存在时不再下载,文件丢失则清除下载记录
        if (isHasUrlCache(url,key)){
            // This path must match the one GiftDownUtil writes to: the cache directory, then
            // "/svga", then getGiftName(url).
            String key_filePath = BaseApplication.getInstance().getCacheDir() + "/svga";
            String name_fileStr = GiftDownUtil.getGiftName(url);
            String fileStr = key_filePath+"/"+name_fileStr;
            File file = new File(fileStr);
            if (file.exists()){
                return;
            }
            // Removes one occurrence of the URL from the stored list and saves it back, so the
            // task below downloads the file again.
            GiftDownBean giftDownBean = AppSPUtils.getObject(CACHE_KEY,GiftDownBean.class);
            giftDownBean.getDataList().remove(url);
            AppSPUtils.putObject(CACHE_KEY,giftDownBean);
        }
        boolean isHas = false;
        //同一key的任务已在队列中时不重复添加
        for (Map<String,String> item:cacheLists){
            if (item.get(KEY_KEY).equals(key)){
                isHas = true;
                break;
            }
        }
        if (!isHas){
            String name = GiftDownUtil.getGiftName(url);
            final Map<String,String> itemMap = new HashMap<>();
            itemMap.put(KEY_KEY,key);
            itemMap.put(URL_KEY,url);
            itemMap.put(NAME_KEY,name);
            // State "0" marks a new task; its download starts at once rather than waiting for
            // startDown.
            itemMap.put(STATE_KEY,"0");
            cacheLists.add(itemMap);
            creatDownLoader(url,itemMap);
        }

    }

    //添加到已经下载过的队列中
    public synchronized void addUrlCache(String url,String key){
        if (AppSPUtils.getObject(CACHE_KEY, GiftDownBean.class) != null) {
            GiftDownBean giftDownBean = AppSPUtils.getObject(CACHE_KEY, GiftDownBean.class);
            giftDownBean.getDataList().add(url);
            AppSPUtils.putObject(CACHE_KEY, giftDownBean);
        }else{
            GiftDownBean giftDownBean = new GiftDownBean();
            List<String> urlLists = new ArrayList<>();
            urlLists.add(url);
            giftDownBean.setDataList(urlLists);
            AppSPUtils.putObject(CACHE_KEY, giftDownBean);
        }
    }

    //检测当前url是否被已经下载过
    public boolean isHasUrlCache(String url,String key){
        return AppSPUtils.getObject(CACHE_KEY, GiftDownBean.class) != null
                && AppSPUtils.getObject(CACHE_KEY, GiftDownBean.class).getDataList().contains(url);
    }

    //清除本地下载记录
    public static void clearCache(){
        AppSPUtils.remove(CACHE_KEY);
    }

    @Override
    public void downloadProgress(long progress) {

    }

    @Override
    public void pauseDownload() {

    }

    @Override
    public void startDownload() {

    }

    @Override
    public void finishDownload(File file, Map<String, String> currentItem) {
        addUrlCache(currentItem.get(URL_KEY),currentItem.get(KEY_KEY));
        cacheLists.remove(currentItem);
        if (iGiftDownQueueCallBack !=null){
            iGiftDownQueueCallBack.finishDownLoad(file,currentItem);
        }
    }


    private synchronized void remove(Map<String,String> map){
        cacheLists.remove(map);
    }

    @Override
    public void failedDownload(File file, Map<String, String> currentItem) {
        removeItem(currentItem);
        if (iGiftDownQueueCallBack !=null){
            iGiftDownQueueCallBack.failedDownload(file,currentItem);
        }
    }

    @Override
    public void timeOutToTenMinis(File file, Map<String, String> currentItem) {
        removeItem(currentItem);
        if (iGiftDownQueueCallBack !=null){
            iGiftDownQueueCallBack.timeOutToTen(file,currentItem);
        }
    }

    private void removeItem(Map<String, String> currentItem) {
        cacheLists.remove(currentItem);
    }

    /**
     * These run on the thread the downloader reports from: the OkHttp callback thread for finish
     * and failure, and the downloader's Handler thread for the timeout.
     */
    public interface GiftDownQueueCallBack{
        void finishDownLoad(File file,Map<String,String> currentItem);//下载完成
        void failedDownload(File file, Map<String, String> currentItem);//下载失败
        void timeOutToTen(File file, Map<String, String> currentItem);//下载超时10秒
    }


    /**
     * Clears the callback no matter which object registered it.
     */
    public void unLisenter(){
        iGiftDownQueueCallBack = null;
    }

}
