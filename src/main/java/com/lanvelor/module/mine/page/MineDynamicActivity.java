/*
 * Shows a paged list of posts loaded through DynamicMinePresenter and lets each post be liked,
 * unliked, deleted, opened in detail, opened by topic, or have its images enlarged, with a publish
 * button on top. initUiAndListener wires the adapter callbacks and requests page 1, and the
 * presenter reports back through resultCallBack, zanSuccess, unZanSuccess and deleteSuccess. The
 * page counter and mListInfoItem are shared by the load, refresh and delete paths. Event bus
 * subscribers redraw, trim or reload the list when posts change elsewhere.
 */
package com.lanvelor.module.mine.page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.widget.dialog.CustomDialog;
import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.app.dynamic.adapter.DynamicAdapter;
import com.app.dynamic.event.DynamicDeleteEvent;
import com.app.dynamic.event.DynamicEvent;
import com.app.dynamic.event.DynamicListUpdateEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lanvelor.R;
import com.lanvelor.module.mine.Presenter.DynamicMinePresenter;
import com.lanvelor.module.mine.view.IDynamicMineView;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.bigimage.ImageInfoActivity;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.AppCommon;
import com.melrivel.common.entity.dynamic.DynamicBean;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class MineDynamicActivity extends BaseActivity<DynamicMinePresenter> implements BaseQuickAdapter.RequestLoadMoreListener, IDynamicMineView, View.OnClickListener {

    /**
     * Package-private so MineDynamicActivity_ViewBinding can assign it directly.
     */
    @BindView(R.id.dynamic_recycler_view)
    RecyclerView mRecyclerView;

    private EmptyDefaultView emptyView;

    private DynamicAdapter mDynamicAdapter;

    /**
     * Handed to the adapter when it is built; the screen changes this list directly and then calls
     * notifyDataSetChanged. zanSuccess also indexes it by adapter position minus header count.
     */
    private List<DynamicBean.ListData> mListInfoItem = new ArrayList<>();

    @BindView(R.id.ll_publish)
    ImageView ll_publish;

    /**
     * Next page to request; it starts at 1, rises by one after each page that is shown, and drops
     * back to 1 on a refresh-to-top event.
     */
    private int page = 1;
    @Override
    protected int getLayoutView() {
        return R.layout.activity_mine_dynamic;
    }


    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initToolBar(TitleBuilder builder) {
        builder.setMiddleTitleText("我的动态").setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton titleButton) {
        switch (titleButton) {
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {

        // The presenter needs this view before the fetch at the end of this method can report its
        // result.
        mPresenter.setIView(this);
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(ms);
        mRecyclerView.setHasFixedSize(true);
        emptyView = new EmptyDefaultView(this);
        mDynamicAdapter = new DynamicAdapter(R.layout.dynamic_user_item_layout, mListInfoItem);
        // The same type value is later sent as the type parameter of the detail route in
        // gotoDynamicDetail.
        mDynamicAdapter.setType(1);
        mDynamicAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(mDynamicAdapter);
        mDynamicAdapter.setmDynamicAdapterDeleteLisenter(new DynamicAdapter.DynamicAdapterDeleteLisenter() {
            @Override
            public void delete(DynamicBean.ListData mListInfoItem) {
                MineDynamicActivity.this.showDialog(mListInfoItem);
            }

            @Override
            public void setCover(DynamicBean.ListData mListInfoItem) {

            }
        });
        mDynamicAdapter.setmDynamicAdapterImageLisenter(new DynamicAdapter.DynamicAdapterImageLisenter() {
            @Override
            public void gotoBigImage(DynamicBean.ListData mListInfoItem, int position) {
                ArrayList<String> imgURLList = new ArrayList<>();
                // Collects every image URL of the tapped post in order, so the tapped index still
                // points at the same picture in the viewer.
                for (DynamicBean.ImgData mImgData : mListInfoItem.getImgs()) {
                    imgURLList.add(mImgData.getImg_url());
                }
                MineDynamicActivity.this.gotoBigImage(imgURLList, position);
            }
        });

        mDynamicAdapter.setmDynamicAdapterLisenter(new DynamicAdapter.DynamicAdapterLisenter() {
            @Override
            public void zan(DynamicBean.ListData mListInfoItem, int position) {
                mPresenter.fetchZanData(mListInfoItem.getId(), position);
            }

            @Override
            public void unZan(DynamicBean.ListData mListInfoItem, int position) {
                mPresenter.fetchUnZanData(mListInfoItem.getId(), position);
            }

            @Override
            public void gotoUserDetail(DynamicBean.ListData mListInfoItem) {

            }

            @Override
            public void gotoGirlDetail(DynamicBean.ListData mListInfoItem) {

            }

            @Override
            public void gotoTopic(DynamicBean.ListData mListInfoItem, String topic) {
                // The route is built from the item's own topic and topic id, not from the topic
                // argument, and the topic is URL-encoded so spaces or symbols survive the query
                // string.
                String topicUrl = "huhuspeed://dynamic/dynamic_topic_activity" + "?topic=" + Uri.encode(mListInfoItem.getTopic()) + "&topic_id=" + mListInfoItem.getTopicId();
                RouterUtil.openActivityByRouter(MineDynamicActivity.this, topicUrl);
            }

            @Override
            public void gotoDynamicDetail(DynamicBean.ListData entity) {
                Gson mGson = new Gson();
                String json = mGson.toJson(entity);
                // The whole item goes along as Gson JSON in the json parameter, URL-encoded,
                // together with its id and the adapter type.
                String url = "huhuspeed://dynamic/dynamic_detail_activity" + "?dynamic_id=" + entity.getId() + "&type=" + mDynamicAdapter.getType() + "&json=" + Uri.encode(json);
                RouterUtil.openActivityByRouter(MineDynamicActivity.this, url);
            }

            @Override
            public void gotoChat(DynamicBean.ListData mListInfoItem) {

            }

            @Override
            public void gotoRoom(DynamicBean.ListData mListInfoItem) {

            }
        });

        ll_publish.setOnClickListener(this);

        mDynamicAdapter.openLoadAnimation();
        mDynamicAdapter.setOnLoadMoreListener(this);
        // Fetches the first page; later pages come only through onLoadMoreRequested or a
        // DynamicEvent.
        mPresenter.fetchListData(page);
    }

    @Override
    public void onLoadMoreRequested() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // While page is still 1, the first page has not been shown yet, so a load-more
                // fired on an empty list does not request page 1 a second time. After page 1 is
                // shown, page is 2 and this requests page 2.
                if (page > 1) {
                    mPresenter.fetchListData(page);
                }
            }
        }, 100);
    }

    private void showDialog(final DynamicBean.ListData entity) {
        // Taps within 500 ms of the last one are ignored, so only one confirm dialog opens.
        if (!AppCommon.isFastDoubleClick(500)) {
            AppCommon.showNomalAlert(this, "提示", "确定要删除此动态吗？", true, new CustomDialog.CustomDialogButtonClickLisener() {
                @Override
                public void onCommit(CustomDialog mCustomDialog) {
                    mCustomDialog.dismiss();
                    // The row is not removed here; removal waits for deleteSuccess after the
                    // presenter reports that the delete went through.
                    mPresenter.deleteData(entity.getId());
                }

                @Override
                public void onCancel(CustomDialog mCustomDialog) {
                    mCustomDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void resultCallBack(DynamicBean mBaseEntity) {

        // A missing data, moments or list object shows the empty view and leaves page unchanged,
        // so the same page is asked for next time.
        if (mBaseEntity.getData() == null || mBaseEntity.getData().getMoments() == null || mBaseEntity.getData().getMoments().getList() == null) {
            emptyView.showEmpty(2, "发点什么展示自己！");
        } else {

            // A result for page 1 replaces the list instead of adding to it, which is how a
            // refresh to the top drops the old rows.
            if (page == 1) {
                mListInfoItem.clear();
                mDynamicAdapter.notifyDataSetChanged();
                // An empty first page shows the empty view and returns before page++, so page
                // stays at 1.
                if (mBaseEntity.getData().getMoments().getList() != null && mBaseEntity.getData().getMoments().getList().size() == 0) {
                    emptyView.showEmpty(2, "发点什么展示自己！");
                    return;
                }
            }
            List<DynamicBean.ListData> resultList = new ArrayList<>();
            for (DynamicBean.ListData item : mBaseEntity.getData().getMoments().getList()) {
                // Each post's like state, like count and comment count are stored in UserStorage,
                // keyed by the post id as a string.
                UserStorage.getInstance().updateZan(item.getId() + "", item.isLike(), item.getLikeCount());
                UserStorage.getInstance().updatePing(item.getId() + "", item.getCommentsCount());
            }

            resultList = mBaseEntity.getData().getMoments().getList();
            // The counter rises only after a page has actually been added. For example, after page
            // 1 is added it becomes 2, and the next load-more asks for 2.
            page++;
            mDynamicAdapter.addData(resultList);
            // loadMoreEnd stops further load-more requests once the last page is reached;
            // loadMoreComplete lets the next scroll to the bottom ask again.
            if (mBaseEntity.getData().getMoments().isLastPage()) {
                mDynamicAdapter.loadMoreEnd();
            } else {
                //加载更多完成
                mDynamicAdapter.loadMoreComplete();
            }
        }

    }

    @Override
    public void zanSuccess(int position) {
        AsyncBaseLogs.makeELog("zanSuccess===" + position);
        // Only a row that is still bound on screen gets a holder here, so a row scrolled out of
        // view is not updated by this call.
        RecyclerView.ViewHolder mViewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
        // Adapter positions count header views, so the header count is subtracted to get the list
        // index; with one header, position 3 maps to list item 2.
        if (mViewHolder != null && mViewHolder instanceof BaseViewHolder)
            mDynamicAdapter.setZan((BaseViewHolder) mViewHolder, mListInfoItem.get(position - mDynamicAdapter.getHeaderLayoutCount()));
    }

    @Override
    public void unZanSuccess(int position) {
        RecyclerView.ViewHolder mViewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (mViewHolder != null && mViewHolder instanceof BaseViewHolder)
            mDynamicAdapter.setZan((BaseViewHolder) mViewHolder, mListInfoItem.get(position - mDynamicAdapter.getHeaderLayoutCount()));
    }

    @Override
    public void deleteSuccess(int dynamic_id) {
        // Only the first item with the matching id is removed.
        for (DynamicBean.ListData item : mListInfoItem) {
            if (item.getId() == dynamic_id) {
                mListInfoItem.remove(item);
                // Leaving the loop right after remove keeps the for-each from stepping on after
                // the list changed, which can throw ConcurrentModificationException.
                break;
            }
        }
        mDynamicAdapter.notifyDataSetChanged();
        if (mListInfoItem.size() == 0) {
            emptyView.showEmpty(2, "发点什么展示自己！");
        }
        ToastUtil.showToast("删除成功");
        // Other screens learn of the delete through type 2; deleteDynamic here only acts on types
        // 0 and 1, so this screen does not remove the row a second time.
        DynamicDeleteEvent mDynamicDeleteEvent = new DynamicDeleteEvent(dynamic_id, 2);
        EventBusUtil.postEventByEventBus(mDynamicDeleteEvent, "DynamicDeleteEvent");
    }

    private void gotoBigImage(ArrayList<String> imgURLList, int position) {
        Intent mIntent = new Intent(MineDynamicActivity.this, ImageInfoActivity.class);
        mIntent.putStringArrayListExtra("imgURLList", imgURLList);
        mIntent.putExtra("current_position", position);
        startActivity(mIntent);
    }

    @Subscriber(tag = "DynamicListUpdateEvent")
    private void updateUI(final DynamicListUpdateEvent event) {
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDynamicAdapter.notifyDataSetChanged();
            }
        });
    }


    @Subscriber(tag = "DynamicDeleteEvent")
    private void deleteDynamic(final DynamicDeleteEvent event) {
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Type 2, the type this screen posts itself, is ignored; types 0 and 1 remove the
                // matching post and show the empty view once the list is empty.
                if (event.getType() == 0 || event.getType() == 1) {
                    for (DynamicBean.ListData item : mListInfoItem) {
                        if (item.getId() == event.getDynamic_id()) {
                            mListInfoItem.remove(item);
                            break;
                        }
                    }
                    mDynamicAdapter.notifyDataSetChanged();
                    if (mListInfoItem.size() == 0) {
                        emptyView.showEmpty(2, "发点什么展示自己！");
                    }
                }
            }
        });
    }

    @Subscriber(tag = "DynamicEvent")
    private void refreshUI(final DynamicEvent event) {
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                //刷新
                if (event.getIsRefreshTop()) {
                    page = 1;
                    mPresenter.fetchListData(page);
                } else {
                    mPresenter.fetchListData(page);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_publish:
                // A MARK_USER may publish only when getGirlStatus is true and otherwise gets a
                // toast; every other user type opens the publish route directly.
                if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                    if (UserStorage.getInstance().getGirlStatus()) {
                        String url = "huhuspeed://dynamic/dynamic_send_activity?type=0";
                        RouterUtil.openActivityByRouter(MineDynamicActivity.this, url);
                    } else {
                        ToastUtil.showToast("请先实名认证");
                    }
                } else {
                    String url = "huhuspeed://dynamic/dynamic_send_activity?type=0";
                    RouterUtil.openActivityByRouter(MineDynamicActivity.this, url);
                }
                break;

        }
    }
}
