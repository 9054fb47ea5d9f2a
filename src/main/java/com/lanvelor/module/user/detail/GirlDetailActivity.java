/*
 * Shows one profile, chosen by the "id" route parameter, with a scrolling info/moments list, a top
 * bar, a footer for chat, calls and gifts, and an action sheet. initUiAndListener reads the route
 * parameters and gives the id to the presenter. It then builds the views, adapter, header,
 * listeners and action sheet, and starts the presenter's fetches. Results come back through the
 * IUserOrGirlDetailView callbacks, which fill the header and adapter and set fields such as
 * mUserDetailData and isBlack. The adapter's data list is refilled in place when the header tab
 * changes: the presenter's type list for tab 0, its moment list otherwise. mUserDetailData stays
 * null until refreshGirlDetailInfo runs, so handlers that read it check it first or fall back to
 * defaults.
 */
package com.lanvelor.module.user.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.dialog.CustomDialog;
import com.android.baselibrary.widget.dialog.PermissonDialog;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.app.dynamic.event.DynamicDeleteEvent;
import com.app.dynamic.event.DynamicListUpdateEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mzule.activityrouter.annotation.Router;
import com.google.gson.Gson;
import com.lanvelor.R;
import com.lanvelor.module.user.common.ui.header.IUserDetailHeaderView;
import com.lanvelor.module.user.common.ui.header.UserDetailHeaderView;
import com.lanvelor.module.user.common.ui.top.DetailTopView;
import com.lanvelor.module.user.detail.adapter.UserOrGirlDetailAdapter;
import com.lanvelor.module.user.detail.adapter.UserOrGirlDetailAdapterExt;
import com.lanvelor.module.user.detail.iview.IUserOrGirlDetailView;
import com.lanvelor.module.user.detail.presenter.GirlDetailPresenter;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.bigimage.ImageInfoActivity;
import com.garsatix.manager.im.datamanager.group.GroupManager;
import com.garsatix.manager.im.datamanager.group.bean.GroupParamBean;
import com.garsatix.manager.im.datamanager.user.IMUserCacheManager;
import com.garsatix.manager.im.datamanager.user.bean.IMUserExtraBean;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.mediator.centercall.bean.DetailPersonBean;
import com.garsatix.mediator.centercall.bean.UserOrGirlDetailTypeBean;
import com.garsatix.mediator.centercall.chat.FocusEvent;
import com.garsatix.uikit.actionsheet.ActionSheet;
import com.garsatix.uikit.actionsheet.bean.ActionSheetBean;
import com.garsatix.uikit.userfooter.IUserDetailFooterView;
import com.garsatix.uikit.userfooter.UserDetailFooterView;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.callkit.SingleCallEntrance;
import com.melrivel.callkit.SingleVideoProEntrance;
import com.melrivel.callkit.permisson.CallPermissonCallBack;
import com.melrivel.callkit.permisson.CallPermissonManager;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.ExclusiveJoinDialog;
import com.melrivel.common.dialog.RemarkNameDialog;
import com.melrivel.common.entity.call.UserCardBean;
import com.melrivel.common.entity.dynamic.DynamicBean;
import com.melrivel.common.entity.home.BlackBean;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.common.entity.user.DetailPersonInfo;
import com.melrivel.common.entity.user.GroupInfoBean;
import com.melrivel.common.entity.user.SingleGirlInfo;
import com.melrivel.common.entity.user.SingleUserInfo;
import com.melrivel.common.event.BlackListChangeEvent;
import com.melrivel.common.event.UserFocusStatusEvent;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.gifts.old.GiftManager;
import com.melrivel.gifts.old.GiftManagerSendListener;
import com.melrivel.gifts.widget.animview.GiftRootLayout;
import com.melrivel.match.livekit.core.LiveMatchManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * Opened through the activity router at this URI. It is the presenter's view, the gift manager's
 * send listener and the footer's callback target at once, so all three report back into this one
 * instance.
 */
@Router("huhuspeed://userInfo/girl_detail_activity")
public class GirlDetailActivity extends BaseActivity<GirlDetailPresenter> implements IUserOrGirlDetailView, GiftManagerSendListener, IUserDetailFooterView {

    /**
     * Created in initRecycleView; the scroll listener added in initUiAndListener reads its scroll
     * distance to show or hide the top bar.
     */
    private RecyclerView mRecyclerView;

    /**
     * Target of sendGift, which plays each sent gift through loadGift.
     */
    private GiftRootLayout mGiftRootLayout;

    /**
     * Raw id from the "id" parameter, empty if absent; the IM chat, call, gift, report and
     * remark-cache keys all use it with a "girl_" prefix.
     */
    private String inComeId;
    /**
     * Block state, set by makeIsBlack and the add/remove success callbacks; action sheet index 2
     * reads it to choose between removeBlackGirl and addBlackGirl.
     */
    private boolean isBlack = false;

    /**
     * Stays INVISIBLE until the list scrolls 48dp; its title is set from the username in
     * refreshGirlDetailInfo.
     */
    private DetailTopView mDetailTopView;
    private UserDetailFooterView mUserDetailFooterView;

    /**
     * Created in initUiAndListener with the "girl_" key; the left title button checks isShowing on
     * it before finishing the activity.
     */
    private GiftManager mGiftManager;

    @Override
    public boolean getIsFullscreen() {
        return true;
    }

    /**
     * The left button first closes an open gift panel and finishes the activity only when no panel
     * is showing; other button types fall through and do nothing.
     */
    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton clickType) {
        switch (clickType) {
            case LEFT:
                if (mGiftManager.isShowing()) {
                    mGiftManager.dismiss();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * The framework toolbar is hidden; mDetailTopView and the header's back callback provide the
     * back action instead.
     */
    @Override
    public void initToolBar(TitleBuilder mTitleBuilder) {
        setToolBarVisible(View.GONE);
    }

    private UserDetailHeaderView mUserDetailHeaderView;

    /**
     * Null until refreshGirlDetailInfo; focus, remark, match and footer handlers check it, and
     * calls fall back to price 0 while it is null.
     */
    private SingleGirlInfo mUserDetailData;

    /**
     * Its data list is replaced in place on tab changes and deletions, so each change must be
     * followed by a notify call to redraw.
     */
    private UserOrGirlDetailAdapterExt mUserOrGirlDetailAdapter;

    private ActionSheet mActionSheet;

    /**
     * Holds the raw status last passed to refreshFocusStatus.
     */
    private int focusStatus = 0;

    /**
     * From the "join_type" parameter; value 1 makes the footer chat button finish this screen
     * instead of opening a new private chat.
     */
    private int join_type = 0;

    /**
     * From the "type" parameter; value 1 makes refreshMomentCount switch the header to tab 1.
     */
    private int type = 0;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_girl_detail;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Moment page number: 1 for the first fetch, raised by one before each load-more request, and
     * only ever increased.
     */
    private int page = 1;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Order matters: inComeId must be set before initCoreUI compares it with the logged-in uid.
     * initRecycleView must also run before initHeaderView and initAdatperLisenter, because both
     * attach to the adapter it creates.
     */
    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        inComeId = getParamsFromActivity("id", "");
        // Integer.valueOf throws NumberFormatException if join_type or type is present but not a
        // number; a missing value parses the default "0".
        join_type = Integer.valueOf(getParamsFromActivity("join_type", "0"));
        type = Integer.valueOf(getParamsFromActivity("type","0"));

        // The presenter gets the id before any fetch, and before initRecycleView reads
        // mPresenter.getTypeList() as the adapter's first data.
        mPresenter.initData(inComeId);

        initCoreUI();
        initRecycleView();
        initHeaderView();
        initAdatperLisenter();
        initActionSheet();

        // The key "girl_" + id means id 42 gives "girl_42", the same form used for chats, calls
        // and the IM cache.
        mGiftManager = new GiftManager(this, "girl_" + inComeId);
        mGiftManager.setGiftManagerSendListener(this);

        // Shows the top bar once the list has scrolled at least 48dp, converted to pixels for this
        // screen. Below that it is INVISIBLE rather than GONE, so it keeps its layout space.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int loactionY = AppCommon.getScrollYDistance(mRecyclerView);
                if (loactionY >= ScreenUtils.dip2px(GirlDetailActivity.this, 48)) {
                    mDetailTopView.setVisibility(View.VISIBLE);
                } else {
                    mDetailTopView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // None of these fetches returns data here; each result comes back through a view callback
        // such as refreshGirlDetailInfo, refreshGirlCardInfo, makeIsBlack or refreshMomentCount.
        mPresenter.fetchGirlDetailInfo();

        mPresenter.fetchGirlPairInfo();

        mPresenter.fetchUserData();

        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {//只有自然用户才判断是否拉黑
            mPresenter.userIsBlack();
        }

        // page is still 1 here, so this loads the first page of moments.
        mPresenter.getDataListMoments(page);

        mPresenter.getRemarkInfo();

        // Clears the call entrance's calling flag every time this screen is set up.
        SingleCallEntrance.getInstance().setCalling(false);

    }

    /**
     * Finds the top bar and footer, sets up the footer's buttons for the current viewer, and sizes
     * the top bar for the status bar.
     */
    private void initCoreUI() {
        mGiftRootLayout = findViewById(R.id.gift_root);

        mDetailTopView = findViewById(R.id.detail_top_view);
        mUserDetailFooterView = findViewById(R.id.girl_detail_bottom_view);
        mUserDetailFooterView.setIUserDetailFooterView(this);

        // True when viewing one's own profile (id equals the logged-in uid) or when the viewer is
        // MARK_USER without same-sex action; for example, uid 42 opening id "42" gives true
        // whatever the user type.
        boolean isMinder = inComeId.equals("" + UserStorage.getInstance().getUid()) || (!UserStorage.getInstance().getSameSexAction() && UserStorage.getInstance().getUserType() == UserType.MARK_USER);

        mUserDetailFooterView.initRender(UserStorage.getInstance().getUserType().getType(), isMinder);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            int statusHeight = DeviceUtils.getStatusBarHeight(this);

            // The top bar gets the status bar height from setHeight; on versions below KitKat
            // setHeight is not called.
            mDetailTopView.setHeight(statusHeight);
        }

        mDetailTopView.setDetailTopViewLisenter(new DetailTopView.DetailTopViewLisenter() {

            @Override
            public void onClickBack() {
                finish();
            }
        });

    }

    /**
     * Vertical list whose adapter starts on the presenter's type list, the same list tab index 0
     * restores in onUserDetailChangeIndex.
     */
    private void initRecycleView() {
        mRecyclerView = findViewById(R.id.girl_detail_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mUserOrGirlDetailAdapter = new UserOrGirlDetailAdapterExt(mPresenter.getTypeList());
        mRecyclerView.setAdapter(mUserOrGirlDetailAdapter);

    }

    /**
     * Builds the header and wires its callbacks. The header is added to the adapter last, so
     * initRecycleView must have created the adapter already.
     */
    private void initHeaderView() {
        mUserDetailHeaderView = new UserDetailHeaderView(this, 2, inComeId);
        mUserDetailHeaderView.setIUserDetailHeaderView(new IUserDetailHeaderView() {

            @Override
            public void onUserDetailGotoBack() {
                finish();
            }

            @Override
            public void onUserDetailMore() {
                // The sheet items come from the presenter, whose block item title
                // changeActionSheetBlackTitle keeps in step with isBlack.
                mActionSheet.show(mPresenter.getActionSheetBeanList());
            }

            @Override
            public void onUserDetailGotoMatch() {
                // A room is entered only if the permission check passes and the details have
                // already loaded. The permission dialog is held weakly so
                // onRequestMatchPermissionsSuccess can dismiss it without keeping it alive.
                CallPermissonManager.checkVideoPermisson(GirlDetailActivity.this, 24, new CallPermissonCallBack() {
                    @Override
                    public void hasPermisson() {
                        if (mUserDetailData != null) {
                            pushCurrentRoom();
                        }
                    }

                    @Override
                    public void showDialog(PermissonDialog dialog) {
                        mPermissonDialog = new WeakReference<PermissonDialog>(dialog);
                    }
                });
            }

            @Override
            public void onUserDetailFocus(boolean focus) {
                if (mUserDetailData == null) {
                    ToastUtil.showToast("获取用户信息失败，无法进行关注操作");
                    return;
                }
                // focus is the current state: true requests unfollow, false requests follow; the
                // header is updated only in focusAddSuccess or focusDelSuccess.
                if (focus) {//是否已关注
                    mPresenter.userfocusDel();
                } else {
                    mPresenter.userfocusAdd();
                }
            }

            @Override
            public void onUserDetailChangeIndex(int index) {
                // Index 0 restores the info rows with load-more off. Any other index shows
                // moments: an empty list gives a single type 7 row with load-more off. Otherwise
                // it gives the moments, with load-more on only when the presenter says more pages
                // exist. In both moment cases a type 6 row is appended last.
                if (index == 0) {
                    mUserOrGirlDetailAdapter.getData().clear();
                    mUserOrGirlDetailAdapter.getData().addAll(mPresenter.getTypeList());
                    mUserOrGirlDetailAdapter.setEnableLoadMore(false);
                } else {
                    mUserOrGirlDetailAdapter.getData().clear();
                    if (mPresenter.getDynamicList().size() == 0) {
                        UserOrGirlDetailTypeBean bean = new UserOrGirlDetailTypeBean(7);
                        mUserOrGirlDetailAdapter.getData().add(bean);
                        mUserOrGirlDetailAdapter.loadMoreComplete();
                        mUserOrGirlDetailAdapter.setEnableLoadMore(false);
                    } else {
                        mUserOrGirlDetailAdapter.getData().addAll(mPresenter.getDynamicList());
                        if (mPresenter.isLastPage()) {
                            mUserOrGirlDetailAdapter.loadMoreEnd();
                            mUserOrGirlDetailAdapter.setEnableLoadMore(false);
                        } else {
                            mUserOrGirlDetailAdapter.loadMoreComplete();
                            mUserOrGirlDetailAdapter.setEnableLoadMore(true);
                        }
                    }
                    // Added after the load-more state is set, so this row always ends the list on
                    // the moments tab.
                    UserOrGirlDetailTypeBean bean1 = new UserOrGirlDetailTypeBean(6);
                    mUserOrGirlDetailAdapter.getData().add(bean1);
                }
                // A full refresh is needed because the adapter's list was changed directly rather
                // than through item-level adapter methods.
                mUserOrGirlDetailAdapter.notifyDataSetChanged();
            }
        });
        mUserOrGirlDetailAdapter.addHeaderView(mUserDetailHeaderView);
    }

    /**
     * Wires paging, group join, like/unlike, topic, detail, image and delete callbacks from the
     * adapter rows to the presenter or to router screens.
     */
    private void initAdatperLisenter() {
        mUserOrGirlDetailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is raised before the request, so after two load-mores page 3 is requested.
                page++;
                mPresenter.getDataListMoments(page);
            }
        });
        // Load-more stays off until the moments tab enables it in onUserDetailChangeIndex.
        mUserOrGirlDetailAdapter.setEnableLoadMore(false);
        mUserOrGirlDetailAdapter.setiUserOrGirlDetailAdapterLisenter(new UserOrGirlDetailAdapter.UserOrGirlDetailAdapterLisenter() {
            @Override
            public void joinGroup(GroupInfoBean item) {
                addUserGroupToManager(item);
            }
        });
        mUserOrGirlDetailAdapter.setIUserDetailDynamicListener(new UserOrGirlDetailAdapterExt.UserDetailDynamicListener() {
            @Override
            public void zan(DynamicBean.ListData item, int position) {
                // The position goes to the presenter and back to zanSuccess, which redraws the
                // whole list.
                mPresenter.fetchZanData(item.getId(), position);
            }

            @Override
            public void unZan(DynamicBean.ListData item, int position) {
                mPresenter.fetchUnZanData(item.getId(), position);
            }

            @Override
            public void gotoTopic(DynamicBean.ListData item, String topic) {
                // The item's topic is URI-encoded because it is placed in a query parameter of the
                // route URL.
                String url = "huhuspeed://dynamic/dynamic_topic_activity" + "?topic=" + Uri.encode(item.getTopic()) + "&topic_id=" + item.getTopicId();
                RouterUtil.openActivityByRouter(GirlDetailActivity.this, url);
            }

            @Override
            public void gotoDynamicDetail(DynamicBean.ListData listData) {
                // The whole item is serialised to JSON, encoded, and passed in the route URL along
                // with its id and type=2.
                Gson gson = new Gson();
                String data = gson.toJson(listData);
                String url = "huhuspeed://dynamic/dynamic_detail_activity" + "?dynamic_id=" + listData.getId() + "&type=2&json=" + Uri.encode(data);
                RouterUtil.openActivityByRouter(GirlDetailActivity.this, url);
            }

            @Override
            public void gotoBigImage(DynamicBean.ListData listData, int inposition) {
                // Taps within 800ms of the last one are dropped. Otherwise all of the moment's
                // image URLs are passed in order, with inposition as the starting index.
                if (!AppCommon.isFastDoubleClick(800L)) {
                    ArrayList<String> items = new ArrayList<>();
                    for (DynamicBean.ImgData img : listData.getImgs()) {
                        items.add(img.getImg_url());
                    }
                    Intent intent = new Intent(GirlDetailActivity.this, ImageInfoActivity.class);
                    intent.putStringArrayListExtra("imgURLList", items);
                    intent.putExtra("current_position", inposition);
                    startActivity(intent);
                }
            }
        });
        mUserOrGirlDetailAdapter.setmDynamicAdapterDeleteLisenter(new UserOrGirlDetailAdapterExt.DynamicAdapterDeleteLisenter() {
            @Override
            public void delete(DynamicBean.ListData item) {
                // Deletion waits for the confirm dialog; the row itself is removed only later, in
                // deleteSuccess.
                showDialog(item);
            }
        });

    }

    /**
     * The sheet is dismissed before any action. Index 0 needs loaded details, index 1 opens the
     * report screen for "girl_" + id, and index 2 toggles block; any other index does nothing.
     */
    private void initActionSheet() {
        mActionSheet = new ActionSheet(this);
        mActionSheet.setiActionSheetOnClickLisenter(new ActionSheet.ActionSheetOnClickLisenter() {
            @Override
            public void onActionSheetItem(ActionSheetBean item) {
                mActionSheet.dismiss();
                if (item.getIndex() == 0) {//备注
                    if (mUserDetailData == null) {
                        ToastUtil.showToast("获取用户信息失败，无法进行操作");
                        return;
                    }
                    showRemarkDialog();
                } else if (item.getIndex() == 1) {//举报
                    String url = "huhuspeed://comment/index_activity" + "?targetId=girl_" + inComeId;
                    RouterUtil.openActivityByRouter(GirlDetailActivity.this, url);
                } else if (item.getIndex() == 2) {//拉黑
                    if (isBlack) {
                        mPresenter.removeBlackGirl();
                    } else {
                        mPresenter.addBlackGirl();
                    }
                }
            }
        });
    }

    /**
     * Fills the dialog with the remark stored in the cached IM user's JSON extra, or an empty
     * string if there is no cache entry or extra. Callers must have checked mUserDetailData,
     * because the username is read from it.
     */
    private void showRemarkDialog() {
        UserInfo userInfo = IMUserCacheManager.getUserInfoFromCache("girl_" + inComeId);
        String markName = "";
        if (userInfo != null) {
            if (userInfo.getExtra() != null && userInfo.getExtra().length() > 0) {
                Gson gson = new Gson();
                IMUserExtraBean bean = gson.fromJson(userInfo.getExtra(), IMUserExtraBean.class);
                markName = bean.getRemark();
            }
        }

        AppCommon.showRemarkNameDialog(this, mUserDetailData.getData().getUsername(), markName, new RemarkNameDialog.NikeNameDialogLisenter() {
            @Override
            public void onNickNameClick(String name) {
                // The literal word null is refused with or without spaces around it, for example "
                // null " trims to "null". Any other text, an empty string included, is sent to
                // updateRemark.
                if (name.equals("null")) {
                    ToastUtil.showToast("备注不能为null");
                    return;
                }
                if (name.trim().equals("null")) {
                    ToastUtil.showToast("备注不能为null");
                    return;
                }
                mPresenter.updateRemark(name);
            }
        });

    }

    /**
     * Taps within 500ms are dropped. On commit the dialog closes before deleteData runs; cancel
     * only closes it.
     */
    private void showDialog(final DynamicBean.ListData item) {
        if (!AppCommon.isFastDoubleClick(500)) {
            AppCommon.showNomalAlert(this, "提示", "确定要删除此动态吗？", true, new CustomDialog.CustomDialogButtonClickLisener() {
                @Override
                public void onCommit(CustomDialog dialog) {
                    dialog.dismiss();
                    mPresenter.deleteData(item.getId());
                }

                @Override
                public void onCancel(CustomDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void refreshPersionInfo(DetailPersonInfo detailPersonInfo, List<DetailPersonBean> list) {
        // Info rows come straight from the presenter; this screen just hands them to the adapter.
        mUserOrGirlDetailAdapter.setmDetailPersonInfo(detailPersonInfo, list);
    }

    @Override
    public void refreshUserDetailInfo(SingleUserInfo userDetailData) {

    }

    /**
     * Storing detailData here enables the handlers that check mUserDetailData. It also sets the
     * title, header, adapter data, video button and follow state.
     */
    @Override
    public void refreshGirlDetailInfo(SingleGirlInfo detailData) {
        mUserDetailData = detailData;
        mDetailTopView.setTitle(detailData.getData().getUsername());
        mUserDetailHeaderView.refreshData(mUserDetailData.getData().getHeadImg(), mUserDetailData);

        mUserOrGirlDetailAdapter.setmSingleGirlInfo(detailData);

        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {//只有普通用户才可以判断是否显示视频私聊功能
            // videoStatus 0 hides the video button and any other value shows it; for other user
            // types the footer keeps its initRender state.
            if (mUserDetailData.getData().getVideoStatus() == 0) {
                mUserDetailFooterView.setVideoButtonHidden(true);
            } else {
                mUserDetailFooterView.setVideoButtonHidden(false);
            }
        }
        // The header's follow state is first taken from the detail's isfocus flag.
        changeFocusState(mUserDetailData.getData().getIsfocus());

        if (UserStorage.getInstance().getUserType() != UserType.MARK_USER) {//关注状态只有自然用户才可查询
            mPresenter.getFocusStatus(1, detailData.getData().getId());
        }

    }

    @Override
    public void refreshFocusStatus(int status) {
        // Only 10 or 40 set the header's focus status true; any other value, for example 20, sets
        // it false.
        focusStatus = status;
        if (status == 10 || status == 40) {
            mUserDetailHeaderView.setFocusStatus(true);
        } else {
            mUserDetailHeaderView.setFocusStatus(false);
        }
    }


    @Override
    public void refreshReMark() {
        // The remark appears both in adapter rows and in the header, so both are refreshed.
        mUserOrGirlDetailAdapter.notifyDataSetChanged();
        mUserDetailHeaderView.refreshRemark();
    }

    @Override
    public void zanSuccess(int position) {
        // The position is not used; the whole list is redrawn.
        mUserOrGirlDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void unZanSuccess(int position) {
        mUserOrGirlDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshGirlCardInfo(UserCardBean userCardBean) {
        // Fills the header title and city from the card and writes name, avatar, region and age
        // into the IM user cache, which showRemarkDialog also reads.
        AsyncBaseLogs.makeELog("renderGirlTitle:refreshGirlCardInfo");
        mUserDetailHeaderView.refreshTitleData(userCardBean);

        mUserDetailHeaderView.refreshCityView(userCardBean);

        IMUserCacheManager.refreshImUserInfoCache("girl_" + userCardBean.getData().getId(), userCardBean.getData().getName()
                , userCardBean.getData().getHeadimg(), userCardBean.getData().getRegion(), userCardBean.getData().getAge());
    }

    /**
     * After a follow succeeds, the header is updated and two events are posted. This activity
     * receives the UserFocusStatusEvent in updateFocusStatus, and other subscribers receive the
     * FocusEvent.
     */
    @Override
    public void focusAddSuccess() {
        changeFocusState(true);
        postUpdateFocusStatus();

        EventBusUtil.postEventByEventBus(new FocusEvent(), "FocusEvent");
    }

    @Override
    public void focusDelSuccess() {
        changeFocusState(false);
        postUpdateFocusStatus();

        EventBusUtil.postEventByEventBus(new FocusEvent(), "FocusEvent");
    }

    @Override
    public void makeIsBlack(BlackBean blackBean) {
        // Keeps isBlack and the action sheet's block item title in step with the server's answer.
        isBlack = blackBean.getData().getIsblack();
        mPresenter.changeActionSheetBlackTitle(blackBean.getData().getIsblack());
    }

    @Override
    public void refreshMomentCount(int count, boolean isUserTabIndex) {
        // The count is set in both the header and the adapter. The header then moves to tab 1 if
        // the route type was 1 or the presenter asks for the moments tab; both branches do the
        // same thing.
        mUserDetailHeaderView.refreshDynamicCount(count);
        mUserOrGirlDetailAdapter.setMomentCount(count);
        if (type == 1 && mUserDetailHeaderView != null) {
            mUserDetailHeaderView.setCurrent(1);
            return;
        }
        if (isUserTabIndex && mUserDetailHeaderView != null) {
            mUserDetailHeaderView.setCurrent(1);
            return;
        }
    }

    @Override
    public void loadMomentList(boolean isLoadMore) {
        // Selects tab 1 whether or not this was a load-more.
        if (mUserDetailHeaderView != null) {
            mUserDetailHeaderView.setCurrent(1);
        }
    }

    @Override
    public void addBlackSuccess() {
        // Flag, sheet title and toast change together, then BlackListChangeEvent tells other
        // screens the block list changed.
        isBlack = true;
        mPresenter.changeActionSheetBlackTitle(true);
        ToastUtil.showToast("加入成功");
        EventBusUtil.postEventByEventBus(new BlackListChangeEvent(), "BlackListChangeEvent");
    }

    @Override
    public void removeBlackSuccess() {
        isBlack = false;
        mPresenter.changeActionSheetBlackTitle(false);
        ToastUtil.showToast("移除成功");
        EventBusUtil.postEventByEventBus(new BlackListChangeEvent(), "BlackListChangeEvent");
    }

    /**
     * Sets the header's follow display; used by the detail load, follow callbacks and the focus
     * event subscriber.
     */
    private void changeFocusState(boolean focus) {
        mUserDetailHeaderView.refreshFoucs(focus);
    }

    @Override
    public void deleteSuccess(int id) {
        // Removes the first row whose moment id matches from both the presenter's list and the
        // adapter data, and lowers both counts by one, e.g. 5 becomes 4. The loop breaks right
        // after removing, which keeps the for-each from throwing ConcurrentModificationException.
        // An id that is not found changes nothing, but the list still redraws and the toast still
        // shows.
        boolean removed = false;
        for (UserOrGirlDetailTypeBean userOrGirlDetailTypeBean : mUserOrGirlDetailAdapter.getData()) {
            if (userOrGirlDetailTypeBean.getDynamicItem() != null && userOrGirlDetailTypeBean.getDynamicItem().getId() == id) {
                mPresenter.getDynamicList().remove(userOrGirlDetailTypeBean);
                mUserOrGirlDetailAdapter.getData().remove(userOrGirlDetailTypeBean);
                mUserDetailHeaderView.refreshDynamicCount(mUserDetailHeaderView.getDynamicCount() - 1);
                mUserOrGirlDetailAdapter.setMomentCount(mUserOrGirlDetailAdapter.getMomentCount() - 1);
                AsyncBaseLogs.makeELog(getClass(), "移除动态：" + id);
                removed = true;
                break;
            }
        }
        mUserOrGirlDetailAdapter.notifyDataSetChanged();
        // When the last moment is removed, the list gets the same type 7 and type 6 rows used for
        // an empty moments tab, with load-more off.
        if (removed && mPresenter.getDynamicList().size() == 0) {
            UserOrGirlDetailTypeBean bean1 = new UserOrGirlDetailTypeBean(7);
            mUserOrGirlDetailAdapter.getData().clear();
            mUserOrGirlDetailAdapter.getData().add(bean1);
            mUserOrGirlDetailAdapter.getData().add(new UserOrGirlDetailTypeBean(6));
            mUserOrGirlDetailAdapter.loadMoreComplete();
            mUserOrGirlDetailAdapter.setEnableLoadMore(false);
            mUserOrGirlDetailAdapter.notifyDataSetChanged();
        }
        ToastUtil.showToast("删除成功");
    }

    /**
     * 底部文本聊天回调
     */
    @Override
    public void onUserDetailFooterToChat() {
        // Taps within 500ms are dropped. join_type 1 closes this screen instead of opening a chat.
        // Otherwise a private chat opens with the username as title, or an empty title while
        // details have not loaded.
        if (!AppCommon.isFastDoubleClick(500)) {
            MobclickAgent.onEvent(this, "girl_detail_message_click");
            if (join_type == 1) {
                finish();
            } else {
                if (mUserDetailData != null && mUserDetailData.getData().getUsername() != null) {
                    RongIM.getInstance().startPrivateChat(this, "girl_" + inComeId, mUserDetailData.getData().getUsername());
                } else {
                    RongIM.getInstance().startPrivateChat(this, "girl_" + inComeId, "");
                }
            }
        }
    }

    @Override
    public void onUserDetailFooterToAudio() {
        // The audio price comes from getPrice and is 0 until details load; the call target uses
        // the same "girl_" id.
        if (!AppCommon.isFastDoubleClick(500)) {
            MobclickAgent.onEvent(this, "girl_detail_audio_click");
            int callMoney = 0;
            if (mUserDetailData != null) {
                callMoney = mUserDetailData.getData().getPrice();
            }
            SingleCallEntrance.getInstance().callTo1v1(this, "girl_" + inComeId, callMoney, CallEnums.CallMediaType.AUDIO);
        }
    }

    @Override
    public void onUserDetailFooterToVideo() {
        // Same flow as audio, but the price comes from getVideoPrice and the media type is VIDEO.
        if (!AppCommon.isFastDoubleClick(500)) {
            MobclickAgent.onEvent(this, "girl_detail_video_click");
            int callMoney = 0;
            if (mUserDetailData != null) {
                callMoney = mUserDetailData.getData().getVideoPrice();
            }
            SingleCallEntrance.getInstance().callTo1v1(this, "girl_" + inComeId, callMoney, CallEnums.CallMediaType.VIDEO);
        }
    }


    @Override
    public void onUserDetailFooterToGift() {
        // Taps within 500ms are dropped before the gift panel opens.
        if (!AppCommon.isFastDoubleClick(500)) {
            MobclickAgent.onEvent(this, "girl_detail_gift_click");
            mGiftManager.showGiftView(0);
        }
    }

    @Override
    public void onUserDetailFooterToFocus() {

    }

    @Override
    public void onSendGiftServerSuccess(String todUID, GiftSendBean giftSendBean) {

    }

    /**
     * Each gift sent from the panel is handed to the gift layout through loadGift; the method
     * always returns true.
     */
    @Override
    public boolean sendGift(String targId, GiftSendBean giftSendBean) {
        mGiftRootLayout.loadGift(giftSendBean);
        return true;
    }

    @Override
    public void gotoRecharge() {
        RouterUtil.openActivityByRouter(this, "huhuspeed://recharge/index_activity");
    }

    /**
     * A null bean does nothing. If the user is already a member, the group chat opens and this
     * screen finishes. Otherwise the bean's fields are copied into a GroupParamBean as strings and
     * the group is added. On success the chat opens and the screen finishes; error code 10000
     * opens recharge, and other codes are ignored.
     */
    private void addUserGroupToManager(GroupInfoBean joinBean) {
        if (joinBean != null) {
            if (GroupManager.getInstance().isGroupById(joinBean.getId() + "")) {
                RongIM.getInstance().startGroupChat(this, joinBean.getId() + "", joinBean.getGroup_name());
                finish();
                return;
            }
            final GroupParamBean groupParamBean = new GroupParamBean();
            groupParamBean.setGroupId(joinBean.getId() + "");
            groupParamBean.setGroupName(joinBean.getGroup_name());
            groupParamBean.setCreatId(joinBean.getCreate_id() + "");
            groupParamBean.setGroupImg(joinBean.getGroup_img());
            groupParamBean.setMasterName(joinBean.getMasterName());
            groupParamBean.setMemberCount(String.valueOf(joinBean.getCount_member()));
            GroupManager.getInstance().addGroup(groupParamBean, new GroupManager.GroupAddCallBack() {
                @Override
                public void onAddGroupSuccess() {
                    ToastUtil.showLongToast("加入成功");

                    RongIM.getInstance().startGroupChat(GirlDetailActivity.this, groupParamBean.getGroupId() + "", groupParamBean.getGroupName());
                    finish();
                }

                @Override
                public void onError(int code) {
                    if (code == 10000) {
                        RouterUtil.openActivityByRouter(GirlDetailActivity.this, "huhuspeed://recharge/index_activity");
                    }
                }
            });
        }
    }

    @Override
    public String fetchTargetId() {
        // Returns the same "girl_" + id form used throughout, e.g. "girl_42".
        return "girl_" + inComeId;
    }

    /**
     * Set by the permission check's showDialog callback; weak so the activity does not keep a
     * closed dialog alive.
     */
    private WeakReference<PermissonDialog> mPermissonDialog;

    /**
     * Dismisses the permission dialog only if it still exists, is showing and the activity is not
     * finishing, then enters a room if details have loaded.
     */
    @Override
    public void onRequestMatchPermissionsSuccess() {
        super.onRequestMatchPermissionsSuccess();
        if (mPermissonDialog != null && mPermissonDialog.get() != null && mPermissonDialog.get().isShowing()) {
            if (!isFinishing()) {
                mPermissonDialog.get().dismiss();
            }
        }
        if (mUserDetailData != null) {
            pushCurrentRoom();
        }
    }

    /**
     * Callers ensure mUserDetailData is non-null. Checks run in a fixed order: waitVedio equal to
     * 20 starts the 1v1 video channel, then a pair room, then a voice room, then a multi-person
     * room. If none matches, nothing happens. Room names default to an empty string, and the owner
     * id gets the "girl_" prefix.
     */
    private void pushCurrentRoom() {//加入房间
        if (mUserDetailData.getData() != null && mUserDetailData.getData().getWaitVedio() == 20) {//1v1视频聊
            UserListDataBean userListBean = new UserListDataBean();
            userListBean.setId(mUserDetailData.getData().getId());
            userListBean.setHeadImg(mUserDetailData.getData().getHeadImg());
            userListBean.setUsername(mUserDetailData.getData().getUsername());
            AsyncBaseLogs.makeLog(getClass(), "用户点击进入视频聊");
            SingleVideoProEntrance.getInstance().startGirlVideoProChannel(this, userListBean, null);
        } else if (mUserDetailData.getData() != null && mUserDetailData.getData().getPairRoom() != null) {//相亲房间
            // Pair room type 1 asks for confirmation through showExclusiveDialog; any other type
            // starts the matchmaker room directly.
            if (mUserDetailData.getData().getPairRoom().getType() == 1) {//专属房间
                showExclusiveDialog();
            } else {
                MobclickAgent.onEvent(this, "DETAIL_INMATCH_CLICK");
                String roomName = "";
                if (mUserDetailData.getData().getPairRoom().getName() != null) {
                    roomName = mUserDetailData.getData().getPairRoom().getName();
                }
                AsyncBaseLogs.makeLog(getClass(), "进入相亲房间");
                LiveMatchManager.matchMakerStart(GirlDetailActivity.this, false, roomName
                        , mUserDetailData.getData().getPairRoom().getExtInfo().getChannel_name()
                        , String.valueOf(mUserDetailData.getData().getPairRoom().getId())
                        , "girl_" + String.valueOf(mUserDetailData.getData().getPairRoom().getCreateId()), "", "");
            }
        } else if (mUserDetailData.getData() != null && mUserDetailData.getData().getVoiceRoom() != null) { //语音房
            String roomName = "";
            if (mUserDetailData.getData().getVoiceRoom().getName() != null) {
                roomName = mUserDetailData.getData().getVoiceRoom().getName();
            }
            AsyncBaseLogs.makeLog(getClass(), "进入语音房间");
            LiveMatchManager.matchAudioStart(GirlDetailActivity.this, false, roomName
                    , mUserDetailData.getData().getVoiceRoom().getExtInfo().getChannel_name()
                    , String.valueOf(mUserDetailData.getData().getVoiceRoom().getId())
                    , "girl_" + String.valueOf(mUserDetailData.getData().getVoiceRoom().getCreateId()), "", "");
        } else if (mUserDetailData.getData() != null && mUserDetailData.getData().getVedioRoom() != null) {// 多人房间
            String roomName = "";
            if (mUserDetailData.getData().getVedioRoom().getName() != null) {
                roomName = mUserDetailData.getData().getVedioRoom().getName();
            }
            AsyncBaseLogs.makeLog(getClass(), "进入多人房间");
            LiveMatchManager.matchPartyStart(GirlDetailActivity.this, false, roomName
                    , mUserDetailData.getData().getVedioRoom().getExtInfo().getChannel_name()
                    , String.valueOf(mUserDetailData.getData().getVedioRoom().getId())
                    , "girl_" + String.valueOf(mUserDetailData.getData().getVedioRoom().getCreateId()), "", "");
        }
    }

    /**
     * Reached only from the exclusive dialog's commit, after pushCurrentRoom has found a non-null
     * pair room.
     */
    private void joinExclusiveRoom() {
        String roomName = "";
        if (mUserDetailData.getData().getPairRoom().getName() != null) {
            roomName = mUserDetailData.getData().getPairRoom().getName();
        }
        AsyncBaseLogs.makeLog(getClass(), "进入专属房间");
        LiveMatchManager.matchExclusiveStart(GirlDetailActivity.this, false, roomName
                , mUserDetailData.getData().getPairRoom().getExtInfo().getChannel_name()
                , String.valueOf(mUserDetailData.getData().getPairRoom().getId())
                , "girl_" + String.valueOf(mUserDetailData.getData().getPairRoom().getCreateId()), "", "");
    }

    /**
     * Commit closes the dialog and joins the exclusive room; cancel only closes it.
     */
    private void showExclusiveDialog() {
        AppCommon.showExclusiveDialog(this, new ExclusiveJoinDialog.CustomDialogButtonClickLisener() {
            @Override
            public void onCommit(ExclusiveJoinDialog dialog) {
                dialog.dismiss();
                joinExclusiveRoom();
            }

            @Override
            public void onCancel(ExclusiveJoinDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The new event is posted under the "UserFocusStatusEvent" tag; this activity's own subscriber
     * acts on it only if its type is 1.
     */
    private void postUpdateFocusStatus() {
        EventBusUtil.postEventByEventBus(new UserFocusStatusEvent(), "UserFocusStatusEvent");
    }

    @Subscriber(tag = "UserFocusStatusEvent")
    private void updateFocusStatus(UserFocusStatusEvent focusStatusEvent) {
        // Events of any other type, or null, leave the header unchanged.
        if (focusStatusEvent != null && focusStatusEvent.getType() == 1) {
            changeFocusState(focusStatusEvent.isFocus_status());
        }
    }

    @Subscriber(tag = "DynamicListUpdateEvent")
    private void updateUI(DynamicListUpdateEvent event) {
        // new Handler() binds to the current thread's Looper, so the redraw runs on a later pass
        // of that loop rather than inside the event dispatch.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mUserOrGirlDetailAdapter.notifyDataSetChanged();
            }
        });

    }

    @Subscriber(tag = "DynamicDeleteEvent")
    private void deleteDynamic(final DynamicDeleteEvent event) {
        // Reuses deleteSuccess on a later Looper pass, so a delete made on another screen also
        // removes the row here and shows the toast.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                deleteSuccess(event.getDynamic_id());
            }
        });

    }

    /**
     * After the base teardown, the presenter is asked to cancel every request it started, if it
     * exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onCancelAllRequest();
        }
    }

}
