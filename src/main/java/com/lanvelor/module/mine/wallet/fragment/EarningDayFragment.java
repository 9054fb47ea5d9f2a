/*
 * Shows daily earnings in a vertical list. View setup builds the adapter on this fragment's own
 * empty list, attaches an empty view that calls back here for retries, and then asks the presenter
 * for the day data. The presenter answers through onRefreshWalletDayListData, which either shows
 * the empty message or hands the returned list to the adapter. This tab has no paging, so the
 * paged-list callback has no body.
 */
package com.lanvelor.module.mine.wallet.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.lanvelor.R;
import com.lanvelor.module.mine.wallet.adapter.WalletDayAdapter;
import com.lanvelor.module.mine.wallet.iview.IEarningDayView;
import com.lanvelor.module.mine.wallet.presenter.EarningDayPresenter;
import com.garsatix.manager.base.BaseFragment;
import com.melrivel.common.entity.person.CoreHistoryBean;
import com.melrivel.common.entity.person.CoreHistoryDayBean;

import java.util.ArrayList;
import java.util.List;

public class EarningDayFragment extends BaseFragment<EarningDayPresenter> implements IEarningDayView, IEmptyDefaultView {

    private RecyclerView mRecyclerView;
    private WalletDayAdapter mWalletAdapter;
    private List<CoreHistoryDayBean> mListBeans=new ArrayList<>();

    private EmptyDefaultView emptyDefaultView;

    @Override
    public void initUiAndListener(View view) {
        mRecyclerView=view.findViewById(R.id.earning_recycle_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mWalletAdapter = new WalletDayAdapter(R.layout.item_wallet_day_layout, mListBeans);
        mWalletAdapter.setType(0);

        emptyDefaultView = new EmptyDefaultView(getActivity());
        emptyDefaultView.setiEmptyDefaultView(this);
        // The adapter shows this view in place of rows whenever its data is empty, and the view's
        // retry tap reaches onErrorClickRefresh through the interface registered just above.
        mWalletAdapter.setEmptyView(emptyDefaultView);

        mRecyclerView.setAdapter(mWalletAdapter);

        // The request is issued last, after the adapter is attached, so the callback always finds
        // the adapter and the empty view ready.
        mPresenter.getEarningListByDay();

    }

    @Override
    public void initToolBar(TitleBuilder buider) {
        setToolBarVisible(View.GONE);
    }

    @Override
    public void onRefreshWalletDayListData(List<CoreHistoryDayBean> bean) {

        // This empties the list the adapter currently holds, which is either the initial list or
        // the previous result, so a null or empty answer leaves no stale rows behind.
        mListBeans.clear();
        if(bean == null || bean.size() == 0){
            emptyDefaultView.showEmpty(3, "暂无日收益记录");
        }else{
            // The field now points at the presenter's list, which setNewData also makes the
            // adapter's data, so the next refresh's clear() acts on that shared list.
            mListBeans = bean;
            mWalletAdapter.setNewData(mListBeans);
            mWalletAdapter.loadMoreComplete();

        }
    }

    @Override
    public void onRefreshWalletListData(List<CoreHistoryBean> bean,Boolean isEnd,int intPage) {

    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_earning;
    }

    @Override
    public void onErrorClickRefresh() {
        // A retry simply reissues the same whole-list day request, because there is no page state
        // to reset.
        mPresenter.getEarningListByDay();
    }
}
