/*
 * Shows withdrawal history from ShareEarnPresener in a vertical RecyclerView. initUiAndListener
 * requests the list once, and onRefresh and the empty view's retry request it again. Each reply to
 * refreshEaringView replaces the contents of the adapter's backing list and redraws the whole
 * list.
 */
package com.lanvelor.module.mine.invitation.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.lanvelor.R;
import com.lanvelor.module.mine.invitation.adapter.ShareFriendEarnAdpater;
import com.lanvelor.module.mine.invitation.iview.IShareEarnView;
import com.lanvelor.module.mine.invitation.presenter.ShareEarnPresener;
import com.garsatix.manager.base.BaseFragment;
import com.melrivel.common.entity.person.ShareEarnBean;
import com.melrivel.common.entity.person.WithDrawBean;

import java.util.ArrayList;
import java.util.List;

public class ShareFriendHistoryFragment extends BaseFragment<ShareEarnPresener> implements IShareEarnView, IEmptyDefaultView {
    private ShareFriendEarnAdpater mDetailAdapter;
    /**
     * Shared with the adapter; refreshEaringView edits it in place and then calls
     * notifyDataSetChanged.
     */
    private List<ShareEarnBean.ListBean> mListBeans = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private EmptyDefaultView emptyDefaultView;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_share_friend;
    }

    @Override
    public void initUiAndListener(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.share_recycle_view);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        emptyDefaultView = new EmptyDefaultView(getActivity());
        emptyDefaultView.setiEmptyDefaultView(this);

        mDetailAdapter = new ShareFriendEarnAdpater(R.layout.item_share_earing_view,mListBeans);
        mDetailAdapter.setEmptyView(emptyDefaultView);
        mRecyclerView.setAdapter(mDetailAdapter);

        mPresenter.setIView(this);
        mPresenter.getEarningList();
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        setToolBarVisible(View.GONE);
    }

    @Override
    public void refreshEaringView(ShareEarnBean bean) {
        // No records shows the empty view with type 3. Clearing before addAll makes each response
        // replace the earlier rows rather than append to them.
        if(bean.getData().getHistorys().size()==0)
            emptyDefaultView.showEmpty(3,"暂无提现记录");
        mListBeans.clear();
        mListBeans.addAll(bean.getData().getHistorys());
        mDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Can be called by a host; the null check makes a call while mPresenter is still null do
     * nothing.
     */
    public void onRefresh(){
        if(mPresenter!=null)
        mPresenter.getEarningList();
    }

    @Override
    public void onErrorClickRefresh() {
        if(mPresenter!=null)
        mPresenter.getEarningList();
    }

    /**
     * This callback and updateAliAccountSuccess come from IShareEarnView and have no effect in
     * this fragment.
     */
    @Override
    public void refreshWithDraw(WithDrawBean bean) {

    }

    @Override
    public void updateAliAccountSuccess() {

    }
}
