/*
 * Load-more footer for the city list that adds a "set city" button to the library's loading,
 * failed and end states. showCityView only stores a flag, and convert reads it each time the
 * footer is bound, so a change shows on the next bind. Clicks go to the OnCityListener if one is
 * set.
 */
package com.garsatix.uikit.loadmore;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.garsatix.uikit.R;

/**
 * 同城列表底部的加载更多: 没有更多时可显示"设置城市"入口
 */
public class CityLoadMoreView extends LoadMoreView {

    private boolean isShowCity = false;
    private OnCityListener mOnCityListener;

    public interface OnCityListener {
        void onCityClick();
    }

    public void setOnCityListener(OnCityListener listener) {
        this.mOnCityListener = listener;
    }

    /**
     * 没有更多时是否显示设置城市入口
     */
    public void showCityView(boolean isShow) {
        this.isShowCity = isShow;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        // super binds the load-state views first; the city button's visibility then comes from
        // isShowCity alone, whatever the load state is.
        super.convert(holder);
        View cityView = holder.getView(R.id.city_load_more_city_btn);
        cityView.setVisibility(isShowCity ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind and reads mOnCityListener at click time, so a
        // listener set after binding still gets clicks.
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCityListener != null) {
                    mOnCityListener.onCityClick();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more_city;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.city_load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.city_load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.city_load_more_load_end_view;
    }
}
