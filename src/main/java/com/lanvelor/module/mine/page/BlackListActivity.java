/*
 * Shows the account's block list as a paged, pull-to-refresh list whose rows can be unblocked or
 * opened. Fetches go through the presenter, which picks the user or girl variant by stored user
 * type, and the result comes back in refreshListCallBack, which adds the rows and advances page.
 * The list restarts at page 1 on every resume, on a pull and on a BlackListChangeEvent, while
 * load-more keeps the current page. removeBlackSuccess drops the unblocked row from the same list
 * the adapter draws.
 */
package com.lanvelor.module.mine.page;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvelor.R;
import com.garsatix.chatim.friend.adapter.FocusApapter;
import com.garsatix.chatim.friend.iview.IFocusView;
import com.garsatix.chatim.friend.presenter.FocusPersenter;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.conversation.FocusBean;
import com.melrivel.common.event.BlackListChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class BlackListActivity extends BaseActivity<FocusPersenter> implements IFocusView, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Next page to request, starting at 1; only refreshListCallBack advances it, so after each
     * response it points one past the page just received.
     */
    private int page = 1;
    private RecyclerView mRecyclerView;
    private FocusApapter mFocusApapter;
    /**
     * Rows backing the adapter, which was built over this list, so clearing or removing here
     * changes what is drawn once the adapter is notified.
     */
    private List<FocusBean.ListBean> mListInfoItem = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EmptyDefaultView mEmptyView;

    @Override

    protected int getLayoutView() {
        return R.layout.activity_black_list;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton titleButton) {
        switch (titleButton) {
            case LEFT:
                finish();
                break;
            case RIGHT:
                break;
            case MARIA:
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder builder) {
        builder.setMiddleTitleText("黑名单").setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    /**
     * Opts this activity into event bus delivery, which the tagged refreshList subscriber below
     * depends on.
     */
    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.black_recycleview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mFocusApapter = new FocusApapter(R.layout.item_my_focus_list, mListInfoItem);
        mRecyclerView.setAdapter(mFocusApapter);
        mSwipeRefreshLayout = findViewById(R.id.black_swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mFocusApapter.openLoadAnimation();
        mFocusApapter.setOnLoadMoreListener(this);
        mSwipeRefreshLayout.setRefreshing(true);
        mFocusApapter.setOnBlackListener(new FocusApapter.BlackItemInterface() {
            @Override
            public void removeBlack(FocusBean.ListBean listBean) {
                // A normal user unblocks through removeBlackGirl and every other type through
                // removeBlackUser.
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    mPresenter.removeBlackGirl(listBean.getId());
                } else {
                    mPresenter.removeBlackUser(listBean.getId());
                }
            }
        });
        mFocusApapter.setOnclickLisener(new FocusApapter.FocusItemInterface() {
            @Override
            public void onClick(FocusBean.ListBean listBean) {
                // Sex 1 opens the girl detail route and any other value the user detail route,
                // both with the row id as the id query parameter.
                if (listBean.getSex() == 1) {
                    String url = "huhuspeed://userInfo/girl_detail_activity?id=" + listBean.getId();
                    RouterUtil.openActivityByRouter(BlackListActivity.this, url);
                } else {
                    String url = "huhuspeed://userInfo/user_detail_activity?id=" + listBean.getId();
                    RouterUtil.openActivityByRouter(BlackListActivity.this, url);
                }
            }
        });
        mEmptyView = new EmptyDefaultView(this);
        mEmptyView.setiEmptyDefaultView(new IEmptyDefaultView() {
            @Override
            public void onErrorClickRefresh() {
                refreshList();
            }

        });
        mFocusApapter.setEmptyView(mEmptyView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets paging so coming back to the screen reloads from the first page and the callback
        // clears the old rows.
        page = 1;
        refreshList();
    }

    /**
     * Mark users load through fetchBlackUserList and all other types through fetchBlackGirlList.
     */
    private void refreshList() {
        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
            mPresenter.fetchBlackUserList(page);
        } else {
            mPresenter.fetchBlackGirlList(page);
        }
    }

    @Override
    public void onRefresh() {
        // After one second, stops the spinner, removes adapter footers and reloads page 1, so the
        // callback replaces rows instead of appending.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                mSwipeRefreshLayout.setRefreshing(false);
                mFocusApapter.removeAllFooterView();
                if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                    mPresenter.fetchBlackUserList(page);
                } else {
                    mPresenter.fetchBlackGirlList(page);
                }

            }
        }, 1000);
    }

    @Override
    public void onLoadMoreRequested() {
        // Fetches whatever page is current, which the last callback already advanced; after page 1
        // arrives page is 2, so this asks for page 2.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                    mPresenter.fetchBlackUserList(page);
                } else {
                    mPresenter.fetchBlackGirlList(page);
                }

            }
        }, 1000);
    }


    @Override
    public void refreshListCallBack(List<FocusBean.ListBean> listBeans, Boolean isLastPage, int sayHelloNum) {
        // Only a first-page result clears old rows and, if it came back empty, shows the empty
        // state; later pages just append.
        if (page == 1) {
            mListInfoItem.clear();
            if (listBeans != null && listBeans.size() == 0) {
                mEmptyView.showEmpty(4, "暂无黑名单");
            }
        }
        page = page + 1;
        mFocusApapter.addData(listBeans);
        mSwipeRefreshLayout.setRefreshing(false);
        // A non-empty page that is not the last keeps load-more on; an empty page or the last page
        // ends it.
        if (listBeans.size() != 0 && !isLastPage) {
            mFocusApapter.loadMoreComplete();
        } else {
            mFocusApapter.loadMoreEnd();
        }
    }

    @Override
    public void showNetError(String errorMsg, int type) {
        super.showNetError(errorMsg, type);
        // page is left unchanged, so a retry from the error view asks for the same page.
        mEmptyView.showError(4, errorMsg);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void removeBlackSuccess(int userId) {
        // Removes only the first row with the matching id; the break is needed because continuing
        // a for-each after removing from the list would throw ConcurrentModificationException.
        for (FocusBean.ListBean listInfoItem : mListInfoItem) {
            if (listInfoItem.getId() == userId){
                mListInfoItem.remove(listInfoItem);
                break;
            }
        }
        if (mListInfoItem.size() == 0){
            mEmptyView.showEmpty(4, "暂无黑名单");
        }
        mFocusApapter.notifyDataSetChanged();
    }

    /**
     * Reloads from page 1 whenever a BlackListChangeEvent is posted.
     */
    @Subscriber(tag = "BlackListChangeEvent")
    void refreshList(BlackListChangeEvent codeEvent) {
        page = 1;
        refreshList();
    }
}
