/*
 * Shows the feed of posts for one topic. It reads the topic title and id from the launching
 * intent, asks DynamicTopicPresenter for numbered pages, and appends each reply to a RecyclerView
 * through DynamicAdapter. The page field is the shared cursor: pull-to-refresh, the empty view's
 * retry, a new intent and the DynamicEvent subscriber all reset it to 1, and every well-formed
 * reply advances it by one so the next load-more asks for the following page. Row callbacks lead
 * to chat, profiles, post detail, a full-screen image viewer, deletion and room joining, while
 * like, unlike and delete results come back through the IDynamicView methods. Event bus
 * subscribers keep the list in step with deletions and updates made on other screens.
 */
package com.app.dynamic.page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.dialog.CustomDialog;
import com.android.baselibrary.widget.dialog.PermissonDialog;
import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.app.dynamic.R;
import com.app.dynamic.adapter.DynamicAdapter;
import com.app.dynamic.event.DynamicDeleteEvent;
import com.app.dynamic.event.DynamicEvent;
import com.app.dynamic.event.DynamicListUpdateEvent;
import com.app.dynamic.iview.IDynamicView;
import com.app.dynamic.presenter.DynamicTopicPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mzule.activityrouter.annotation.Router;
import com.google.gson.Gson;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.bigimage.ImageInfoActivity;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.SingleVideoProEntrance;
import com.melrivel.callkit.permisson.CallPermissonCallBack;
import com.melrivel.callkit.permisson.CallPermissonManager;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.ExclusiveJoinDialog;
import com.melrivel.common.entity.dynamic.DynamicBean;
import com.melrivel.common.entity.dynamic.DynamicTopicBean;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.match.livekit.core.LiveMatchManager;

import io.rong.imkit.RongIM;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.simple.eventbus.Subscriber;

/**
 * Declares the route under which the router library opens this screen.
 */
@Router("huhuspeed://dynamic/dynamic_topic_activity")
public class DynamicTopicActivity extends BaseActivity<DynamicTopicPresenter> implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, IDynamicView {

    private ImageView iv_back;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    public DynamicAdapter mDynamicAdapter;
    /**
     * There is one refresh task and one load task per activity, built once. Each holds the
     * activity only weakly, so a post still queued after the screen is gone finds nothing and
     * returns.
     */
    private final RefreshRunnable mRefreshRunnable = new RefreshRunnable(this);
    private final LoadRunnable mLoadRunnable = new LoadRunnable(this);
    private TextView mTopicTitle;
    private ImageView mTopicImage;
    private ImageView mTopicBlurImage;
    private ImageView mJoinBtn;
    /**
     * Next page to request, starting at 1. resultCallBack increments it only after a well-formed
     * reply, so a failed load-more asks for the same page again.
     */
    public int page = 1;
    private String topic_id;
    private EmptyDefaultView mEmptyView;
    private String title;
    /**
     * Rows shown by the adapter. The code below edits this list in place and then notifies the
     * adapter.
     */
    private List<DynamicBean.ListData> mListInfoItem = new ArrayList<>();
    /**
     * Ids of posts already listed, kept as strings, so that posts repeated by a later page are
     * dropped. It is cleared together with mListInfoItem whenever a page-1 reply arrives.
     */
    private Set<String> listBeanSet = new HashSet<>();

    @Override
    protected int getLayoutView() {
        return R.layout.activity_dynamic_topic;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Replacing the stored intent lets later reads of the activity's intent see the new
            // topic instead of the first one.
            setIntent(intent);
            initNewIntent();
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public boolean getIsFullscreen() {
        return true;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton button) {
        switch (button) {
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder mTitleBuilder) {
        // The base toolbar is hidden, and the layout supplies its own back button, which onClick
        // handles.
        setToolBarVisible(View.GONE);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        title = getParamsFromActivity("topic", "");
        topic_id = getParamsFromActivity("topic_id", "0");
        iv_back = findViewById(R.id.iv_back);
        mSwipeRefreshLayout = findViewById(R.id.refresh_view);
        mRecyclerView = findViewById(R.id.rc_dynamic);
        mTopicTitle = findViewById(R.id.tv_topic);
        mTopicImage = findViewById(R.id.img_topic);
        mTopicBlurImage = findViewById(R.id.img_topic_blur);
        mJoinBtn = findViewById(R.id.topic_join_btn);

        // The title gets a leading #. An empty title leaves the view as laid out.
        if (StringUtils.isNotEmpty(title)) {
            mTopicTitle.setText("#" + title);
        }

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mDynamicAdapter = new DynamicAdapter(R.layout.dynamic_item_layout_topic, mListInfoItem);
        mDynamicAdapter.setShowEmptyBottom(true);
        mDynamicAdapter.setmDynamicAdapterLisenter(new DynamicAdapter.DynamicAdapterLisenter() {
            @Override
            public void gotoChat(DynamicBean.ListData listData) {
                // Type 0 gets the user_ prefix on the chat target id and every other type gets
                // girl_. For example, type 0 with typeId 42 opens a chat with user_42.
                if (listData.getType() == 0) {
                    RongIM.getInstance().startPrivateChat(DynamicTopicActivity.this, "user_" + String.valueOf(listData.getTypeId()), listData.getName());
                } else {
                    RongIM.getInstance().startPrivateChat(DynamicTopicActivity.this, "girl_" + String.valueOf(listData.getTypeId()), listData.getName());
                }

            }

            @Override
            public void zan(DynamicBean.ListData listData, int position) {
                // The position is passed through so that zanSuccess can find the row to redraw.
                mPresenter.fetchZanData(listData.getId(), position);
            }

            @Override
            public void unZan(DynamicBean.ListData listData, int position) {
                mPresenter.fetchUnZanData(listData.getId(), position);
            }

            @Override
            public void gotoTopic(DynamicBean.ListData dynamicListBean, String topicString) {

            }

            @Override
            public void gotoUserDetail(DynamicBean.ListData listBean) {
                // The bean exists only to carry typeId into the route query.
                UserListDataBean userListDataBean = new UserListDataBean();
                userListDataBean.setId(listBean.getTypeId());
                String url = "huhuspeed://userInfo/user_detail_activity?id=" + userListDataBean.getId();
                RouterUtil.openActivityByRouter(DynamicTopicActivity.this, url);
            }

            @Override
            public void gotoGirlDetail(DynamicBean.ListData listBean) {
                UserListDataBean userListDataBean = new UserListDataBean();
                userListDataBean.setId(listBean.getTypeId());
                String url = "huhuspeed://userInfo/girl_detail_activity?id=" + userListDataBean.getId();
                RouterUtil.openActivityByRouter(DynamicTopicActivity.this, url);
            }

            @Override
            public void gotoDynamicDetail(DynamicBean.ListData listBean) {
                // The whole item is serialised with Gson and URL-encoded into the route, so the
                // detail screen receives the post along with its id and the adapter's current
                // type.
                String json = new Gson().toJson(listBean);
                String url = "huhuspeed://dynamic/dynamic_detail_activity?dynamic_id=" + listBean.getId() + "&type="+mDynamicAdapter.getType()+"&json=" + Uri.encode(json);
                RouterUtil.openActivityByRouter(DynamicTopicActivity.this, url);
            }

            @Override
            public void gotoRoom(DynamicBean.ListData listBean) {
                joinRoom(listBean);
            }
        });
        mDynamicAdapter.setmDynamicAdapterImageLisenter(new DynamicAdapter.DynamicAdapterImageLisenter() {
            @Override
            public void gotoBigImage(DynamicBean.ListData dynamicDataBean, int index) {
                // The URLs are collected in display order so that index still points at the tapped
                // image.
                ArrayList<String> imgList = new ArrayList<>();
                for (DynamicBean.ImgData imgInfo : dynamicDataBean.getImgs()) {
                    imgList.add(imgInfo.getImg_url());
                }
                DynamicTopicActivity.this.gotoBigImage(imgList, index);
            }
        });
        mDynamicAdapter.setmDynamicAdapterDeleteLisenter(new DynamicAdapter.DynamicAdapterDeleteLisenter() {
            @Override
            public void delete(DynamicBean.ListData listBean) {
                showDialog(listBean);
            }

            @Override
            public void setCover(DynamicBean.ListData listBean) {

            }
        });
        mRecyclerView.setAdapter(mDynamicAdapter);
        mDynamicAdapter.openLoadAnimation();
        mDynamicAdapter.setOnLoadMoreListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The spinner is shown at once. resultCallBack or showNetError turns it off when the first
        // reply or error arrives.
        mSwipeRefreshLayout.setRefreshing(true);
        mEmptyView = new EmptyDefaultView(this);
        mEmptyView.setiEmptyDefaultView(new IEmptyDefaultView() {
            @Override
            public void onErrorClickRefresh() {
                // Retry from the error state always restarts at page 1, which makes resultCallBack
                // clear and rebuild the list.
                page = 1;
                mPresenter.fetchListData(topic_id, page);
            }
        });
        mDynamicAdapter.setEmptyView(mEmptyView);
        mPresenter.fetchListData(topic_id, page);
        iv_back.setOnClickListener(this);
        mJoinBtn.setOnClickListener(this);
    }

    private void initNewIntent() {
        // Reloads for a new intent by resetting to page 1 and fetching again. The old rows stay
        // until the page-1 reply clears them. Here a missing topic_id becomes an empty string
        // instead of the "0" used at startup.
        title = getParamsFromActivity("topic", "");
        topic_id = getParamsFromActivity("topic_id", "");
        page = 1;
        if (StringUtils.isNotEmpty(title)) {
            mTopicTitle.setText("#" + title);
        }
        mPresenter.fetchListData(topic_id, page);
    }

    @Override
    public void onRefresh() {
        // Defers the reload by one second through RefreshRunnable. The no-argument Handler binds
        // to the calling thread's looper, which for this view callback is the main thread.
        Handler handler = new Handler();
        handler.postDelayed(mRefreshRunnable, 1000);
    }

    @Override
    public void onLoadMoreRequested() {
        Handler handler = new Handler();
        // After one second LoadRunnable requests whatever page currently holds.
        handler.postDelayed(mLoadRunnable, 1000);
    }

    private void showDialog(final DynamicBean.ListData listData) {
        // The confirmation dialog opens only when AppCommon.isFastDoubleClick(500) reports no
        // rapid repeat tap.
        if (!AppCommon.isFastDoubleClick(500)) {
            AppCommon.showNomalAlert(this, "提示",
                    "确定要删除此动态吗？", true, new CustomDialog.CustomDialogButtonClickLisener() {
                        @Override
                        public void onCommit(CustomDialog dialog) {
                            dialog.dismiss();
                            // The row is not removed here. It is removed only when the presenter
                            // reports success through deleteSuccess.
                            mPresenter.deleteData(listData.getId());
                        }

                        @Override
                        public void onCancel(CustomDialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public void resultCallBack(DynamicBean dynamicBean) {
        if (dynamicBean.getData() != null && dynamicBean.getData().getMoments() != null && dynamicBean.getData().getMoments().getList() != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            // Page 1 means a fresh load: the topic art is reloaded and both collections are
            // cleared. An empty first page shows the empty view and returns before page is
            // advanced, so the next request again asks for page 1.
            if (page == 1) {
                if (dynamicBean.getData().getTopic() != null && !TextUtils.isEmpty(dynamicBean.getData().getTopic().getNewImgUrl())) {
                    GlideUtils.getInstance().LoadContextBitmap(this, dynamicBean.getData().getTopic().getNewImgUrl(), mTopicImage, R.mipmap.dynamic_topic_progress, 0);
                }
                // Falls back to the bundled blur background when the topic or its blur URL is
                // missing.
                if (dynamicBean.getData().getTopic() != null && !TextUtils.isEmpty(dynamicBean.getData().getTopic().getBlurImgUrl())) {
                    GlideUtils.getInstance().LoadContextBitmap(this, dynamicBean.getData().getTopic().getBlurImgUrl(), mTopicBlurImage, R.mipmap.dynamic_topic_progress, R.mipmap.topic_bg_img);
                } else {
                    mTopicBlurImage.setImageResource(R.mipmap.topic_bg_img);
                }
                mListInfoItem.clear();
                listBeanSet.clear();
                mDynamicAdapter.notifyDataSetChanged();
                if (dynamicBean.getData().getMoments().getList() != null && dynamicBean.getData().getMoments().getList().size() == 0) {
                    mEmptyView.showEmpty(2, "暂无动态");
                    return;
                }
            }
            // Both branches keep only posts whose id is not yet in listBeanSet, and they record
            // each kept post's like and comment counts in UserStorage. For example, if the set
            // holds 5 and 6, a page of 6, 7, 7 keeps only 7.
            List<DynamicBean.ListData> list = new ArrayList<>();
            if (listBeanSet.size() > 0) {
                for (DynamicBean.ListData newDat : dynamicBean.getData().getMoments().getList()) {
                    if (!listBeanSet.contains("" + newDat.getId())) {
                        list.add(newDat);
                        UserStorage.getInstance().updateZan("" + newDat.getId(), newDat.isLike(), newDat.getLikeCount());
                        listBeanSet.add("" + newDat.getId());
                        UserStorage.getInstance().updatePing("" + newDat.getId(), newDat.getCommentsCount());
                    }
                }
            } else {
                // With an empty set, the first post is always taken. Once its id is recorded the
                // set is non-empty, so the rest of the same page is checked. For example, ids 3,
                // 3, 4 give 3 and 4.
                for (DynamicBean.ListData newDat : dynamicBean.getData().getMoments().getList()) {
                    if (listBeanSet.size() != 0) {
                        if (!listBeanSet.contains("" + newDat.getId())) {
                            list.add(newDat);
                            UserStorage.getInstance().updateZan("" + newDat.getId(), newDat.isLike(), newDat.getLikeCount());
                            listBeanSet.add("" + newDat.getId());
                            UserStorage.getInstance().updatePing("" + newDat.getId(), newDat.getCommentsCount());
                        }
                    } else {
                        list.add(newDat);
                        UserStorage.getInstance().updateZan("" + newDat.getId(), newDat.isLike(), newDat.getLikeCount());
                        listBeanSet.add("" + newDat.getId());
                        UserStorage.getInstance().updatePing("" + newDat.getId(), newDat.getCommentsCount());
                    }
                }
            }
            // The deduplicated page is appended. isLastPage ends load-more for good; otherwise the
            // footer is readied for the next request.
            mDynamicAdapter.addData(list);
            if (dynamicBean.getData().getMoments().isLastPage()) {
                mDynamicAdapter.loadMoreEnd();
            } else {
                mDynamicAdapter.loadMoreComplete();
            }
            // The cursor advances only after a successful append. This includes a page whose posts
            // were all duplicates.
            page = page + 1;
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            mDynamicAdapter.loadMoreFail();
            mEmptyView.showEmpty(2, "暂无动态");
        }
    }

    @Override
    public void refreshTopic(List<DynamicTopicBean.TopicData> topicDataList) {

    }

    @Override
    public void zanSuccess(int item_index) {
        // item_index serves both as the adapter position and as the index into mListInfoItem. Only
        // a row that is currently laid out has a holder, so an off-screen row is not redrawn here.
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(item_index);
        if (viewHolder != null && viewHolder instanceof BaseViewHolder) {
            mDynamicAdapter.setZan((BaseViewHolder) viewHolder, mListInfoItem.get(item_index));
        }
    }

    @Override
    public void unZanSuccess(int item_index) {
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(item_index);
        if (viewHolder != null && viewHolder instanceof BaseViewHolder) {
            mDynamicAdapter.setZan((BaseViewHolder) viewHolder, mListInfoItem.get(item_index));
        }
    }

    @Override
    public void deleteSuccess(int id) {
        // Removes the first row with a matching id and breaks at once, because continuing a
        // for-each after remove would throw ConcurrentModificationException.
        for (DynamicBean.ListData dataBean : mListInfoItem) {
            if (dataBean.getId() == id) {
                mListInfoItem.remove(dataBean);
                break;
            }
        }
        mDynamicAdapter.notifyDataSetChanged();
        if (mListInfoItem.size() == 0) {
            mEmptyView.showEmpty(2, "暂无动态");
        }

        // The broadcast uses type 1. This activity's own deleteDynamic acts only on types 0 and 2,
        // so it ignores the event it just posted.
        DynamicDeleteEvent mDynamicDeleteEvent = new DynamicDeleteEvent(id, 1);
        EventBusUtil.postEventByEventBus(mDynamicDeleteEvent, "DynamicDeleteEvent");
        ToastUtil.showToast("删除成功");
    }


    @Override
    public void nofityCount(int count) {

    }

    @Override
    public void showNetError(String msg, int type) {
        super.showNetError(msg, type);
        mSwipeRefreshLayout.setRefreshing(false);
        mEmptyView.showError(2);
        mDynamicAdapter.loadMoreFail();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.topic_join_btn) {
            // MARK_USER accounts may open the send screen only when getGirlStatus is true;
            // otherwise a toast asks them to finish real-name verification first. Every other user
            // type opens the send screen for this topic directly.
            if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                if (UserStorage.getInstance().getGirlStatus()) {
                    RouterUtil.openActivityByRouter(this, "huhuspeed://dynamic/dynamic_send_activity?type=0&topic_id=" + topic_id);
                } else {
                    ToastUtil.showToast("请先实名认证");
                }
            } else {
                RouterUtil.openActivityByRouter(this, "huhuspeed://dynamic/dynamic_send_activity?type=0&topic_id=" + topic_id);
            }
        }
    }

    private void gotoBigImage(ArrayList<String> urls, int position) {
        // Hands the URL list and the tapped index to the image viewer as the imgURLList and
        // current_position extras.
        Intent intent = new Intent(DynamicTopicActivity.this, ImageInfoActivity.class);
        intent.putStringArrayListExtra("imgURLList", urls);
        intent.putExtra("current_position", position);
        startActivity(intent);
    }

    /**
     * Being a static nested class, it holds no implicit reference to the activity. It reaches the
     * activity only through the WeakReference and does nothing once that reference is cleared.
     */
    private static class RefreshRunnable implements Runnable {

        WeakReference<DynamicTopicActivity> mActivityReference;

        public RefreshRunnable(DynamicTopicActivity mainActivity) {
            mActivityReference = new WeakReference<DynamicTopicActivity>(mainActivity);
        }


        @Override
        public void run() {
            if (mActivityReference != null) {
                DynamicTopicActivity mainActivity = mActivityReference.get();
                if (mainActivity == null) {
                    return;
                }
                // Resets to page 1, hides the spinner and removes the footer views before
                // fetching. The rows themselves are cleared when the page-1 reply arrives.
                mainActivity.page = 1;
                mainActivity.mSwipeRefreshLayout.setRefreshing(false);
                mainActivity.mDynamicAdapter.removeAllFooterView();
                mainActivity.mPresenter.fetchListData(mainActivity.topic_id, mainActivity.page);
            }
        }

    }


    /**
     * Same weak-reference pattern as RefreshRunnable. It does not reset page, so it asks for the
     * page that resultCallBack last advanced to.
     */
    private static class LoadRunnable implements Runnable {

        WeakReference<DynamicTopicActivity> mActivityReference;

        public LoadRunnable(DynamicTopicActivity mainActivity) {
            mActivityReference = new WeakReference<DynamicTopicActivity>(mainActivity);
        }

        @Override
        public void run() {
            if (mActivityReference != null) {
                DynamicTopicActivity mainActivity = mActivityReference.get();
                if (mainActivity == null) {
                    return;
                }
                mainActivity.mPresenter.fetchListData(mainActivity.topic_id, mainActivity.page);
            }
        }

    }

    /**
     * Dispatches on room_type. Types 0 and 3 pass the video permission check first, type 1 passes
     * the audio check, and type 2 starts the private video channel without a check here. Any other
     * value does nothing. info.getRoomInfo() must be non-null.
     */
    private void joinRoom(final DynamicBean.ListData info) {
        if (info.getRoomInfo().getRoom_type() == 0) { //视频房间
            CallPermissonManager.checkVideoPermisson(this, 24, new CallPermissonCallBack() {
                @Override
                public void hasPermisson() {
                    // The current user counts as the initiator when their uid equals the post
                    // owner's typeId. For example, uid 42 opening a room from a post with typeId
                    // 42 gives true.
                    boolean isInitiativeCaller = UserStorage.getInstance().getUid() == info.getTypeId() ? true : false;
                    // Inner type 1 is an exclusive room: NOMAL_USER accounts must confirm a dialog
                    // first, and other account types join directly. Any other inner type enters
                    // through matchMakerStart.
                    if (info.getRoomInfo().getType() == 1) {
                        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                            showExclusiveDialog(info, isInitiativeCaller);
                        } else {
                            joinExclusiveRoom(info, isInitiativeCaller);
                        }
                    } else {
                        AsyncBaseLogs.makeLog(this.getClass(), "进入相亲房间");
                        LiveMatchManager.matchMakerStart(DynamicTopicActivity.this, isInitiativeCaller, "", info.getRoomInfo().getChannel_name(),
                                String.valueOf(info.getRoomInfo().getRoom_id()), "girl_" + String.valueOf(info.getRoomInfo().getCreate_id()),
                                info.getName(), info.getHead_img());
                    }
                }

                @Override
                public void showDialog(PermissonDialog permissonDialog) {

                }

                @Override
                public void hasNoPermisson() {

                }
            });
        } else if (info.getRoomInfo().getRoom_type() == 1) { //语音房间
            CallPermissonManager.checkAudioPermisson(this, new CallPermissonCallBack() {
                @Override
                public void hasPermisson() {
                    boolean isInitiativeCaller = UserStorage.getInstance().getUid() == info.getTypeId() ? true : false;
                    // Uses the same arguments as the video paths: channel name, room id as text,
                    // and the room creator's id with the girl_ prefix.
                    LiveMatchManager.matchAudioStart(DynamicTopicActivity.this, isInitiativeCaller, "", info.getRoomInfo().getChannel_name(), String.valueOf(info.getRoomInfo().getRoom_id()),
                            "girl_" + String.valueOf(info.getRoomInfo().getCreate_id()), info.getName(), info.getHead_img());
                }

                @Override
                public void showDialog(PermissonDialog permissonDialog) {

                }

                @Override
                public void hasNoPermisson() {

                }
            });
        } else if (info.getRoomInfo().getRoom_type() == 2) {  //私聊房间
            // Only id, head image and name are copied into the bean handed to the private video
            // channel.
            UserListDataBean mUserListDataInfoBean = new UserListDataBean();
            mUserListDataInfoBean.setId(info.getTypeId());
            mUserListDataInfoBean.setHeadImg(info.getHead_img());
            mUserListDataInfoBean.setUsername(info.getName());
            AsyncBaseLogs.makeLog(this.getClass(), "用户点击进入视频聊");
            //进入视频聊
            SingleVideoProEntrance.getInstance().startGirlVideoProChannel(this, mUserListDataInfoBean, null);
        } else if (info.getRoomInfo().getRoom_type() == 3) {
            // Type 3 reuses the video permission check before entering through matchPartyStart.
            CallPermissonManager.checkVideoPermisson(this, 24, new CallPermissonCallBack() {
                @Override
                public void hasPermisson() {
                    boolean isInitiativeCaller = UserStorage.getInstance().getUid() == info.getTypeId() ? true : false;
                    AsyncBaseLogs.makeLog(this.getClass(), "进入多人房间");
                    LiveMatchManager.matchPartyStart(DynamicTopicActivity.this, isInitiativeCaller, "", info.getRoomInfo().getChannel_name(), String.valueOf(info.getRoomInfo().getRoom_id()),
                            "girl_" + String.valueOf(info.getRoomInfo().getCreate_id()), info.getName(), info.getHead_img());
                }

                @Override
                public void showDialog(PermissonDialog permissonDialog) {

                }

                @Override
                public void hasNoPermisson() {

                }
            });
        }
    }

    private void joinExclusiveRoom(final DynamicBean.ListData info, boolean isInitiativeCaller) {
        // Shared by the direct path and the confirmed dialog path. It passes the channel name, the
        // room id and the creator id with the girl_ prefix.
        AsyncBaseLogs.makeLog(this.getClass(), "进入专属房间");
        LiveMatchManager.matchExclusiveStart(DynamicTopicActivity.this, isInitiativeCaller, "", info.getRoomInfo().getChannel_name(), String.valueOf(info.getRoomInfo().getRoom_id()),
                "girl_" + String.valueOf(info.getRoomInfo().getCreate_id()), info.getName(), info.getHead_img());
    }


    private void showExclusiveDialog(final DynamicBean.ListData info, final boolean isInitiativeCaller) {
        // Joining happens only on commit. Cancel just dismisses the dialog.
        AppCommon.showExclusiveDialog(this, new ExclusiveJoinDialog.CustomDialogButtonClickLisener() {
            @Override
            public void onCommit(ExclusiveJoinDialog exclusiveJoinDialog) {
                exclusiveJoinDialog.dismiss();
                joinExclusiveRoom(info, isInitiativeCaller);
            }

            @Override
            public void onCancel(ExclusiveJoinDialog exclusiveJoinDialog) {
                exclusiveJoinDialog.dismiss();
            }
        });
    }


    /**
     * 刷新事件
     */
    @Subscriber(tag = "DynamicEvent")
    private void refreshUI(DynamicEvent dynamicEvent) {
        // Posting to a Handler defers the reload until after the event dispatch returns.
        // Restarting at page 1 makes resultCallBack clear and rebuild the whole list.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                page = 1;
                mPresenter.fetchListData(topic_id, page);
            }
        });
    }

    /**
     * 刷新事件
     */
    @Subscriber(tag = "DynamicListUpdateEvent")
    private void updateUI(DynamicListUpdateEvent dynamicListUpdateEvent) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Nothing is fetched here. The rows are only rebound from the data already held.
                mDynamicAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 删除事件
     */
    @Subscriber(tag = "DynamicDeleteEvent")
    private void deleteDynamic(final DynamicDeleteEvent dynamicDeleteEvent) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only types 0 and 2 remove a row; type 1, which deleteSuccess posts, is skipped.
                // Removal breaks after the first match for the same reason as in deleteSuccess,
                // and the empty view appears once no rows remain.
                if (dynamicDeleteEvent.getType() == 0 || dynamicDeleteEvent.getType() == 2) {
                    for (DynamicBean.ListData dataBean : mListInfoItem) {
                        if (dataBean.getId() == dynamicDeleteEvent.getDynamic_id()) {
                            mListInfoItem.remove(dataBean);
                            break;
                        }
                    }
                    mDynamicAdapter.notifyDataSetChanged();
                    if (mListInfoItem.size() == 0) {
                        mEmptyView.showEmpty(2, "暂无动态");
                    }
                }
            }
        });
    }
}
