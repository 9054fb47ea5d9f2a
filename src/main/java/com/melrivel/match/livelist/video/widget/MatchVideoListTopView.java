/*
 * Horizontal header strip of MatchJoinDataInfo entries. The constructors inflate the layout and
 * then set up the RecyclerView with a horizontal manager, item spacing, a tap handler and the
 * adapter. refreshData swaps the shown entries or hides the strip when given none. Taps are
 * resolved against the backing list and passed to the registered listener.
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
import com.melrivel.common.entity.match.info.MatchJoinDataInfo;
import com.melrivel.match.R;
import com.melrivel.match.livelist.video.adapter.MatchVideoListTopAdapter;

import java.util.ArrayList;
import java.util.List;

public class MatchVideoListTopView extends LinearLayout {

    private RecyclerView mRecyclerView;

    private MatchVideoListTopAdapter mMatchVideoListTopAdapter;

    /**
     * The tap handler reads this list by adapter position, so it has to stay in step with the
     * adapter's items.
     */
    private List<MatchJoinDataInfo> mMatchJoinDataInfoList = new ArrayList<>();

    private MatchVideoListTopViewLisenter iMatchVideoListTopViewLisenter;

    public MatchVideoListTopView(Context context) {
        super(context);
        // Inflation has to come before initUI, which finds the recycler inside this layout.
        LayoutInflater.from(context).inflate(R.layout.match_video_list_top_layout, this);
        initUI();
    }

    public MatchVideoListTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.match_video_list_top_layout, this);
        initUI();
    }

    public void setMatchVideoListTopViewLisenter(MatchVideoListTopViewLisenter iMatchVideoListTopViewLisenter) {
        this.iMatchVideoListTopViewLisenter = iMatchVideoListTopViewLisenter;
    }

    /**
     * 初始化约会房间头部横向列表视图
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

                int pos = parent.getChildAdapterPosition(view);
                // Only the first item also gets 12 dp on its left, so the strip starts inset;
                // every item gets 12 dp on its right, giving 12 dp gaps between items.
                if (0 == pos) {
                    outRect.left = ScreenUtils.dip2px(BaseApplication.getInstance(), 12);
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
                // While the list is still scrolling, a tap only halts it and selects nothing.
                if (mRecyclerView.getScrollState() != 0) {
                    mRecyclerView.stopScroll();
                    return;
                }
                MatchJoinDataInfo info = mMatchJoinDataInfoList.get(position);
                // Without a listener, taps are ignored.
                if (iMatchVideoListTopViewLisenter != null) {
                    iMatchVideoListTopViewLisenter.onClickTopItem(info);
                }
            }
        });

        // The adapter is built with mMatchJoinDataInfoList, the list the tap handler indexes.
        mMatchVideoListTopAdapter = new MatchVideoListTopAdapter(R.layout.item_video_list_top, mMatchJoinDataInfoList);
        mRecyclerView.setAdapter(mMatchVideoListTopAdapter);
    }

    public void refreshData(List<MatchJoinDataInfo> list) {
        if (null != list && list.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            // Clearing and notifying before addData makes a refresh replace the entries; for
            // example 4 old entries and 1 new one leave just 1 shown.
            mMatchJoinDataInfoList.clear();
            mMatchVideoListTopAdapter.notifyDataSetChanged();
            mMatchVideoListTopAdapter.addData(list);
        } else {
            // A null or empty list also empties the old entries before hiding the recycler, so no
            // stale queue stays visible.
            mMatchJoinDataInfoList.clear();
            mMatchVideoListTopAdapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the teardown on to the adapter; call it when this view is discarded.
     */
    public void onRecycle() {
        mMatchVideoListTopAdapter.onRecycle();
    }

    public interface MatchVideoListTopViewLisenter {
        void onClickTopItem(MatchJoinDataInfo info);
    }


}
