/*
 * Shows the paged score history below a header line that gives the conversion rate, with a
 * load-more footer and an empty or error view. Setup requests page 1. Reaching the end of the list
 * calls onLoadMoreRequested, which posts a delayed LoadRunnable that asks the presenter for the
 * current mPage. Every page comes back through onRefreshWalletListData, which appends rows,
 * advances mPage and sets the footer state. A retry from the error view resets mPage to 1, so the
 * next result replaces the list.
 */
package com.lanvelor.module.mine.wallet.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvelor.R;
import com.lanvelor.module.mine.wallet.adapter.WalletAdapter;
import com.lanvelor.module.mine.wallet.iview.IEarningDayView;
import com.lanvelor.module.mine.wallet.presenter.EarningDayPresenter;
import com.garsatix.manager.base.BaseFragment;
import com.melrivel.common.entity.person.CoreHistoryBean;
import com.melrivel.common.entity.person.CoreHistoryDayBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EarningDetailFragment extends BaseFragment<EarningDayPresenter> implements IEarningDayView, BaseQuickAdapter.RequestLoadMoreListener,IEmptyDefaultView {


    /**
     * The adapter is built on this list, so addData appends to it and the clear() for page 1
     * empties the rows shown.
     */
    private List<CoreHistoryBean> mListBeans=new ArrayList<>();
    private RecyclerView mRecyclerView;
    private WalletAdapter mWalletAdapter;
    /**
     * This holds the next page to request. It starts at 1, is advanced only in
     * onRefreshWalletListData, and is reset to 1 by a retry.
     */
    private int mPage=1;
    private TextView headView=null;
    /**
     * A single instance is reused for every delayed post. Because it is a static class holding a
     * weak reference, a pending post does not keep the fragment reachable.
     */
    private final LoadRunnable mLoadRunnable = new LoadRunnable(this);
    private EmptyDefaultView emptyDefaultView;


    @Override
    public void initUiAndListener(View view) {
        mRecyclerView=view.findViewById(R.id.earning_recycle_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mWalletAdapter = new WalletAdapter(R.layout.item_wallet_layout, mListBeans);

        emptyDefaultView = new EmptyDefaultView(getActivity());
        emptyDefaultView.setiEmptyDefaultView(this);
        mWalletAdapter.setEmptyView(emptyDefaultView);

        mRecyclerView.setAdapter(mWalletAdapter);
        mWalletAdapter.openLoadAnimation();
        mWalletAdapter.setOnLoadMoreListener(this);

        // The header is added to the adapter, so it stays above the rows and is not counted in the
        // data list.
        headView=new TextView(getActivity());
        headView.setText("(1元=10金币=10积分)");
        headView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        headView.setTextColor(Color.parseColor("#262626"));
        headView.setPadding(ScreenUtils.dip2px(getActivity(),16),0,0,0);
        mWalletAdapter.addHeaderView(headView);


        mPresenter.getEarningListByPage(mPage);
    }

    @Override
    public void initToolBar(TitleBuilder buider) {
        setToolBarVisible(View.GONE);
    }

    @Override
    public void onLoadMoreRequested() {
        // A new Handler binds to the calling thread's looper, which is the main thread for adapter
        // callbacks, and the request then runs one second later.
        new Handler().postDelayed(mLoadRunnable, 1000);
    }

    @Override
    public void onErrorClickRefresh() {
        // Resetting to page 1 makes the next result clear the list and go through the empty-view
        // branch again.
        mPage=1;
        mPresenter.getEarningListByPage(mPage);
    }

    @Override
    public void onRefreshWalletDayListData(List<CoreHistoryDayBean> bean) {

    }


    /**
     * Runs the delayed load-more request, and does nothing once the fragment has been collected.
     */
    private static class LoadRunnable implements Runnable {

        WeakReference<EarningDetailFragment> mEarningFragment;

        public LoadRunnable(EarningDetailFragment usageFragment) {
            this.mEarningFragment = new WeakReference<>(usageFragment);
        }

        @Override
        public void run() {
            if (mEarningFragment != null) {
                EarningDetailFragment fragment = mEarningFragment.get();
                if (fragment != null) {
                    // mPage is read when the runnable runs, not when it was posted, so it picks up
                    // any advance made by a result that arrived in between.
                    fragment.mPresenter.getEarningListByPage(fragment.mPage);
                }
            }
        }
    }


    @Override
    protected int getLayoutView() {
        return R.layout.fragment_earning;
    }

    @Override
    public void onRefreshWalletListData(List<CoreHistoryBean> bean,Boolean isEnd,int intPage) {



        // Page 1 empties the backing list first. An empty first page shows the empty view and
        // returns before mPage moves, so a retry asks for page 1 again. A null bean is a failed
        // request: the first page shows the error view, a later one marks load-more failed.
        if (bean == null) {
            if (mPage == 1) {
                emptyDefaultView.showError(3);
            } else {
                mWalletAdapter.loadMoreFail();
            }
            return;
        }
        if (mPage==1){
            mListBeans.clear();

            if(bean.size() == 0){
                emptyDefaultView.showEmpty(3, "暂无收益记录");
                return;
            }
        }

        // For example, page 1 with 20 records moves mPage to 2, so the next load-more asks for
        // page 2. A non-empty page that arrives after an empty one also advances mPage.
        mPage++;
        mWalletAdapter.addData(bean);
        // isEnd is unboxed here, so it must not be null. Passing true to loadMoreEnd hides the
        // footer rather than showing an end-of-list message.
        if (bean.size()==0||isEnd){
            mWalletAdapter.loadMoreEnd(true);
        }else {
            mWalletAdapter.loadMoreComplete();
        }

    }
}
