/*
 * Shows another user's profile page. It reads the target id and two entry flags from the launch
 * parameters, builds a scrolling list whose header switches between a profile tab and a paged
 * moments tab, and asks the presenter for profile, pairing, moments, blacklist and remark data.
 * The presenter answers through the IUserOrGirlDetailView callbacks, which fill the header,
 * footer, top bar and adapter. Follow, blacklist, like and delete actions go back through the
 * presenter, and on success update local flags and post event-bus events. The adapter's data is
 * refilled from the presenter's type list and dynamic list, so both lists are shared with the
 * presenter. IM, comment and gift targets use the incoming id prefixed with "user_".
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
import com.lanvelor.module.user.detail.presenter.UserDetailPresenter;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.bigimage.ImageInfoActivity;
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
import com.melrivel.callkit.permisson.CallPermissonCallBack;
import com.melrivel.callkit.permisson.CallPermissonManager;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.RemarkNameDialog;
import com.melrivel.common.entity.call.UserCardBean;
import com.melrivel.common.entity.dynamic.DynamicBean;
import com.melrivel.common.entity.home.BlackBean;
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

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * Registers the page under this route, so RouterUtil can open it by URL; the "id", "join_type" and
 * "type" values read in initUiAndListener come from that launch.
 */
@Router("huhuspeed://userInfo/user_detail_activity")
public class UserDetailActivity extends BaseActivity<UserDetailPresenter> implements IUserOrGirlDetailView, IUserDetailFooterView, GiftManagerSendListener {

    /**
     * Null until refreshUserDetailInfo delivers the profile, which is why the focus, remark, chat
     * and match actions check it before use.
     */
    private SingleUserInfo mUserDetailData;
    //礼物加载动画模块
    private GiftRootLayout mGiftRootLayout;
    //标题
    private DetailTopView mDetailTopView;
    //头部操作  填充
    private UserDetailHeaderView mUserDetailHeaderView;
    /**
     * Mirrors the last value passed to changeFocusState; the footer tap uses it to choose between
     * girlfocusDel and girlfocusAdd.
     */
    private boolean isFocus = false;//是否关注
    /**
     * Set by makeIsBlack, addBlackSuccess and removeBlackSuccess; action sheet item 2 reads it to
     * choose remove or add.
     */
    private boolean isBlack = false;//用户是否被拉黑
    /**
     * Last value from refreshFocusStatus, passed with isFocus to the footer by changeFocusState;
     * it stays 0 unless the viewer is not a NOMAL_USER, since only then is it requested.
     */
    private int focusStatus = 0; //聊天状态
    /**
     * Raw "id" launch parameter (empty when absent); it is compared with the viewer's uid and
     * prefixed with "user_" for chat, gifts, comments and the IM cache.
     */
    private String inComeId;
    private int join_type = 0; //从哪种状态跳入  0:正常  1：从私聊窗口跳入
    /**
     * When 1, refreshMomentCount switches the header to tab 1 on every count update, so the page
     * opens on the moments list.
     */
    private int type = 0; //0：默认   1：代表动态
    //列表
    private UserOrGirlDetailAdapterExt mUserOrGirlDetailAdapter;
    private RecyclerView mRecyclerView;
    /**
     * One-based moments page; the initial fetch asks for page 1, and each load-more increments it
     * before requesting, so the first load-more asks for page 2; nothing in this class resets it.
     */
    private int page = 1;
    //底部
    private UserDetailFooterView mUserDetailBottomView;

    //更多选项弹窗
    private ActionSheet mActionSheet;

    //匹配权限弹窗
    private PermissonDialog mPermissonDialog;


    /**
     * Only LEFT does anything; an open gift picker is closed first, so one back press does not
     * leave the page while the picker is up.
     */
    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton button) {
        switch (button) {
            case LEFT:
                    //如果当前礼物选择框正常弹出   点击返回时就把商城收起
                    if (mGiftManager.isShowing()) {
                        mGiftManager.dismiss();
                    } else {
                        finish();
                    }
                break;
            default:
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        //用自定义界面
        setToolBarVisible(View.GONE);
    }

    /**
     * Requests full-screen layout; initCoreUI passes the status bar height to the top view.
     */
    @Override
    public boolean getIsFullscreen() {
        return true;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_user_detail;
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {

        // The parameters arrive as strings; join_type and type are parsed with Integer.valueOf, so
        // a non-numeric value throws NumberFormatException here and stops setup.
        inComeId = getParamsFromActivity("id", "");
        //私聊跳转接口跳入  1：从私聊窗口跳入
        join_type = Integer.valueOf(getParamsFromActivity("join_type", "0"));
        //占位符  用于跳转到 动态
        type = Integer.valueOf(getParamsFromActivity("type", "0"));
        // The presenter gets the id first. The fetches further down are issued only after the
        // views, adapter, header, listeners and gift manager exist, because the presenter's
        // callbacks write straight into those fields.
        mPresenter.initData(inComeId);

        //初始化核心布局
        initCoreUI();
        //初始化列表
        initRecycleView();
        //初始化头部
        initHeaderView();
        //初始化adapter监听
        initAdatperLisenter();
        //初始化actionsheet
        initActionSheet();
        // Created here, before any back press or gift tap can reach it, and keyed with the same
        // "user_" id that fetchTargetId returns; its sendGift callback draws into mGiftRootLayout
        // from initCoreUI.
        mGiftManager = new GiftManager(this, "user_" + inComeId);
        mGiftManager.setGiftManagerSendListener(this);

        /**
         * 监听RecycleView滚动的距离总和(y方向的距离，x方向的距离不统计)
         */
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //滚动超过48dp时显示顶部标题栏
                if (AppCommon.getScrollYDistance(mRecyclerView) >= ScreenUtils.dip2px(UserDetailActivity.this, 48)) {
                    mDetailTopView.setVisibility(View.VISIBLE);
                } else {
                    mDetailTopView.setVisibility(View.INVISIBLE);
                }
            }
        });

        //请求数据
        mPresenter.fetchUserDetailInfo();
        //请求用户信息
        mPresenter.fetchUserPairInfo();
        //请求用户资料
        mPresenter.fetchUserData();
        //管家请求是否黑名单数据
        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
            // Only a MARK_USER viewer asks for blacklist state; for other viewers isBlack stays
            // false until an add or remove succeeds.
            mPresenter.girlIsBlack();
        }
        //请求动态列表
        mPresenter.getDataListMoments(page);
        //请求备注信息  用于显示备注名
        mPresenter.getRemarkInfo();
    }

    /**
     * Must run before initHeaderView and the fetches, since focus callbacks use the footer and top
     * view found here.
     */
    private void initCoreUI() {
        mGiftRootLayout = findViewById(R.id.gift_root);
        //标题
        mDetailTopView = findViewById(R.id.detail_top_view);

        //初始化底部
        mUserDetailBottomView = findViewById(R.id.user_detail_bottom_view);
        mUserDetailBottomView.setIUserDetailFooterView(this);

        /**
         * 底部按钮初始化状态
         *
         * 如果查看人是自己  则 hide 为 true
         * 否则未开启同性互动且当前为普通用户时  hide 为 true
         */
        boolean hide = inComeId.equals(UserStorage.getInstance().getUid() + "") ? true : (UserStorage.getInstance().getSameSexAction() ? false : UserStorage.getInstance().getUserType() == UserType.NOMAL_USER ? true : false);
        mUserDetailBottomView.initRender(UserStorage.getInstance().getUserType().getType(), hide);

        //根据系统版本状态栏是否有获取真实高度
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = DeviceUtils.getStatusBarHeight(UserDetailActivity.this);
            // Lets the custom top bar account for the status bar, which a full-screen layout draws
            // under.
            mDetailTopView.setHeight(statusBarHeight);
        }

        // The top bar's back closes the page directly, without the gift-picker check done in
        // onTitleClickListen.
        mDetailTopView.setDetailTopViewLisenter(new DetailTopView.DetailTopViewLisenter() {
            @Override
            public void onClickBack() {
                finish();
            }
        });
    }

    /**
     * Must run before initHeaderView and initAdatperLisenter, which both use the adapter created
     * here from the presenter's type list.
     */
    private void initRecycleView() {
        mRecyclerView = findViewById(R.id.user_detail_recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        /**
         * 设置布局管理器
         */
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        //初始化adapter
        mUserOrGirlDetailAdapter = new UserOrGirlDetailAdapterExt(mPresenter.getTypeList());
        mRecyclerView.setAdapter(mUserOrGirlDetailAdapter);
    }

    private void initHeaderView() {
        //设置头部
        mUserDetailHeaderView = new UserDetailHeaderView(this, 1, inComeId);
        mUserDetailHeaderView.setIUserDetailHeaderView(new IUserDetailHeaderView() {

            @Override
            public void onUserDetailGotoBack() {
                finish();
            }

            @Override
            public void onUserDetailMore() {
                // Items come from the presenter, whose blacklist title changeActionSheetBlackTitle
                // keeps current; clicks are handled in initActionSheet by index.
                mActionSheet.show(mPresenter.getActionSheetBeanList());
            }

            @Override
            public void onUserDetailGotoMatch() {
                // The check either reports permission, and the room is entered only once the
                // profile is loaded, or hands back a dialog, which is kept so
                // onRequestMatchPermissionsSuccess can dismiss it.
                CallPermissonManager.checkVideoPermisson(UserDetailActivity.this, 24, new CallPermissonCallBack() {
                    @Override
                    public void hasPermisson() {
                        if (mUserDetailData != null) {
                            pushCurrentRoom();
                        }
                    }

                    @Override
                    public void showDialog(PermissonDialog permissonDialog) {
                        mPermissonDialog=permissonDialog;
                    }
                });
            }

            @Override
            public void onUserDetailFocus(boolean isFocus) {
                // The header passes its own follow state: true unfollows, false follows; the
                // result comes back through focusAddSuccess or focusDelSuccess.
                if (mUserDetailData == null) {
                    ToastUtil.showToast("获取用户信息失败，无法进行关注操作");
                    return;
                }
                if (isFocus) {
                    mPresenter.girlfocusDel();
                } else {
                    mPresenter.girlfocusAdd();
                }
            }

            @Override
            public void onUserDetailChangeIndex(int index) {
                // Index 0 restores the profile rows with load-more off. Any other index builds the
                // moments tab. With no moments it becomes [type 7, type 6]. With three moments it
                // becomes [m1, m2, m3, type 6], and load-more is on only while the presenter says
                // more pages remain. A type 6 row always ends this tab.
                if (index == 0) {
                    mUserOrGirlDetailAdapter.getData().clear();
                    mUserOrGirlDetailAdapter.getData().addAll(mPresenter.getTypeList());
                    mUserOrGirlDetailAdapter.setEnableLoadMore(false);
                } else {
                    mUserOrGirlDetailAdapter.getData().clear();
                    if (mPresenter.getDynamicList().size() == 0) {
                        //无动态状态
                        UserOrGirlDetailTypeBean mUserOrGirlDetailTypeBean = new UserOrGirlDetailTypeBean(7);
                        mUserOrGirlDetailAdapter.getData().add(mUserOrGirlDetailTypeBean);
                        mUserOrGirlDetailAdapter.loadMoreComplete();
                        mUserOrGirlDetailAdapter.setEnableLoadMore(false);
                    } else {
                        mUserOrGirlDetailAdapter.getData().addAll(mPresenter.getDynamicList());
                        //设置是否因为没到最后一页
                        if (mPresenter.isLastPage()) {
                            mUserOrGirlDetailAdapter.loadMoreEnd();
                            mUserOrGirlDetailAdapter.setEnableLoadMore(false);
                        } else {
                            mUserOrGirlDetailAdapter.loadMoreComplete();
                            mUserOrGirlDetailAdapter.setEnableLoadMore(true);
                        }
                    }
                    UserOrGirlDetailTypeBean mUserOrGirlDetailTypeBean = new UserOrGirlDetailTypeBean(6);
                    mUserOrGirlDetailAdapter.getData().add(mUserOrGirlDetailTypeBean);
                }
                //更新适配器
                mUserOrGirlDetailAdapter.notifyDataSetChanged();
            }
        });
        // Added after the listener is set, so the header's first tab change can already reach it.
        mUserOrGirlDetailAdapter.addHeaderView(mUserDetailHeaderView);
    }

    private void initAdatperLisenter() {
        // Load-more stays disabled at first; only the moments tab in onUserDetailChangeIndex turns
        // it on, so the profile tab never pages.
        mUserOrGirlDetailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                mPresenter.getDataListMoments(page);
            }
        });
        mUserOrGirlDetailAdapter.setEnableLoadMore(false);
        mUserOrGirlDetailAdapter.setiUserOrGirlDetailAdapterLisenter(new UserOrGirlDetailAdapter.UserOrGirlDetailAdapterLisenter() {
            @Override
            public void joinGroup(GroupInfoBean groupInfoBean) {
            }
        });
        //动态相关事件
        mUserOrGirlDetailAdapter.setIUserDetailDynamicListener(new UserOrGirlDetailAdapterExt.UserDetailDynamicListener() {
            @Override
            public void zan(DynamicBean.ListData item, int position) {
                // Like and unlike pass the id and position; zanSuccess and unZanSuccess then
                // redraw the whole list, not just that position.
                mPresenter.fetchZanData(item.getId(), position);
            }

            @Override
            public void unZan(DynamicBean.ListData item, int position) {
                mPresenter.fetchUnZanData(item.getId(), position);
            }

            @Override
            public void gotoTopic(DynamicBean.ListData item, String topName) {
                // The topic text is Uri.encode'd because it can hold spaces, '&' or non-ASCII
                // characters that would break the query; the topic id is appended as is.
                String url = "huhuspeed://dynamic/dynamic_topic_activity?topic="+Uri.encode(item.getTopic())+"&topic_id="+item.getTopicId();
                RouterUtil.openActivityByRouter(UserDetailActivity.this,url);
            }

            @Override
            public void gotoDynamicDetail(DynamicBean.ListData item) {
                // The whole item is serialized with Gson and URL-encoded into the json parameter,
                // so the detail page gets the full item along with its id and type 2.
                String res = new Gson().toJson(item);
                String url = "huhuspeed://dynamic/dynamic_detail_activity?dynamic_id=" + item.getId() + "&type=" + 2 + "&json="+Uri.encode(res);
                com.garsatix.manager.router.RouterUtil.openActivityByRouter(UserDetailActivity.this, url);
            }

            @Override
            public void gotoBigImage(DynamicBean.ListData item, int position) {
                // Returns early when AppCommon.isFastDoubleClick(800) reports a repeated tap, so
                // one double tap cannot open the viewer twice.
                if (AppCommon.isFastDoubleClick(800)) {
                    return;
                }
                // URLs are collected in the item's image order, so the tapped position passed as
                // current_position refers to the same list.
                ArrayList<String> mList = new ArrayList<>();
                for (DynamicBean.ImgData imgDataBean:item.getImgs()){
                    mList.add(imgDataBean.getImg_url());
                }

                Intent intent = new Intent(UserDetailActivity.this, ImageInfoActivity.class);
                intent.putStringArrayListExtra("imgURLList", mList);
                intent.putExtra("current_position", position);
                startActivity(intent);
            }
        });
        mUserOrGirlDetailAdapter.setmDynamicAdapterDeleteLisenter(new UserOrGirlDetailAdapterExt.DynamicAdapterDeleteLisenter() {
            @Override
            public void delete(DynamicBean.ListData item) {
                // Deletion only happens after the user confirms in showDialog.
                showDialog(item);
            }
        });
    }

    private void initActionSheet() {
        mActionSheet = new ActionSheet(this);
        mActionSheet.setiActionSheetOnClickLisenter(new ActionSheet.ActionSheetOnClickLisenter() {
            @Override
            public void onActionSheetItem(ActionSheetBean actionSheetBean) {
                mActionSheet.dismiss();
                if (actionSheetBean.getIndex() == 0) {
                    if (mUserDetailData == null) {
                        ToastUtil.showToast("获取用户信息失败，无法进行操作");
                        return;
                    }
                    showRemarkDialog();
                } else if (actionSheetBean.getIndex() == 1) {
                    RouterUtil.openActivityByRouter(UserDetailActivity.this, "huhuspeed://comment/index_activity?targetId="+ "user_" + inComeId);
                } else if (actionSheetBean.getIndex() == 2) {
                    if (isBlack) {
                        //移除黑名单
                        mPresenter.removeBlackUser();
                    } else {
                        //添加黑名单
                        mPresenter.addBlackUser();
                    }
                }
            }
        });
    }

    private void showRemarkDialog() {
        // The current remark is read from the IM cache's extra JSON; a missing user or empty extra
        // leaves it as "", so the dialog opens blank. A malformed extra makes Gson throw.
        UserInfo userInfo = IMUserCacheManager.getUserInfoFromCache("user_" + inComeId);
        String remark = "";
        if (userInfo != null && userInfo.getExtra() != null && userInfo.getExtra().length() > 0) {
            remark = new Gson().fromJson(userInfo.getExtra(), IMUserExtraBean.class).getRemark();

        }
        // mUserDetailData is non-null here because the only caller checks it first; getData() is
        // used without a check.
        AppCommon.showRemarkNameDialog(UserDetailActivity.this, mUserDetailData.getData().getNickname(), remark, new RemarkNameDialog.NikeNameDialogLisenter() {
            @Override
            public void onNickNameClick(String name) {
                // Text equal to "null", even with surrounding spaces such as " null ", is refused;
                // any other text, including an empty one, is sent to updateRemark.
                if (name.equals("null")){
                    ToastUtil.showToast("备注不能为null");
                    return;
                }
                if (name.trim().equals("null")){
                    ToastUtil.showToast("备注不能为null");
                    return;
                }
                mPresenter.updateRemark(name);
            }
        });
    }


    private void showDialog(final DynamicBean.ListData item) {

        // A second tap within 500 ms is ignored, so two confirm dialogs cannot stack.
        if (AppCommon.isFastDoubleClick(500)) {
            return;
        }
        AppCommon.showNomalAlert(this, "提示", "确定要删除此动态吗？", true, new CustomDialog.CustomDialogButtonClickLisener() {
            @Override
            public void onCommit(CustomDialog customDialog) {
                customDialog.dismiss();
                // The presenter deletes by id and reports back through deleteSuccess with that id.
                mPresenter.deleteData(item.getId());
            }

            @Override
            public void onCancel(CustomDialog customDialog) {
                customDialog.dismiss();
            }
        });
    }

    @Override
    public void refreshPersionInfo(DetailPersonInfo detailPersonInfo, List<DetailPersonBean> DetailPersonBeanList) {

        mUserOrGirlDetailAdapter.setmDetailPersonInfo(detailPersonInfo, DetailPersonBeanList);
    }

    @Override
    public void refreshUserDetailInfo(SingleUserInfo userInfo) {
        // Stored before anything else, so later actions that check it for null see the loaded
        // profile; getData() is assumed non-null here.
        mUserDetailData = userInfo;
        mDetailTopView.setTitle(mUserDetailData.getData().getNickname());
        //刷新头部图片  昵称
        mUserDetailHeaderView.refreshData(mUserDetailData.getData().getHeadimgurl(), userInfo);
        //刷新adapter头部
        mUserOrGirlDetailAdapter.setmSingleUserInfo(userInfo);
        //设置是否关注
        changeFocusState(mUserDetailData.getData().getIsfocus());
        // Only non-NOMAL_USER viewers ask for the chat focus status; its answer arrives in
        // refreshFocusStatus.
        if (UserStorage.getInstance().getUserType() != UserType.NOMAL_USER) {
            mPresenter.getFocusStatus(0, mUserDetailData.getData().getId());
        }
    }

    @Override
    public void refreshGirlDetailInfo(SingleGirlInfo singleGirlInfo) {

    }

    @Override
    public void refreshFocusStatus(int focus_status) {
        focusStatus = focus_status;
        // Re-applies the current isFocus so the footer is redrawn with the new focusStatus.
        changeFocusState(isFocus);
        // Only 20 and 40 set the header's focus flag; any other value, for example 30, clears it.
        if (focus_status == 20 || focus_status == 40) {
            mUserDetailHeaderView.setFocusStatus(true);
        } else {
            mUserDetailHeaderView.setFocusStatus(false);
        }
    }

    @Override
    public void refreshReMark() {
        //刷新备注后 更新列表
        mUserOrGirlDetailAdapter.notifyDataSetChanged();
        // 更新头部
        mUserDetailHeaderView.refreshRemark();
    }

    @Override
    public void zanSuccess(int position) {
        //刷新列表
        mUserOrGirlDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void unZanSuccess(int position) {
        //刷新列表
        mUserOrGirlDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshGirlCardInfo(UserCardBean mUserCardData) {
        //刷新头部标题数据
        mUserDetailHeaderView.refreshTitleData(mUserCardData);
        //更新城市信息
        mUserDetailHeaderView.refreshCityView(mUserCardData);
        //刷新IM用户信息缓存
        IMUserCacheManager.refreshImUserInfoCache("user_" + mUserCardData.getData().getId(), mUserCardData.getData().getName(), mUserCardData.getData().getHeadimg(), mUserCardData.getData().getRegion(), mUserCardData.getData().getAge());
    }

    @Override
    public void focusAddSuccess() {
        // Local state is updated first, then both events are posted; this class's own
        // UserFocusStatusEvent handler reacts only to events whose type is 1.
        changeFocusState(true);
        //发送关注状态刷新通知
        postUpdateFocusStatus();
        EventBusUtil.postEventByEventBus(new FocusEvent(), "FocusEvent");
    }

    @Override
    public void focusDelSuccess() {
        changeFocusState(false);
        //发送关注状态刷新通知
        postUpdateFocusStatus();
        EventBusUtil.postEventByEventBus(new FocusEvent(), "FocusEvent");
    }

    @Override
    public void makeIsBlack(BlackBean blackBean) {

        // The flag and the sheet's blacklist title come from the same value, so item 2 acts on
        // what the title shows.
        isBlack = blackBean.getData().getIsblack();
        mPresenter.changeActionSheetBlackTitle(blackBean.getData().getIsblack());
    }

    @Override
    public void refreshMomentCount(int count,boolean isRefresh) {
        // The count goes to both header and adapter, and deleteSuccess later decrements both from
        // these values.
        mUserDetailHeaderView.refreshDynamicCount(count);
        mUserOrGirlDetailAdapter.setMomentCount(count);
        // Trace: when type is 1 the header always moves to tab 1; otherwise it moves only when
        // isRefresh is true, and the null check keeps this from failing if called before the
        // header exists.
        if (type != 1 || mUserDetailHeaderView == null) {
            if (isRefresh&&mUserDetailHeaderView != null){
                mUserDetailHeaderView.setCurrent(1);
            }
            return;
        }
        mUserDetailHeaderView.setCurrent(1);
    }

    @Override
    public void loadMomentList(boolean isRefresh) {
        // isRefresh is ignored; every loaded page selects tab 1.
        if (mUserDetailHeaderView!= null) {
            mUserDetailHeaderView.setCurrent(1);
        }
    }

    @Override
    public void addBlackSuccess() {
        // Both the flag and the sheet title change only on server success, so a failed request
        // leaves the toggle as it was.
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
     * Keeps isFocus, header and footer in step; every follow change in this class goes through
     * here.
     */
    private void changeFocusState(boolean isFocus) {
        this.isFocus = isFocus;
        mUserDetailHeaderView.refreshFoucs(isFocus);
        mUserDetailBottomView.changeFocusState(isFocus, focusStatus);
    }

    @Override
    public void deleteSuccess(int dynamicId) {
        // Finds the first row whose moment id matches, removes it from both the presenter's list
        // and the adapter, and lowers both counts by one. The loop breaks right after removal
        // because continuing a for-each over a list it just changed would throw
        // ConcurrentModificationException. If no row matches, nothing is removed and the counts
        // stay the same.
        for (UserOrGirlDetailTypeBean mUserOrGirlDetailTypeBean : mUserOrGirlDetailAdapter.getData()) {
            if (mUserOrGirlDetailTypeBean.getDynamicItem() != null && mUserOrGirlDetailTypeBean.getDynamicItem().getId() == dynamicId) {
                mPresenter.getDynamicList().remove(mUserOrGirlDetailTypeBean);
                mUserOrGirlDetailAdapter.getData().remove(mUserOrGirlDetailTypeBean);
                mUserDetailHeaderView.refreshDynamicCount(mUserDetailHeaderView.getDynamicCount() - 1);
                mUserOrGirlDetailAdapter.setMomentCount(mUserOrGirlDetailAdapter.getMomentCount() - 1);
                AsyncBaseLogs.makeELog(getClass(), "移除动态：" + dynamicId);
                break;
            }
        }
        // 刷新列表
        mUserOrGirlDetailAdapter.notifyDataSetChanged();
        // Trace: on the moments tab [m1, type 6], deleting m1 leaves [type 6], which is not a
        // profile row, so the tab is rebuilt as [type 7, type 6] with load-more off. On the
        // profile tab the single row belongs to the type list, so nothing changes.
        if (mPresenter.getDynamicList().size() == 0 && mUserOrGirlDetailAdapter.getData().size() == 1
                && !mPresenter.getTypeList().contains(mUserOrGirlDetailAdapter.getData().get(0))) {
            UserOrGirlDetailTypeBean mUserOrGirlDetailTypeBean = new UserOrGirlDetailTypeBean(7);
            mUserOrGirlDetailAdapter.getData().clear();
            mUserOrGirlDetailAdapter.getData().add(mUserOrGirlDetailTypeBean);
            mUserOrGirlDetailAdapter.getData().add(new UserOrGirlDetailTypeBean(6));
            mUserOrGirlDetailAdapter.notifyDataSetChanged();
            mUserOrGirlDetailAdapter.loadMoreComplete();
            mUserOrGirlDetailAdapter.setEnableLoadMore(false);
        }
        // Shown even when no row matched, which happens when a deletion elsewhere arrives through
        // DynamicDeleteEvent.
        ToastUtil.showToast("删除成功");
    }


    @Override
    public void onUserDetailFooterToChat() {
        // Opens a chat with "user_" plus the id, titled with the nickname, or "" if the profile
        // has not loaded.
        if (join_type == 1) {
            //从私聊窗口跳入时直接返回
            finish();
        } else {
            //打开与该用户的私聊界面
            if (mUserDetailData != null) {
                RongIM.getInstance().startPrivateChat(this, "user_" + inComeId, mUserDetailData.getData().getNickname());
            } else {
                RongIM.getInstance().startPrivateChat(this, "user_" + inComeId, "");
            }
        }
    }

    @Override
    public void onUserDetailFooterToAudio() {

    }

    @Override
    public void onUserDetailFooterToVideo() {

    }

    @Override
    public void onUserDetailFooterToGift() {
        //防连点
        if (AppCommon.isFastDoubleClick(500)){
            return;
        }
        //显示礼物选择界面
        mGiftManager.showGiftView(0);
    }


    @Override
    public void onUserDetailFooterToFocus() {
        // Same rule as the header's follow button, but it uses the stored isFocus instead of a
        // passed-in flag.
        if (mUserDetailData == null) {
            ToastUtil.showToast("获取用户信息失败，无法进行关注操作");
            return;
        }
        if (isFocus) {
            mPresenter.girlfocusDel();
        } else {
            mPresenter.girlfocusAdd();
        }
    }

    @Override
    public void onRequestMatchPermissionsSuccess() {
        super.onRequestMatchPermissionsSuccess();
        // The dialog from checkVideoPermisson is dismissed only if it is still showing and the
        // activity is not finishing; the room is then entered if the profile is loaded.
        if (mPermissonDialog!=null&&mPermissonDialog.isShowing()&&!isFinishing()){
            mPermissonDialog.dismiss();
        }
        if (mUserDetailData!=null) {
            pushCurrentRoom();
        }
    }

    private void pushCurrentRoom(){
        // Precondition: mUserDetailData is non-null, which both callers check. The first room
        // present wins: pairing, then voice, then multi-person; with none, nothing happens. A null
        // name becomes "". The host id gets the "girl_" prefix, getExtInfo() is used without a
        // null check, and only the pairing branch records the analytics event.
        if (mUserDetailData.getData()!=null&&mUserDetailData.getData().getPairRoom()!=null){
            MobclickAgent.onEvent(this, "DETAIL_INMATCH_CLICK");
            String name = "";
            if (mUserDetailData.getData().getPairRoom().getName()!=null){
                name = mUserDetailData.getData().getPairRoom().getName();
            }
            AsyncBaseLogs.makeLog(getClass(),"进入相亲房间");
            LiveMatchManager.matchMakerStart(this, false,name,mUserDetailData.getData().getPairRoom().getExtInfo().getChannel_name(), String.valueOf(mUserDetailData.getData().getPairRoom().getId()), "girl_" + String.valueOf(mUserDetailData.getData().getPairRoom().getCreateId()),"","");
        }else if (mUserDetailData.getData()!=null&&mUserDetailData.getData().getVoiceRoom()!=null){
            String name = "";
            if (mUserDetailData.getData().getVoiceRoom().getName()!=null){
                name = mUserDetailData.getData().getVoiceRoom().getName();
            }
            AsyncBaseLogs.makeLog(getClass(),"进入语音房间");
            LiveMatchManager.matchAudioStart(this, false,name,mUserDetailData.getData().getVoiceRoom().getExtInfo().getChannel_name(), String.valueOf(mUserDetailData.getData().getVoiceRoom().getId()), "girl_" + String.valueOf(mUserDetailData.getData().getVoiceRoom().getCreateId()), "","");
        }else if (mUserDetailData.getData()!=null&&mUserDetailData.getData().getVedioRoom()!=null){
            String name = "";
            if (mUserDetailData.getData().getVedioRoom().getName()!=null){
                name = mUserDetailData.getData().getVedioRoom().getName();
            }
            AsyncBaseLogs.makeLog(getClass(),"进入多人房间");
            LiveMatchManager.matchPartyStart(this, false,  name,mUserDetailData.getData().getVedioRoom().getExtInfo().getChannel_name(), String.valueOf(mUserDetailData.getData().getVedioRoom().getId()), "girl_" + String.valueOf(mUserDetailData.getData().getVedioRoom().getCreateId()), "","");
        }
    }

    /**
     * 发送关注状态刷新通知
     */
    private void postUpdateFocusStatus() {
        // Posted after each successful follow or unfollow.
        EventBusUtil.postEventByEventBus(new UserFocusStatusEvent(), "UserFocusStatusEvent");
    }

    @Subscriber(tag = "UserFocusStatusEvent")
    private void updateFocusStatus(UserFocusStatusEvent userFocusStatusEvent) {
        // Events that are null or whose type is not 1 are ignored, so this handler changes state
        // only for type-1 events.
        if (userFocusStatusEvent != null && userFocusStatusEvent.getType() == 1) {
            changeFocusState(userFocusStatusEvent.isFocus_status());
        }
    }

    @Subscriber(tag = "DynamicListUpdateEvent")
    private void updateUI(DynamicListUpdateEvent dynamicListUpdateEvent) {
        // new Handler() binds to the calling thread's Looper and defers the redraw to a later turn
        // of that loop, after the current event dispatch has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                mUserOrGirlDetailAdapter.notifyDataSetChanged();
            }
        });

    }

    @Subscriber(tag = "DynamicDeleteEvent")
    private void deleteDynamic(final DynamicDeleteEvent event) {
        // Deletion reported elsewhere is replayed through deleteSuccess on a later loop turn,
        // which shows the same toast and, when needed, rebuilds the empty moments tab.
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                deleteSuccess(event.getDynamic_id());
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Assigned in initUiAndListener; the title back button and the gift footer use it.
     */
    private GiftManager mGiftManager;

    @Override
    public boolean sendGift(String targetid, GiftSendBean giftItem) {
        /**
         * 送礼物结束后  需要加载动画
         */
        mGiftRootLayout.loadGift(giftItem);
        return true;
    }

    @Override
    public void onSendGiftServerSuccess(String targetid, GiftSendBean giftItem) {

    }

    @Override
    public void gotoRecharge() {
        // Called by the gift manager to open the recharge page.
        RouterUtil.openActivityByRouter(this, "huhuspeed://recharge/index_activity");
    }

    @Override
    public String fetchTargetId() {
        return "user_" + inComeId;
    }
}
