/*
 * Lists share history records from ShareDetailPresenter in a vertical RecyclerView, loading them
 * once in initUiAndListener and again on the empty view's retry. The presenter replies through
 * refreshDetailData, which replaces the shown records and shows the empty message when there are
 * none.
 */
package com.lanvelor.module.mine.invitation.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.lanvelor.R;
import com.lanvelor.module.mine.invitation.adapter.ShareDetailAdapter;
import com.lanvelor.module.mine.invitation.iview.IShareDetailView;
import com.lanvelor.module.mine.invitation.presenter.ShareDetailPresenter;
import com.garsatix.manager.base.BaseFragment;
import com.melrivel.common.entity.person.ShareDetailBean;

import java.util.ArrayList;
import java.util.List;

public class ShareFriendDetailFragment extends BaseFragment<ShareDetailPresenter> implements IShareDetailView, IEmptyDefaultView {

    private RecyclerView mRecyclerView;
    private ShareDetailAdapter mDetailAdapter;
    private EmptyDefaultView emptyDefaultView;
    /**
     * The backing list handed to the adapter at construction; refreshDetailData clears it before
     * the new records are added.
     */
    private List<ShareDetailBean.ListBean> mListBeans = new ArrayList<>();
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

        // The empty view calls back onErrorClickRefresh, so tapping it reloads through the
        // presenter.
        emptyDefaultView = new EmptyDefaultView(getActivity());
        emptyDefaultView.setiEmptyDefaultView(this);
        mDetailAdapter = new ShareDetailAdapter(R.layout.item_share_detail,mListBeans);
        mDetailAdapter.setEmptyView(emptyDefaultView);

        mRecyclerView.setAdapter(mDetailAdapter);
        mPresenter.setIView(this);
        mPresenter.getDetailList();
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        setToolBarVisible(View.GONE);
    }

    @Override
    public void refreshDetailData(ShareDetailBean bean) {
        // An empty history shows the empty view with type 3 and its message. The list is still
        // cleared and the empty result added, so no old rows remain.
        if(bean.getData().getHistory_list().size()==0)
            emptyDefaultView.showEmpty(3,"暂无收益记录");
        mListBeans.clear();
        mDetailAdapter.addData(bean.getData().getHistory_list());
    }


    @Override
    public void onErrorClickRefresh() {
        // Reloads without paging; each result replaces the whole list.
        mPresenter.getDetailList();
    }
}
