/*
 * Receives album load results: a list of folder sets, or a call that nothing was found.
 */
package com.garsatix.manager.imagepicker.data;

import com.garsatix.manager.imagepicker.bean.ImageSet;

import java.util.List;

/**
 * 相册加载结果
 */
public interface OnImagesLoadedListener {

    /**
     * @param imageSetList 第一个为全部图片, 之后为各个目录
     */
    void onImagesLoaded(List<ImageSet> imageSetList);

    void onNothingImage();
}
