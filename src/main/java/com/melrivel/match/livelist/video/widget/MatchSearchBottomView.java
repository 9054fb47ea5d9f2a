/*
 * Horizontal strip of search-history entries. The constructors inflate the layout and then set up
 * the RecyclerView with a horizontal manager, item spacing, a tap handler and the adapter.
 * refreshData replaces the shown entries or hides the strip when there are none. Taps are looked
 * up by position in the backing list and passed to the registered listener.
 */
package com.melrivel.match.livelist.video.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.melrivel.common.entity.home.HomeSearchHistoryBean;
import com.melrivel.match.R;
import com.melrivel.match.livelist.video.adapter.MatchSearchBottomAdapter;

import java.util.ArrayList;
import java.util.List;

public class MatchSearchBottomView extends LinearLayout {

    private RecyclerView mRecyclerView;

    private MatchSearchBottomAdapter mMatchVideoListTopAdapter;

    /**
     * The tap handler reads this list by adapter position, so it has to hold the same items in the
     * same order as the adapter.
     */
    private List<HomeSearchHistoryBean.PairInfo> mMatchJoinDataInfoList = new ArrayList<>();

    private MatchSearchBottomView.MatchSearchBottomLisenter iMatchVideoListTopViewLisenter;

    public MatchSearchBottomView(Context context) {
        super(context);
        // Inflation has to come before initUI, which looks up the recycler inside this layout.
        LayoutInflater.from(context).inflate(R.layout.match_search_bottom_layout, this);
        initUI();
    }

    public MatchSearchBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.match_search_bottom_layout, this);
        initUI();
    }

    public void setMatchSearchBottomLisenter(MatchSearchBottomView.MatchSearchBottomLisenter iMatchVideoListTopViewLisenter) {
        this.iMatchVideoListTopViewLisenter = iMatchVideoListTopViewLisenter;
    }

    /**
     * 初始化搜索底部横向列表视图
     *
     */
    private void initUI() {
        mRecyclerView = findViewById(R.id.match_video_top_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                super.getItemOffsets(outRect, view, parent, state);

                // Both branches give the same result: every item, the first included, gets 0 dp on
                // the left and 12 dp on the right, so the strip starts flush with no inset.
                int pos = parent.getChildAdapterPosition(view);
                if (0 == pos) {
                    outRect.left = ScreenUtils.dip2px(BaseApplication.getInstance(), 0);
                    outRect.right = ScreenUtils.dip2px(BaseApplication.getInstance(), 12);
                } else {
                    outRect.left = ScreenUtils.dip2px(BaseApplication.getInstance(), 0);
                    outRect.right = ScreenUtils.dip2px(BaseApplication.getInstance(), 12);
                }
            }
        });
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A nonzero state means the list is still moving; a tap then only halts the scroll
                // and selects nothing.
                if (mRecyclerView.getScrollState() != 0) {
                    mRecyclerView.stopScroll();
                    return;
                }
                HomeSearchHistoryBean.PairInfo info = mMatchJoinDataInfoList.get(position);
                // With no listener set, taps are ignored.
                if (iMatchVideoListTopViewLisenter != null) {
                    iMatchVideoListTopViewLisenter.onClickBottomItem(info);
                }
            }
        });

        // The adapter is built with mMatchJoinDataInfoList, the same list the tap handler indexes.
        mMatchVideoListTopAdapter = new MatchSearchBottomAdapter(R.layout.item_search_list_bottom, mMatchJoinDataInfoList);
        mRecyclerView.setAdapter(mMatchVideoListTopAdapter);
    }

    public void refreshData(List<HomeSearchHistoryBean.PairInfo> list) {
        if (null != list && list.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            // Clearing and notifying before addData drops the old entries, so a refresh replaces
            // rather than appends; for example 3 old entries plus 2 new ones leave 2 shown.
            mMatchJoinDataInfoList.clear();
            mMatchVideoListTopAdapter.notifyDataSetChanged();
            mMatchVideoListTopAdapter.addData(list);
        } else {
            // A null or empty list clears the old entries as well and then hides the recycler, so
            // stale history is never left visible.
            mMatchJoinDataInfoList.clear();
            mMatchVideoListTopAdapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the teardown on to the adapter; call it when the view is discarded.
     */
    public void onRecycle() {
        mMatchVideoListTopAdapter.onRecycle();
    }

    public interface MatchSearchBottomLisenter {
        void onClickBottomItem(HomeSearchHistoryBean.PairInfo info);
    }


}
