/*
 * Callback for one sticker file download: start, progress updates and pause take no task, while
 * finish, failure and timeout receive the file and the task map.
 */
package com.melrivel.gifts.widget.sticker;

import java.io.File;
import java.util.Map;

/**
 * 礼物贴纸文件下载进度; currentItem 是下载任务(key, url, name, state)
 */
public interface StickerDownloadListener {

    void startDownload();

    void downloadProgress(long progress);

    void pauseDownload();

    void finishDownload(File file, Map<String, String> currentItem);

    void failedDownload(File file, Map<String, String> currentItem);

    /** 下载超时 */
    void timeOutToTenMinis(File file, Map<String, String> currentItem);
}
