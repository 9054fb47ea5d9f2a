/*
 * One album folder, or the all-items group, with a cover and its ordered list of items.
 */
package com.garsatix.manager.imagepicker.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册目录及其中的图片
 */
public class ImageSet {
    //目录名
    public String name;
    //目录路径
    public String path;
    //封面
    public ImageItem cover;
    public List<ImageItem> imageItems = new ArrayList<>();

    public String getName() {
        return name;
    }
}
