/*
 * Shows a paged feed of posts under a horizontal row of topics, and sends taps on posts to chat,
 * profiles, topic pages, detail pages, an image viewer or live rooms. Data is requested through
 * the presenter and comes back through the IDynamicView callbacks. The main one, resultCallBack,
 * appends posts whose ids are not yet seen to the list the adapter was built on and advances the
 * page counter. Pull-to-refresh and load-more post delayed runnables that hold the fragment weakly
 * and call back into the presenter. Event-bus subscribers reload the feed, update the notification
 * icon and the video entry in the topic row, and drop deleted posts. Joining a room stores it in
 * currentRoom, checks permission, and then a push method reads it and clears it.
 */
package com.app.dynamic;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.widget.dialog.CustomDialog;
import com.android.baselibrary.widget.dialog.PermissonDialog;
import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.app.dynamic.adapter.DynamicAdapter;
import com.app.dynamic.adapter.DynamicHeadTopicAdapter;
import com.app.dynamic.event.DynamicDeleteEvent;
import com.app.dynamic.event.DynamicEvent;
import com.app.dynamic.event.DynamicUpdateMsgEvent;
import com.app.dynamic.iview.IDynamicView;
import com.app.dynamic.page.DynamicMsgActivity;
import com.app.dynamic.presenter.DynamicPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.garsatix.manager.base.BaseFragment;
import com.garsatix.manager.bigimage.ImageInfoActivity;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.uikit.actionsheet.ActionSheet;
import com.garsatix.uikit.actionsheet.bean.ActionSheetBean;
import com.garsatix.uikit.loadmore.DynamicLoadMoreView;
import com.melrivel.callkit.SingleVideoProEntrance;
import com.melrivel.callkit.permisson.CallPermissonCallBack;
import com.melrivel.callkit.permisson.CallPermissonManager;
import com.melrivel.calllib.bussiness.utils.CallCheckUtil;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.ExclusiveJoinDialog;
import com.melrivel.common.entity.dynamic.DynamicBean;
import com.melrivel.common.entity.dynamic.DynamicTopicBean;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.common.event.HomeTabEvent;
import com.melrivel.common.event.VodStatusEvent;
import com.melrivel.common.util.AppSPUtils;
import com.melrivel.match.livekit.core.LiveMatchManager;

import io.rong.imkit.RongIM;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.simple.eventbus.Subscriber;

/**
 * Serves as the presenter's view, the adapter's load-more listener, the swipe layout's refresh
 * listener and the publish button's click listener. Its callbacks use views and adapters that
 * initUiAndListener assigns, so they expect that method to have run.
 */
public class DynamicFragment extends BaseFragment<DynamicPresenter> implements IDynamicView, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    public static final String TAG = "DynamicFragmet";

    /**
     * Holds the string form of every post id already in the feed, so id 42 is stored as "42".
     * resultCallBack skips any incoming post whose id is here. The set is cleared only when page 1
     * loads, and deleteSuccess does not remove ids from it.
     */
    private Set<String> listBeanSet = new HashSet<>();
    /**
     * Each runnable is created once and posted again on every pull or load. It holds the fragment
     * only weakly, so a pending post does not keep a finished fragment reachable.
     */
    private final RefreshRunnable mRefreshRunnable = new RefreshRunnable(this);
    private final DynamicFragment.LoadRunnable mLoadRunnable = new DynamicFragment.LoadRunnable(this);
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView mPublishView;//发布按钮
    private RecyclerView mRecyclerView;
    private DynamicAdapter mDynamicAdapter;
    /**
     * Next page to request. It starts at 1, every refresh path sets it back to 1, and
     * resultCallBack raises it after a response. After page 1 arrives it is 2, so the next
     * load-more asks for page 2.
     */
    private int page = 1;
    /**
     * Handed to the adapter as its data in initUiAndListener. Removals here are followed by
     * notifyDataSetChanged. zanSuccess indexes this list by adapter position minus the header
     * count.
     */
    private List<DynamicBean.ListData> mListInfoItem = new ArrayList<>();
    /**
     * Weak hold on the dialog the permission manager hands back. The permission-success overrides
     * use it to close the dialog if it is still showing.
     */
    private WeakReference<PermissonDialog> mPermissonDialog;

    private RecyclerView mTopicRecycle;

    private DynamicHeadTopicAdapter topicAdapter;

    /**
     * Header holding the topic row, added to the feed adapter as its header. This is why feed
     * adapter positions are offset by getHeaderLayoutCount.
     */
    private View headView;

    /**
     * Room picked by the last tap, kept across the permission check. The push methods return early
     * when it is null and set it to null once a room has started.
     */
    private DynamicBean.ListData currentRoom;

    /**
     * Topic row data. refreshTopic replaces it with the list the presenter delivers, and
     * refreshTopic or refreshVod may insert a video entry at index 0.
     */
    private List<DynamicTopicBean.TopicData> topicList = new ArrayList<>();


    /**
     * 拍摄图文视频action
     */
    private ActionSheet mActionSheet;

    public static DynamicFragment newInstance() {
        return new DynamicFragment();
    }

    @Override
    public void initToolBar(TitleBuilder builder) {
        // The right-hand image is the notification icon. nofityCount swaps it, and a tap on it
        // opens the message page through onTitleButtonClicked.
        builder.setLeftTitleText("动态")
                .setRightImageRes(R.mipmap.tongzhi_d);
        builder.getmTitleLeftTextView().getPaint().setFakeBoldText(true);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.dynamic_fragment;
    }

    @Override
    public void onTitleButtonClicked(TitleBuilder.TitleButton which) {
        super.onTitleButtonClicked(which);
        switch (which) {
            case RIGHT:
                startActivity(new Intent(getActivity(), DynamicMsgActivity.class));
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every visible row when the page returns to the front, so rows show any state
        // that changed while another page was on top.
        mDynamicAdapter.notifyDataSetChanged();
    }


    /**
     * Full reload that can be called from outside. It shows the spinner at once and asks for the
     * topic row and page 1 together, and does nothing when there is no presenter. Unlike onRefresh
     * it has no one-second delay and leaves the footer views in place.
     */
    public void refresh() {
        if (mPresenter != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            page = 1;

            //每次刷新的时候也重新刷新一下动态列表
            mPresenter.fetchTopicList();
            mPresenter.fetchListData(page);

        }
    }

    //是否显示已经开启的视频
    private int isOpenVod = 1;


    @Override
    public void initUiAndListener(View rootView) {
        // Read before the header is built. A stored 0 makes refreshTopic and refreshVod put a
        // video entry first in the topic row, and 1 is the value used when nothing is stored.
        isOpenVod = (int) AppSPUtils.get("VOD_STATUS", 1);

        hiddenTitleLine();
        // The header has to exist before the adapter is created below, because addHeaderView
        // receives it.
        initHeadView();
        initActionSheet();


        mSwipeRefreshLayout = rootView.findViewById(R.id.dynamic_swipeLayout);
        mPublishView = rootView.findViewById(R.id.ll_publish);
        mRecyclerView = rootView.findViewById(R.id.dynamic_recycler_view);
        mPublishView.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The adapter is built on mListInfoItem, so later addData calls and the removals in this
        // class both act on the feed shown here.
        mDynamicAdapter = new DynamicAdapter(R.layout.dynamic_item_layout, mListInfoItem);
        mDynamicAdapter.addHeaderView(headView);

        mDynamicAdapter.setLoadMoreView(new DynamicLoadMoreView());

        // Row callbacks from the adapter. Each one opens another screen or passes the post id to
        // the presenter.
        mDynamicAdapter.setmDynamicAdapterLisenter(new DynamicAdapter.DynamicAdapterLisenter() {
            @Override
            public void gotoChat(DynamicBean.ListData bean) {
                // Type 0 chats with the poster under the user_ prefix and any other type under the
                // girl_ prefix. For example, typeId 7 with type 0 opens the chat target user_7.
                if (bean.getType() == 0) {
                    RongIM.getInstance().startPrivateChat(getActivity(), "user_" + String.valueOf(bean.getTypeId()), bean.getName());
                } else {
                    RongIM.getInstance().startPrivateChat(getActivity(), "girl_" + String.valueOf(bean.getTypeId()), bean.getName());
                }
            }

            @Override
            public void zan(DynamicBean.ListData bean, int position) {

                // The adapter position is passed through so the presenter can report it to
                // zanSuccess or unZanSuccess, which find the row by that position.
                mPresenter.fetchZanData(bean.getId(), position);
            }

            @Override
            public void unZan(DynamicBean.ListData bean, int position) {
                mPresenter.fetchUnZanData(bean.getId(), position);

            }

            @Override
            public void gotoUserDetail(DynamicBean.ListData bean) {
                // typeId is the poster's id. It is set on a UserListDataBean and read back as the
                // id value in the router URL.
                UserListDataBean userListDataBean = new UserListDataBean();
                userListDataBean.setId(bean.getTypeId());
                String url = "huhuspeed://userInfo/user_detail_activity" + "?id=" + userListDataBean.getId();
                RouterUtil.openActivityByRouter(getActivity(), url);
            }

            @Override
            public void gotoGirlDetail(DynamicBean.ListData bean) {
                UserListDataBean userListDataBean = new UserListDataBean();
                userListDataBean.setId(bean.getTypeId());
                String url = "huhuspeed://userInfo/girl_detail_activity" + "?id=" + userListDataBean.getId();
                RouterUtil.openActivityByRouter(getActivity(), url);
            }

            @Override
            public void gotoTopic(DynamicBean.ListData bean, String topicName) {
                // The topic text is URL-encoded so spaces and non-ASCII characters survive in the
                // query. The name and id both come from the bean.
                String url = "huhuspeed://dynamic/dynamic_topic_activity" + "?topic=" + Uri.encode(bean.getTopic()) + "&topic_id=" + bean.getTopicId();
                RouterUtil.openActivityByRouter(getActivity(), url);
            }

            @Override
            public void gotoDynamicDetail(DynamicBean.ListData bean) {
                // The whole post is turned into JSON with Gson and encoded into the route, so the
                // detail page receives the full post along with its id and the adapter's current
                // type.
                Gson gson = new Gson();
                String json = gson.toJson(bean);

                String url = "huhuspeed://dynamic/dynamic_detail_activity" + "?dynamic_id=" + bean.getId() + "&type=" + mDynamicAdapter.getType() + "&json=" + Uri.encode(json);
                RouterUtil.openActivityByRouter(getActivity(), url);
            }

            @Override
            public void gotoRoom(DynamicBean.ListData bean) {
                joinRoom(bean);
            }
        });
        mDynamicAdapter.setmDynamicAdapterImageLisenter(new DynamicAdapter.DynamicAdapterImageLisenter() {
            @Override
            public void gotoBigImage(DynamicBean.ListData bean, int position) {
                // URLs are collected in the post's own image order, so the tapped index passed as
                // position points at the same image in the viewer.
                ArrayList<String> imagePathList = new ArrayList<>();
                List<DynamicBean.ImgData> dataList = bean.getImgs();
                for (DynamicBean.ImgData imgData : dataList) {
                    imagePathList.add(imgData.getImg_url());
                }
                DynamicFragment.this.gotoBigImage(imagePathList, position);
            }
        });


        // Delete first asks for confirmation in showDialog. The post leaves the list only in
        // deleteSuccess, after the presenter reports back.
        mDynamicAdapter.setmDynamicAdapterDeleteLisenter(new DynamicAdapter.DynamicAdapterDeleteLisenter() {

            @Override
            public void delete(DynamicBean.ListData bean) {
                //删除弹框
                showDialog(bean);
            }

            @Override
            public void setCover(DynamicBean.ListData bean) {

            }
        });
        mRecyclerView.setAdapter(mDynamicAdapter);
        mDynamicAdapter.openLoadAnimation();
        mDynamicAdapter.setOnLoadMoreListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The spinner is shown now because the first fetch starts at the end of this method.
        mSwipeRefreshLayout.setRefreshing(true);
        // One view serves for both the empty and the error state. Its retry reloads the topic row
        // and page 1, like refresh but without turning the spinner on.
        mEmptyView = new EmptyDefaultView(getActivity());
        mEmptyView.setiEmptyDefaultView(new IEmptyDefaultView() {
            @Override
            public void onErrorClickRefresh() {
                page = 1;

                mPresenter.fetchTopicList();
                mPresenter.fetchListData(page);
            }
        });
        mDynamicAdapter.setEmptyView(mEmptyView);

        // First load: the topic row, page 1 of the posts, and the unread count for the title icon.
        mPresenter.fetchTopicList();
        mPresenter.fetchListData(page);
        mPresenter.fetchNotifyNum();
    }


    /**
     * Inflates the header only on the first call and keeps it, but always builds a new topic
     * adapter over the current topicList.
     */
    private void initHeadView() {
        if (headView == null) {
            headView = LayoutInflater.from(mContext).inflate(R.layout.dynamic_head_topic, null);
        }
        mTopicRecycle = headView.findViewById(R.id.rc_dynamic_topic);
        LinearLayoutManager topicLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mTopicRecycle.setLayoutManager(topicLayoutManager);
        topicAdapter = new DynamicHeadTopicAdapter(topicList);
        topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps within 800 ms of the previous one are ignored, so a double tap does not
                // open two pages.
                if (!AppCommon.isFastDoubleClick(800)) {


                    // Topic items open their topic page by name and id. Any other item type, such
                    // as the video entry at index 0, opens the short-video page unless a single
                    // video call is open.
                    if (topicList.get(position).getItemType() == DynamicTopicBean.TopicData.LAYOUT_TOPIC) {
                        String url = "huhuspeed://dynamic/dynamic_topic_activity" + "?topic=" + Uri.encode(topicList.get(position).getTopics()) + "&topic_id=" + topicList.get(position).getId();
                        RouterUtil.openActivityByRouter(getActivity(), url);
                    } else {
                        //真人正在视频暂时,屏蔽用户去看小视频
                        if (CallCheckUtil.isOpenSinglePro()) {
                            ToastUtil.showToast("视频聊期间无法观看小视频");
                            return;
                        }
                        //打开视频小视频
                        RouterUtil.openActivityByRouter(getActivity(), "huhuspeed://userInfo/user_match_video_activity");
                    }

                }

            }
        });
        mTopicRecycle.setAdapter(topicAdapter);
    }


    /**
     * Builds a two-choice sheet for picture or video posts. Index 0 opens the send page with type
     * 1 and any other index with type 2. The publish button in onClick opens type 0 directly.
     */
    private void initActionSheet() {
        List<ActionSheetBean> list = new ArrayList<>();
        ActionSheetBean actionSheetBean = new ActionSheetBean(0, "图文动态");
        ActionSheetBean videoActionSheetBean = new ActionSheetBean(1, "视频动态");


        list.add(actionSheetBean);
        list.add(videoActionSheetBean);

        mActionSheet = new ActionSheet(getContext());
        mActionSheet.addItems(list);
        mActionSheet.setiActionSheetOnClickLisenter(new ActionSheet.ActionSheetOnClickLisenter() {

            @Override
            public void onActionSheetItem(ActionSheetBean bean) {
                mActionSheet.dismiss();
                if (bean.getIndex() == 0) {
                    //图文动态
                    RouterUtil.openActivityByRouter(getActivity(), "huhuspeed://dynamic/dynamic_send_activity" + "?type=1");
                } else {
                    //视频动态
                    RouterUtil.openActivityByRouter(getActivity(), "huhuspeed://dynamic/dynamic_send_activity" + "?type=2");
                }

            }
        });

    }

    @Override
    public void onRefresh() {
        // A swipe has already shown the spinner. The reload runs one second later in
        // RefreshRunnable, which hides the spinner before it sends the requests. new Handler()
        // uses the looper of the calling thread, which is the main thread here.
        new Handler().postDelayed(mRefreshRunnable, 1000L);
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more also waits one second and then asks for page as it stands at that moment,
        // which is already one past the last page loaded.
        new Handler().postDelayed(mLoadRunnable, 1000L);

    }

    /**
     * Static, so it keeps no hidden reference to the fragment. If the fragment is still reachable
     * it sets page to 1, stops the spinner, removes footer views and fetches topics and page 1.
     */
    private static class RefreshRunnable implements Runnable {

        WeakReference<DynamicFragment> mFregmentReference;

        public RefreshRunnable(DynamicFragment fregmentReference) {
            mFregmentReference = new WeakReference<DynamicFragment>(fregmentReference);
        }


        @Override
        public void run() {
            if (mFregmentReference != null) {
                DynamicFragment dynamicFragment = mFregmentReference.get();
                if (dynamicFragment != null) {
                    dynamicFragment.page = 1;
                    dynamicFragment.mSwipeRefreshLayout.setRefreshing(false);
                    dynamicFragment.mDynamicAdapter.removeAllFooterView();
                    //每次刷新的时候也重新刷新一下动态列表
                    dynamicFragment.mPresenter.fetchTopicList();

                    dynamicFragment.mPresenter.fetchListData(dynamicFragment.page);
                }
            }
        }
    }

    /**
     * Uses the same weak-reference pattern. page is read when the runnable runs, so a refresh that
     * lands during the one-second wait changes which page this asks for.
     */
    private static class LoadRunnable implements Runnable {

        WeakReference<DynamicFragment> mFregmentReference;

        public LoadRunnable(DynamicFragment fregmentReference) {
            mFregmentReference = new WeakReference<DynamicFragment>(fregmentReference);
        }

        @Override
        public void run() {
            if (mFregmentReference != null) {
                DynamicFragment dynamicFragment = mFregmentReference.get();
                if (dynamicFragment != null) {
                    dynamicFragment.mPresenter.fetchListData(dynamicFragment.page);
                }
            }
        }
    }

    /**
     * Taps within 500 ms of the previous one are ignored. Confirm closes the dialog and asks the
     * presenter to delete by id; cancel only closes the dialog.
     */
    private void showDialog(DynamicBean.ListData listData) {
        if (!AppCommon.isFastDoubleClick(500L)) {
            AppCommon.showNomalAlert(mContext, "提示", "确定要删除此动态吗？", true, new CustomDialog.CustomDialogButtonClickLisener() {
                @Override
                public void onCommit(CustomDialog dialog) {
                    dialog.dismiss();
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
    public void deleteSuccess(int dynamic_id) {
        // Removes the first post with a matching id and stops at once. The break matters because
        // continuing a for-each loop after remove would throw ConcurrentModificationException.
        for (DynamicBean.ListData listData : mListInfoItem) {
            if (listData.getId() == dynamic_id) {
                mListInfoItem.remove(listData);
                break;
            }
        }
        mDynamicAdapter.notifyDataSetChanged();
        // Once the last post is gone the empty view is shown. The removed id stays in listBeanSet
        // until the next page-1 load.
        if (mListInfoItem.size() == 0) {
            mEmptyView.showEmpty(2, "暂无动态");

        }
        ToastUtil.showToast("删除成功");
    }

    @Override
    public void refreshTopic(List<DynamicTopicBean.TopicData> list) {
        // A null or empty list hides the whole header. Otherwise the delivered list becomes
        // topicList itself and the insert below changes it in place.
        if (list == null || list.size() == 0) {
            headView.setVisibility(View.GONE);
        } else {
            headView.setVisibility(View.VISIBLE);


            topicList = list;
            //判断是否显示视频位置
            if (topicList.size() > 0) {
                // The video entry is added only when the first item is not already one and the
                // stored flag is 0. For example, five topics with the flag at 0 become six, with
                // the entry at index 0 using the image saved under VOD_IMAGE.
                if (topicList.get(0).getItemType() != DynamicTopicBean.TopicData.LAYOUT_VIDEO) {

                    if (isOpenVod == 0) {
                        DynamicTopicBean.TopicData data = new DynamicTopicBean.TopicData();
                        data.setImg_url((String) AppSPUtils.get("VOD_IMAGE", ""));
                        data.setItemType(DynamicTopicBean.TopicData.LAYOUT_VIDEO);
                        topicList.add(0, data);
                    }
                }
            }
            topicAdapter.setNewData(topicList);

        }
    }

    @Override
    public void resultCallBack(DynamicBean bean) {
        // A null anywhere along data, moments and list is treated as no result: the spinner stops,
        // load-more is marked failed, the empty view shows and page stays the same.
        if (bean.getData() == null || bean.getData().getMoments() == null || bean.getData().getMoments().getList() == null) {

            mSwipeRefreshLayout.setRefreshing(false);
            mDynamicAdapter.loadMoreFail();
            mEmptyView.showEmpty(2, "暂无动态");

        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            // Page 1 replaces everything. The list and the seen-id set are cleared first, so the
            // new page is not filtered against the old one. An empty first page shows the empty
            // view and returns before page is raised, so the next request is page 1 again.
            if (page == 1) {
                mListInfoItem.clear();
                listBeanSet.clear();
                mDynamicAdapter.notifyDataSetChanged();


                if (bean.getData().getMoments().getList() != null && bean.getData().getMoments().getList().size() == 0) {
                    mEmptyView.showEmpty(2, "暂无动态");

                    return;
                }

            }
            // In either branch a post is kept only if its id is not yet in the set. Its id is
            // added as soon as it is kept, so ids 5, 6, 5 arriving together keep 5 and 6 once
            // each. Each kept post also saves its like state, like count and comment count in
            // UserStorage, keyed by the id string.
            List<DynamicBean.ListData> listInfoItem = new ArrayList<>();
            if (listBeanSet.size() > 0) {

                for (DynamicBean.ListData listData : bean.getData().getMoments().getList()) {
                    if (!listBeanSet.contains(listData.getId() + "")) {
                        listInfoItem.add(listData);

                        //保存状态信息
                        UserStorage.getInstance().updateZan(listData.getId() + "", listData.isLike(), listData.getLikeCount());
                        listBeanSet.add(listData.getId() + "");
                        UserStorage.getInstance().updatePing(listData.getId() + "", listData.getCommentsCount());
                    }
                }
            } else {
                for (DynamicBean.ListData listData : bean.getData().getMoments().getList()) {
                    if (listBeanSet.size() == 0) {
                        listInfoItem.add(listData);
                        UserStorage.getInstance().updateZan(listData.getId() + "", listData.isLike(), listData.getLikeCount());
                        listBeanSet.add(listData.getId() + "");
                        UserStorage.getInstance().updatePing(listData.getId() + "", listData.getCommentsCount());
                    } else {
                        if (!listBeanSet.contains(listData.getId() + "")) {

                            listInfoItem.add(listData);
                            UserStorage.getInstance().updateZan(listData.getId() + "", listData.isLike(), listData.getLikeCount());
                            listBeanSet.add(listData.getId() + "");
                            UserStorage.getInstance().updatePing(listData.getId() + "", listData.getCommentsCount());
                        }
                    }

                }
            }
            // New posts are appended. The last-page flag then decides whether load-more ends for
            // good or stays open for another page.
            mDynamicAdapter.addData(listInfoItem);
            if (bean.getData().getMoments().isLastPage()) {
                mDynamicAdapter.loadMoreEnd();
            } else {
                mDynamicAdapter.loadMoreComplete();
            }
            // After a page-1 load that has posts, the feed scrolls back to the top.
            if (page == 1 && mRecyclerView != null && mListInfoItem.size() > 0) {
                mRecyclerView.smoothScrollToPosition(0);
            }
            // Raised after every non-null response except an empty first page. For example, page 1
            // loads, page becomes 2, and the next load-more requests 2.
            page++;
        }
    }

    @Override
    public void zanSuccess(int pos) {
        AsyncBaseLogs.makeELog("zanSuccess===" + pos);
        // pos is an adapter position that counts the header, so with one header pos 3 maps to list
        // index 2. Only a row that is laid out is redrawn, because
        // findViewHolderForAdapterPosition returns null for rows that are not.
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(pos);
        if (viewHolder != null) {
            if (viewHolder instanceof BaseViewHolder) {
                mDynamicAdapter.setZan((BaseViewHolder) viewHolder, mListInfoItem.get(pos - mDynamicAdapter.getHeaderLayoutCount()));
            }
        }
    }


    @Override
    public void unZanSuccess(int pos) {
        // Uses the same lookup and header offset as zanSuccess. Both outcomes go through setZan
        // with the row's post.
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(pos);
        if (viewHolder != null) {
            if (viewHolder instanceof BaseViewHolder) {
                mDynamicAdapter.setZan((BaseViewHolder) viewHolder, mListInfoItem.get(pos - mDynamicAdapter.getHeaderLayoutCount()));
            }
        }
    }

    @Override
    public void nofityCount(int count) {
        // A count of zero shows the plain icon and any other count shows the highlighted one.
        if (count == 0) {
            mTitleBuilder.setRightImageRes(R.mipmap.tongzhi_d);
        } else {
            mTitleBuilder.setRightImageRes(R.mipmap.tongzhi_selected_d);
        }
    }

    @Override
    public void showNetError(String msg, int status) {
        super.showNetError(msg, status);
        // On a network failure the spinner stops, the empty view shows its error state with retry,
        // and load-more is marked failed. page is unchanged, so a retry asks for the same page.
        mSwipeRefreshLayout.setRefreshing(false);
        mEmptyView.showError(2);
        mDynamicAdapter.loadMoreFail();
    }


    @Override
    public void onClick(View v) {
        // A MARK_USER may post only when getGirlStatus is true and otherwise gets a toast. Every
        // other user type opens the send page with type 0 directly.
        if (v.getId() == R.id.ll_publish) {


            //判断是否是认证主播
            if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                //如果是用户模式下面需要判断是否认证主播了
                if (UserStorage.getInstance().getGirlStatus()) {
                    //是主播
                    RouterUtil.openActivityByRouter(getActivity(), "huhuspeed://dynamic/dynamic_send_activity" + "?type=0");
                } else {
                    //进行提示去认证
                    ToastUtil.showToast("请先实名认证");
                }
            } else {
                RouterUtil.openActivityByRouter(getActivity(), "huhuspeed://dynamic/dynamic_send_activity" + "?type=0");

            }
        }
    }


    /**
     * Created in initUiAndListener and used by the result, delete, error and event paths.
     */
    private EmptyDefaultView mEmptyView;


    private void gotoBigImage(ArrayList<String> url, int position) {
        // Opens the image viewer with the URL list and the index of the image to show first.
        Intent intent = new Intent(getActivity(), ImageInfoActivity.class);
        intent.putStringArrayListExtra("imgURLList", url);
        intent.putExtra("current_position", position);
        startActivity(intent);
    }

    @Subscriber(tag = "DynamicEvent")
    private void refreshUI(final DynamicEvent event) {
        // The work is queued on the delivering thread's looper instead of running inside the
        // dispatch. A true refresh-top flag reloads from page 1 with the spinner; otherwise the
        // page that page points to is fetched.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (event.getIsRefreshTop()) {
                    page = 1;
                    refresh();
                } else {
                    mPresenter.fetchListData(page);
                }
            }
        });
    }

    @Subscriber(tag = "HomeTabEvent")
    void refreshList(HomeTabEvent event) {
        // Type 2 starts a refresh and scrolls to the top. It is ignored before the views exist or
        // while a refresh is running, so repeated events do not stack requests. The spinner is set
        // here because this path does not begin with a swipe.
        if (event.getType() == 2) {
            if (mSwipeRefreshLayout == null || mRecyclerView == null) {
                return;
            }
            if (mSwipeRefreshLayout.isRefreshing()) {
                return;
            }
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
            if (mListInfoItem.size() > 0) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        }
    }


    @Subscriber(tag = "DynamicUpdateMsgEvent")
    private void refreshUI(final DynamicUpdateMsgEvent event) {
        // Fetches the unread count again so the title icon updates, and does nothing when there is
        // no presenter.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mPresenter != null) {
                    mPresenter.fetchNotifyNum();
                }
            }
        });
    }


    //如果类型发生变化需要重新进行赋值
    @Subscriber(tag = "VodStatusEvent")
    private void refreshVod(final VodStatusEvent event) {
        // Only a value of 0 is handled; other values leave isOpenVod and the topic row as they
        // are. A video entry already first only takes the image URL from the event, while a newly
        // inserted entry uses the stored VOD_IMAGE.
        if (event != null && event.getOffon() == 0) {
            isOpenVod = 0;
            if (topicList.size() == 0) {

                DynamicTopicBean.TopicData data = new DynamicTopicBean.TopicData();
                data.setImg_url((String) AppSPUtils.get("VOD_IMAGE", ""));
                data.setItemType(DynamicTopicBean.TopicData.LAYOUT_VIDEO);
                topicList.add(0, data);
            } else {
                if (topicList.get(0).getItemType() == DynamicTopicBean.TopicData.LAYOUT_VIDEO) {
                    topicList.get(0).setImg_url(event.getImg_url());
                    topicAdapter.notifyItemChanged(0);
                } else {
                    DynamicTopicBean.TopicData data = new DynamicTopicBean.TopicData();
                    data.setImg_url((String) AppSPUtils.get("VOD_IMAGE", ""));
                    data.setItemType(DynamicTopicBean.TopicData.LAYOUT_VIDEO);
                    topicList.add(0, data);
                    topicAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Subscriber(tag = "DynamicDeleteEvent")
    private void deleteDynamic(final DynamicDeleteEvent event) {
        // Does the same removal as deleteSuccess, but without the toast, for posts deleted on
        // another screen.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                for (DynamicBean.ListData listData : mListInfoItem) {
                    if (listData.getId() == event.getDynamic_id()) {
                        mListInfoItem.remove(listData);
                        break;
                    }
                }
                mDynamicAdapter.notifyDataSetChanged();
                if (mListInfoItem.size() == 0) {
                    mEmptyView.showEmpty(2, "暂无动态");

                }
            }
        });
    }

    //直接点击进入房间

    private void joinRoom(DynamicBean.ListData data) {
        // The room type picks the path. Types 0 and 3 check video permission and type 1 checks
        // audio permission, each ending in a push method. Type 2 opens a video channel with the
        // poster at once and leaves currentRoom alone. Any other type does nothing.
        if (data.getRoomInfo().getRoom_type() == 0) {
            // Stored before the check, because the room may be entered right away through
            // hasPermisson or later through onRequestMatchPermissionsSuccess.
            currentRoom = data;
            //这里判断有视频权限
            CallPermissonManager.checkVideoPermissonByFragment(DynamicFragment.this, 24, new CallPermissonCallBack() {
                @Override
                public void hasPermisson() {
                    pushMatchRoom();
                }

                @Override
                public void showDialog(PermissonDialog dialog) {
                    // Kept weakly so onRequestMatchPermissionsSuccess can close it if it is still
                    // showing.
                    mPermissonDialog = new WeakReference<PermissonDialog>(dialog);
                }

                @Override
                public void hasNoPermisson() {

                }
            });
        } else if (data.getRoomInfo().getRoom_type() == 1) {
            //直播房间进去
            currentRoom = data;
            // The audio path: hasPermisson or onRequestAudioLivePermissionsSuccess then leads to
            // pushAudioRoom, which reads currentRoom.
            CallPermissonManager.checkAudioPermissonByFragment(DynamicFragment.this, 25, new CallPermissonCallBack() {
                @Override
                public void hasPermisson() {
                    pushAudioRoom();
                }

                @Override
                public void showDialog(PermissonDialog dialog) {
                    mPermissonDialog = new WeakReference<PermissonDialog>(dialog);
                }

                @Override
                public void hasNoPermisson() {
                }
            });


        } else if (data.getRoomInfo().getRoom_type() == 2) {
            //通道房间
            UserListDataBean bean = new UserListDataBean();
            // The channel is opened with the poster's id, avatar and name. No permission check is
            // made on this path.
            bean.setId(data.getTypeId());
            bean.setHeadImg(data.getHead_img());
            bean.setUsername(data.getName());
            AsyncBaseLogs.makeLog(getClass(), "用户点击进入视频聊");
            SingleVideoProEntrance.getInstance().startGirlVideoProChannel(mContext, bean, null);

        } else if (data.getRoomInfo().getRoom_type() == 3) {
            //多人房间
            currentRoom = data;
            //这里判断有视频权限
            CallPermissonManager.checkVideoPermissonByFragment(DynamicFragment.this, 24, new CallPermissonCallBack() {
                @Override
                public void hasPermisson() {
                    pushMatchRoom();
                }

                @Override
                public void showDialog(PermissonDialog dialog) {
                    mPermissonDialog = new WeakReference<PermissonDialog>(dialog);
                }

                @Override
                public void hasNoPermisson() {

                }
            });

        }
    }


    //直接进入专属房间
    private void joinExclusiveRoom(DynamicBean.ListData data, boolean isMaster) {
        AsyncBaseLogs.makeLog(getClass(), "进入专属房间");
        // Starts the exclusive room with its channel name and room id, the creator as girl_ plus
        // the creator id, and the poster's name and avatar. currentRoom is cleared after the
        // start.
        LiveMatchManager.matchExclusiveStart(mContext, isMaster, "", data.getRoomInfo().getChannel_name(), String.valueOf(data.getRoomInfo().getRoom_id()), "girl_" + String.valueOf(data.getRoomInfo().getCreate_id()), data.getName(), data.getHead_img());
        currentRoom = null;
    }


    /**
     * 专属组队对接
     *
     * @param data
     * @param isMaster
     */
    private void showExclusiveDialog(final DynamicBean.ListData data, final boolean isMaster) {
        // Asks for confirmation before an exclusive join. The confirm handler uses the data
        // captured when the dialog opened, so later changes to currentRoom do not affect it.
        AppCommon.showExclusiveDialog(getContext(), new ExclusiveJoinDialog.CustomDialogButtonClickLisener() {
            @Override
            public void onCommit(ExclusiveJoinDialog dialog) {
                dialog.dismiss();
                joinExclusiveRoom(data, isMaster);
            }

            @Override
            public void onCancel(ExclusiveJoinDialog dialog) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again fetches the unread count, so the title icon stays current while
        // the fragment was hidden.
        if (!hidden) {
            if (mPresenter != null) {
                mPresenter.fetchNotifyNum();
            }
        }
    }


    @Override
    protected boolean useEventBus() {
        return true;
    }


    //进入语音房
    private void pushAudioRoom() {
        // Returns when no room is pending, for example when a permission-success callback arrives
        // with no tap behind it or after a room was already entered.
        if (currentRoom == null) {
            return;
        }
        // isMaster is true when the logged-in uid equals the poster's typeId.
        boolean isMaster = UserStorage.getInstance().getUid() == currentRoom.getTypeId();
        AsyncBaseLogs.makeLog(getClass(), "进入语音房间");
        LiveMatchManager.matchAudioStart(mContext, isMaster, "", currentRoom.getRoomInfo().getChannel_name(), String.valueOf(currentRoom.getRoomInfo().getRoom_id()), "girl_" + String.valueOf(currentRoom.getRoomInfo().getCreate_id()), currentRoom.getName(), currentRoom.getHead_img());
        currentRoom = null;
    }

    //进入视频房间
    private void pushMatchRoom() {
        if (currentRoom == null) {
            return;
        }
        // For room type 0, getType 1 means an exclusive room: NOMAL_USER viewers confirm in a
        // dialog first and all others join at once. Any other getType starts a regular video room.
        // currentRoom is cleared only when a join starts, not when the dialog opens.
        if (currentRoom.getRoomInfo().getRoom_type() == 0) {

            //根据角色判断
            boolean isMaster = UserStorage.getInstance().getUid() == currentRoom.getTypeId();
            //判断是专属组队还是普通组队  专属组队不可以进行切换
            if (currentRoom.getRoomInfo().getType() == 1) {
                //判断当前的用户类型,根据用户类型进行判断
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    showExclusiveDialog(currentRoom, isMaster);
                } else {
                    joinExclusiveRoom(currentRoom, isMaster);
                }
            } else {
                AsyncBaseLogs.makeLog(getClass(), "进入相亲房间");
                //进入视频房间
                LiveMatchManager.matchMakerStart(mContext, isMaster, "", currentRoom.getRoomInfo().getChannel_name(), String.valueOf(currentRoom.getRoomInfo().getRoom_id()), "girl_" + String.valueOf(currentRoom.getRoomInfo().getCreate_id()), currentRoom.getName(), currentRoom.getHead_img());

                currentRoom = null;
            }

        } else if (currentRoom.getRoomInfo().getRoom_type() == 3) {
            //根据角色判断
            boolean isMaster = UserStorage.getInstance().getUid() == currentRoom.getTypeId();

            // Room type 3 starts a party room, with the same arguments as the other room starts.
            AsyncBaseLogs.makeLog(getClass(), "进入多人房间");
            //进入视频房间
            LiveMatchManager.matchPartyStart(mContext, isMaster, "", currentRoom.getRoomInfo().getChannel_name(), String.valueOf(currentRoom.getRoomInfo().getRoom_id()), "girl_" + String.valueOf(currentRoom.getRoomInfo().getCreate_id()), currentRoom.getName(), currentRoom.getHead_img());

            currentRoom = null;
        }


    }


    @Override
    public void onRequestAudioLivePermissionsSuccess() {
        super.onRequestAudioLivePermissionsSuccess();
        // Closes the permission dialog only if it still exists, is showing and the activity is not
        // finishing. It then enters the pending audio room.
        if (mPermissonDialog != null && mPermissonDialog.get() != null && mPermissonDialog.get().isShowing() && !getActivity().isFinishing()) {
            mPermissonDialog.get().dismiss();
        }

        pushAudioRoom();
    }

    @Override
    public void onRequestMatchPermissionsSuccess() {
        super.onRequestMatchPermissionsSuccess();
        // Does the same as the audio case for video permission. pushMatchRoom then enters the
        // pending room of type 0 or 3, or returns when none is pending.
        if (mPermissonDialog != null && mPermissonDialog.get() != null && mPermissonDialog.get().isShowing() && !getActivity().isFinishing()) {
            mPermissonDialog.get().dismiss();
        }
        pushMatchRoom();
    }
}
