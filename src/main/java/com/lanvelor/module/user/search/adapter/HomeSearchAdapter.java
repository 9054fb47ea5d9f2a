/*
 * Adapter for search results: convert fills each row from a HomeSearchBean.ListBean and hands the
 * tapped row's bean to the single listener set through setOnclickLisener.
 */
package com.lanvelor.module.user.search.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.android.baselibrary.util.GlideUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvelor.R;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.home.HomeSearchBean;

import java.util.List;

/**
 * 搜索结果: 头像、昵称和呼呼号, 点击整行回调
 */
public class HomeSearchAdapter extends HBaseQuickAdapter<HomeSearchBean.ListBean, BaseViewHolder> {

    public interface HomeSearchItemInterface {
        void onClick(HomeSearchBean.ListBean mListBean);
    }

    /**
     * Null until it is set, and rows tapped before then do nothing. It is read at click time, so
     * it can be set after rows are bound.
     */
    private HomeSearchItemInterface lisener;

    public HomeSearchAdapter(int layoutResId, @Nullable List<HomeSearchBean.ListBean> data) {
        super(layoutResId, data);
    }

    public void setOnclickLisener(HomeSearchItemInterface lisener) {
        this.lisener = lisener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeSearchBean.ListBean item) {
        helper.setText(R.id.search_name_view, item.getUsername());
        helper.setText(R.id.search_id_view, "呼呼号：" + item.getId());
        ImageView headView = helper.getView(R.id.search_head_view);
        // The same touxiang image serves as both the placeholder and the error image.
        GlideUtils.getInstance().LoadContextBitmap(mContext, item.getHeadImg(), headView, R.mipmap.touxiang, R.mipmap.touxiang);
        // The listener is rebound on every convert, so a recycled row view reports its current
        // item, not a stale one.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisener != null) {
                    lisener.onClick(item);
                }
            }
        });
    }
}
