package com.garsatix.uikit.beauty.protocol;

/**
 * 美颜面板的翻页
 */
public interface BeautyPageListener {

    /**
     * 从更多设置返回
     */
    void pageToGoBack();

    /**
     * 打开更多设置
     */
    void pageToShowMoreSet();

    /**
     * 参数重置后刷新
     */
    void pageToRefresh();
}
