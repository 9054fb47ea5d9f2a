/*
 * Shows weekly earnings in a vertical list. View setup builds the adapter on this fragment's own
 * empty list with type 1, attaches an empty view that calls back here for retries, and asks the
 * presenter for the week data. The presenter answers through onRefreshWalletDayListData, which
 * either shows the week empty message or hands the returned list to the adapter. There is no
 * paging on this tab, so the paged-list callback has no body.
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

public class EarningWeekFragment extends BaseFragment<EarningDayPresenter> implements IEarningDayView, IEmptyDefaultView {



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

        // Type 1 marks the week tab, while the day tab uses 0 and the month tab uses 2.
        mWalletAdapter.setType(1);

        emptyDefaultView = new EmptyDefaultView(getActivity());
        emptyDefaultView.setiEmptyDefaultView(this);
        mWalletAdapter.setEmptyView(emptyDefaultView);

        mRecyclerView.setAdapter(mWalletAdapter);
        // The request is sent after the adapter and the empty view are attached, so the callback
        // finds both ready.
        mPresenter.getEarningListByWeek();

    }



    @Override
    public void initToolBar(TitleBuilder buider) {
        setToolBarVisible(View.GONE);
    }

    @Override
    public void onRefreshWalletDayListData(List<CoreHistoryDayBean> bean) {
        // This empties the list the adapter holds, either the initial one or the previous result,
        // so a null or empty answer leaves no stale rows under the empty message.
        mListBeans.clear();

        if(bean == null || bean.size() == 0){
            emptyDefaultView.showEmpty(3, "暂无周收益记录");
        }else{
            // The field now refers to the presenter's list, which setNewData also makes the
            // adapter's data, so a later clear() empties it.
            mListBeans = bean;
            mWalletAdapter.setNewData(mListBeans);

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
        // A retry repeats the whole-list week request, because there is no page state to reset.
        mPresenter.getEarningListByWeek();
    }
}
