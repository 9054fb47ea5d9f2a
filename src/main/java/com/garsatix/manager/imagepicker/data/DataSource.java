package com.garsatix.manager.imagepicker.data;

/**
 * 相册数据来源
 */
public interface DataSource {

    /**
     * 开始加载, 结果回调给listener; 传null取消回调
     */
    void provideMediaItems(OnImagesLoadedListener listener);
}
