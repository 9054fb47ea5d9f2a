package com.garsatix.uikit.viewpager;

/**
 * 整页滑动列表的翻页回调
 */
public interface OnViewPagerListener {

    /**
     * 第一页显示完成
     */
    void onInitComplete();

    /**
     * 离开一页
     *
     * @param isNext   true 向下一页滑动
     * @param position 离开页的位置
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 停在一页
     *
     * @param position 该页位置
     * @param isBottom 是否是最后一页
     */
    void onPageSelected(int position, boolean isBottom);
}
