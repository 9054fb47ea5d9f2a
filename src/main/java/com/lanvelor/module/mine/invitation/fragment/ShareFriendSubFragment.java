/*
 * Lists invited members page by page from ShareSubPresenter, starting with page 1 in
 * initUiAndListener. Scrolling to the end triggers onLoadMoreRequested, which advances page and
 * requests it. The presenter answers with refreshDetailData or errorDetailData, each told which
 * page the result belongs to. The empty view's retry resets paging to page 1, whose result clears
 * the list before the new rows are added.
 */
package com.lanvelor.module.mine.invitation.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvelor.R;
import com.lanvelor.module.mine.invitation.adapter.ShareSubAdapter;
import com.lanvelor.module.mine.invitation.iview.IShareSubView;
import com.lanvelor.module.mine.invitation.presenter.ShareSubPresenter;
import com.garsatix.manager.base.BaseFragment;
import com.melrivel.common.entity.person.ShareInviteBean;

import java.util.ArrayList;
import java.util.List;

public class ShareFriendSubFragment extends BaseFragment<ShareSubPresenter> implements IShareSubView, BaseQuickAdapter.RequestLoadMoreListener, IEmptyDefaultView {

    private RecyclerView mRecyclerView;
    private ShareSubAdapter mDetailAdapter;
    private EmptyDefaultView emptyDefaultView;
    private List<ShareInviteBean.ListBean> mListBeans = new ArrayList<>();
    /**
     * The last requested page number, counted from 1; it only grows on load-more and goes back to
     * 1 on retry.
     */
    private int page = 1;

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
        mDetailAdapter = new ShareSubAdapter(R.layout.item_share_sub, mListBeans);
        mDetailAdapter.setEmptyView(emptyDefaultView);
        // Enables the adapter's load-more, so reaching the end of the list calls
        // onLoadMoreRequested.
        mDetailAdapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(mDetailAdapter);
        mPresenter.setIView(this);
        mPresenter.getDetailList(page);
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        setToolBarVisible(View.GONE);
    }

    @Override
    public void refreshDetailData(ShareInviteBean bean, int pageNum) {
        // Page 1 replaces the list. An empty first page shows the empty view and stops load-more,
        // while a non-empty one lets load-more continue.
        if (pageNum == 1) {
            mListBeans.clear();
            mDetailAdapter.addData(bean.getData().getPage().getList());
            if (bean.getData().getPage().getList().size() == 0) {
                emptyDefaultView.showEmpty(3, "暂无徒弟");
                mDetailAdapter.loadMoreEnd();
            } else {
                mDetailAdapter.loadMoreComplete();
            }
        } else {
            // Later pages append. An empty page marks the end: if page 3 returns no rows,
            // load-more stops after page 2's rows.
            mDetailAdapter.addData(bean.getData().getPage().getList());
            if (bean.getData().getPage().getList().size() == 0) {
                mDetailAdapter.loadMoreEnd();
            } else {
                mDetailAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void errorDetailData(BaseBean bean, int pageNum) {
        // A failed first page shows the same empty message. A failed later page ends load-more and
        // page keeps its advanced value, so the failed page is not retried automatically.
        if (pageNum == 1) {
            emptyDefaultView.showEmpty(3, "暂无徒弟");
        } else {
            mDetailAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // After the first page loads, for example, page becomes 2 and page 2 is requested.
        page = page+1;
        mPresenter.getDetailList(page);
    }

    @Override
    public void onErrorClickRefresh() {
        // A retry starts over from page 1 even after several load-mores; for example, page 4 goes
        // back to 1.
        page=1;
        mPresenter.getDetailList(page);
    }
}
