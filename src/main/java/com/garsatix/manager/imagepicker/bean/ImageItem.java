/*
 * One image or video entry with its file data, a type flag, an optional duration and a selection
 * flag. It is Serializable so it can be put into an Intent or Bundle.
 */
package com.garsatix.manager.imagepicker.bean;

import java.io.Serializable;

/**
 * 相册中的一张图片或一个视频
 */
public class ImageItem implements Serializable {
    //文件路径
    public String path;
    //文件名
    public String name;
    //添加时间(秒)
    public long time;
    //文件大小(字节)
    public long size;
    //视频时长(毫秒), 0表示未知
    public long duration;
    //0 图片, 1 视频
    private int type;
    //是否已选中(拍照后尚未出现在相册中的图片用它恢复选中)
    private boolean cacheSeleced;

    /**
     * type starts at 0 (image) and duration at 0 (unknown) until their setters are called.
     */
    public ImageItem(String path, String name, long time, long size) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isCacheSeleced() {
        return cacheSeleced;
    }

    public void setCacheSeleced(boolean cacheSeleced) {
        this.cacheSeleced = cacheSeleced;
    }
}
