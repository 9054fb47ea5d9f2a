/*
 * Callback for one gift animation file download, with the same methods as StickerDownloadListener:
 * finish, failure and timeout get the file and the task map.
 */
package com.melrivel.gifts.widget.svga;

import java.io.File;
import java.util.Map;

/**
 * 礼物动画文件下载进度; currentItem 是下载任务(key, url, name, state)
 */
public interface GiftDownloadListener {

    void startDownload();

    void downloadProgress(long progress);

    void pauseDownload();

    void finishDownload(File file, Map<String, String> currentItem);

    void failedDownload(File file, Map<String, String> currentItem);

    /** 下载超时 */
    void timeOutToTenMinis(File file, Map<String, String> currentItem);
}
