/*
 * Drives the personal-profile screen inside the main activity: a presenter fetches user,
 * certification, ad and banner data, and its IMineView callbacks push results into a RecyclerView
 * adapter. The adapter's item clicks come back through MineTypeAdapterListener and either open
 * pages, call the presenter or route by URI, with several branches chosen by the stored user type.
 * Avatar changes run in a fixed chain of activity results: camera (100) or gallery (101), then
 * crop (102), then upload through the presenter. Event-bus subscribers refresh parts of the list
 * when other screens post tagged events, and logout tears down call, IM, database and user state
 * in a set order.
 */
package com.lanvelor.module.mine.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.dialog.CustomDialog;
import com.android.baselibrary.widget.headimage.ClipImageActivity;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.R;
import com.lanvelor.common.RoleContants;
import com.lanvelor.event.CertEvent;
import com.lanvelor.event.HeadViewEvent;
import com.lanvelor.event.NickNameEvent;
import com.lanvelor.event.UpdateUserBalanceEvent;
import com.lanvelor.module.main.MainActivity;
import com.lanvelor.module.mine.Presenter.MinePresenter;
import com.lanvelor.module.mine.adapter.MineTypeAdapter;
import com.lanvelor.module.mine.hello.page.SayNewHelloActivity;
import com.lanvelor.module.mine.invitation.ShareNewActivity;
import com.lanvelor.module.mine.lisenter.MineTypeAdapterListener;
import com.lanvelor.module.mine.page.AuditActivity;
import com.lanvelor.module.mine.page.ConditionActivity;
import com.lanvelor.module.mine.page.DataCertFailActivity;
import com.lanvelor.module.mine.page.DataCertRealFinishActivity;
import com.lanvelor.module.mine.page.DataCertThirdActivity;
import com.lanvelor.module.mine.page.MineDataActivity;
import com.lanvelor.module.mine.page.MineDynamicActivity;
import com.lanvelor.module.mine.page.MineInfoActivity;
import com.lanvelor.module.mine.view.IMineView;
import com.lanvelor.module.mine.wallet.EarningActivity;
import com.lanvelor.module.setting.page.MoreActivity;
import com.garsatix.manager.base.BaseFragment;
import com.garsatix.manager.db.core.DBOprationManager;
import com.garsatix.manager.im.servicemanager.IMServiceManager;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.router.core.RouterEvent;
import com.garsatix.manager.user.UserAuditSuccessEvent;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.manager.web.HelpWebActivity;
import com.garsatix.uikit.actionsheet.ActionSheet;
import com.garsatix.uikit.actionsheet.bean.ActionSheetBean;
import com.soundcloud.android.crop.Crop;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.callkit.SingleVideoProEntrance;
import com.melrivel.callkit.observe.CallModuleObserve;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.utils.CallCheckUtil;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.AdDialog;
import com.melrivel.common.dialog.PriceDialog;
import com.melrivel.common.entity.match.info.MatchBannerInfo;
import com.melrivel.common.entity.match.list.MatchBannerListBean;
import com.melrivel.common.entity.person.AdBean;
import com.melrivel.common.entity.person.CertificationBean;
import com.melrivel.common.entity.person.MineBean;
import com.melrivel.common.entity.person.UpdateCallBean;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我的
 */
public class MineFragment extends BaseFragment<MinePresenter> implements MineTypeAdapterListener, IMineView {

    /**
     * Fixed class name used as an identifying tag string for this fragment.
     */
    public final static String TAG = "MineFragment";

    /**
     * Created in initAdapter around the presenter's list; every presenter callback and event
     * subscriber below writes into it, so those must not run before initUiAndListener.
     */
    private MineTypeAdapter mMineTypeAdapter;

    /**
     * Found in initView; its layout manager and scroll listener are set there before initAdapter
     * attaches the adapter.
     */
    private RecyclerView mRecyclerView;

    //拍照临时文件
    private File tempFile;

    /**
     * Two-item picker built once in initActionSheet and shown from mineTypeUploadImage.
     */
    private ActionSheet mActionSheet;

    /**
     * Overlay title bar whose visibility the scroll listener in initView toggles.
     */
    private RelativeLayout mineTitleBar;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    /**
     * Re-queries state each time the fragment resumes; audit and certification checks only run
     * when the hosting MainActivity reports selection index 4 and the matching RoleContants flag
     * is on, while user data is always re-fetched.
     */
    @Override
    public void onResume() {
        super.onResume();
        // getActivity() may be null after detach; the null checks below keep the cast result from
        // being dereferenced in that case.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (RoleContants.isCheckAuditState() && mainActivity != null && mainActivity.getCurrSel() == 4) {
            mPresenter.requestFetchAuditState();
        }
        if (RoleContants.isCheckRealState() && mainActivity != null && mainActivity.getCurrSel() == 4) {
            mPresenter.requestRefreshCertificationView();
        }
        mPresenter.requestFetchMyUserData();
    }

    /**
     * Runs when the fragment is shown or hidden inside the main activity; nothing is done on hide.
     * Unlike onResume it does not re-fetch user data, but it refreshes the balance for NOMAL_USER
     * accounts only.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            MainActivity mainActivity = (MainActivity) getActivity();

            if (RoleContants.isCheckAuditState() && mainActivity != null && mainActivity.getCurrSel() == 4) {
                mPresenter.requestFetchAuditState();
            }

            if (RoleContants.isCheckRealState() && mainActivity != null && mainActivity.getCurrSel() == 4) {
                //请求认证状态
                mPresenter.requestRefreshCertificationView();
            }

            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                if (mMineTypeAdapter != null) {
                    mMineTypeAdapter.refreshBalance();
                }
            }
        }
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        setToolBarVisible(View.GONE);
    }

    @Override
    public void onTitleButtonClicked(TitleBuilder.TitleButton v) {
        super.onTitleButtonClicked(v);
    }

    /**
     * Order matters: the presenter must build its item list before initAdapter reads it, and
     * initView must set mRecyclerView before the adapter is attached. The three requests at the
     * end fill the list asynchronously through the IMineView callbacks.
     */
    @Override
    public void initUiAndListener(View view) {
        mPresenter.initMineTypeBeans();
        initView(view);
        //相册选择
        initActionSheet();
        initAdapter();
        mPresenter.requestRefreshCertificationView();
        //请求广告位
        mPresenter.requestToFetchAds();
        //请求接口功能位
        mPresenter.requestFetchMyBannerList();
    }

    /**
     * Sets a vertical linear layout with auto-measure, then adds a listener that shows the title
     * bar only after the list has scrolled far enough.
     */
    private void initView(View view) {
        mineTitleBar = view.findViewById(R.id.mine_title_bar);
        mRecyclerView = view.findViewById(R.id.mine_recycle_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);

        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The threshold is 48dp converted to pixels: on a 3.0 density screen that is 144
                // px, so a scroll of 100 px leaves the bar INVISIBLE (still taking space) and 150
                // px makes it VISIBLE.
                if (AppCommon.getScrollYDistance(mRecyclerView) >= ScreenUtils.dip2px(getActivity(), 48f)) {
                    mineTitleBar.setVisibility(View.VISIBLE);
                } else {
                    mineTitleBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Item index 0 means take a photo and index 1 means pick from the album; the click handler
     * dispatches on that index, so the indexes and order must stay in step.
     */
    private void initActionSheet() {
        List<ActionSheetBean> actionSheetBeans = new ArrayList<>();
        ActionSheetBean takeAction = new ActionSheetBean(0, "拍照");
        ActionSheetBean selectAction = new ActionSheetBean(1, "从手机相册中选取");
        actionSheetBeans.add(takeAction);
        actionSheetBeans.add(selectAction);
        mActionSheet = new ActionSheet(getContext());
        mActionSheet.addItems(actionSheetBeans);
        mActionSheet.setiActionSheetOnClickLisenter(new ActionSheet.ActionSheetOnClickLisenter() {
            @Override
            public void onActionSheetItem(ActionSheetBean actionSheetBean) {
                mActionSheet.dismiss();
                // Camera capture is refused while CallCheckUtil reports the single-pro video mode
                // as open; any index other than 0 goes to the gallery.
                if (actionSheetBean.getIndex() == 0) {
                    // 打开相机
                    if (CallCheckUtil.isOpenSinglePro()) {
                        ToastUtil.showToast("开启视频聊中，无法拍照");
                    } else {
                        gotoCamera();
                    }
                } else {
                    gotoSelectImgActivity();
                }
            }
        });
    }

    private void initAdapter() {
        // The adapter receives the presenter's list object; refreshAuditSuccess later hands it the
        // list again after the presenter resets its data.
        mMineTypeAdapter = new MineTypeAdapter(mPresenter.getMineTypeBeanList(), mContext);
        mMineTypeAdapter.setMineTypeAdapterListener(this);
        mRecyclerView.setAdapter(mMineTypeAdapter);
    }

    /**
     * For MARK_USER accounts the certification page opens only when getGirlStatus() is false; if
     * it is true the click does nothing. Any user type falls back to a touch-triggered
     * certification request when the presenter holds no certification bean yet, and that request's
     * result is expected to come back through mineToJumpCertification.
     */
    @Override
    public void mineTypeClickCertification(int type) {
        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
            if (mPresenter.getCertificationBean() != null) {
                if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                    if (!UserStorage.getInstance().getGirlStatus()) {
                        mineToJumpCertification(mPresenter.getCertificationBean(), mPresenter.getAuditState());
                    }
                }
            } else {
                mPresenter.requestRefreshCertificationViewByTouch();
            }
        } else if (mPresenter.getCertificationBean() != null) {
            AsyncBaseLogs.makeLog(getClass(), "进入认证1");
            mineToJumpCertification(mPresenter.getCertificationBean(), mPresenter.getAuditState());
        } else {
            AsyncBaseLogs.makeLog(getClass(), "进入认证2");
            mPresenter.requestRefreshCertificationViewByTouch();
        }
    }

    @Override
    public void mineTypeGotoAudit() {
        openActivity(AuditActivity.class);
    }

    @Override
    public void mineTypeGotoRecharge() {
        // Records an analytics click event before routing to the recharge page.
        MobclickAgent.onEvent(mContext, "recharge_click");
        RouterUtil.openActivityByRouter(getActivity(), "huhuspeed://recharge/index_activity");
    }

    @Override
    public void mineTypeGotoEarning() {
        openActivity(EarningActivity.class);
    }

    @Override
    public void mineTypeGotoSayHello() {
        // Clicks within 800 ms of the previous one are dropped. Users whose girl status is false
        // are sent to certification instead of the greeting page.
        if (!AppCommon.isFastDoubleClick(800)) {
            if (!UserStorage.getInstance().getGirlStatus()) {
                mineToJumpCertification(mPresenter.getCertificationBean(), mPresenter.getAuditState());
            } else {
                openActivity(SayNewHelloActivity.class);
            }
        }
    }

    @Override
    public void mineTypeGotoShare() {
        openActivity(ShareNewActivity.class);
    }

    @Override
    public void mineTypeChangeScore(View view, int type) {

        // Price dialog result decides the request: type 1 updates the video price, any other type
        // the voice price; the score string is passed on unchanged and cancelling does nothing.
        AppCommon.showPriceAlert(getContext(), new PriceDialog.PriceDialogLisenter() {
            @Override
            public void onCommit(String score) {
                if (type == 1) {
                    mPresenter.requestGirlUpdateVideoPrice(score);
                } else {
                    mPresenter.requestGirlUpdateVoicePrice(score);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void mineTypeGotoMineDataPage() {
        openActivity(MineDataActivity.class);
    }

    /**
     * 跳转用户详情
     */
    @Override
    public void mineTypeGoDetailInfo() {
        // NOMAL_USER accounts route to one detail page and every other type to another; both
        // append the stored uid as the id query value.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            RouterUtil.openActivityByRouter(getActivity(), "huhuspeed://userInfo/user_detail_activity?id=" + UserStorage.getInstance().getUid());
        } else {
            RouterUtil.openActivityByRouter(getActivity(), "huhuspeed://userInfo/girl_detail_activity?id=" + UserStorage.getInstance().getUid());
        }
    }

    /**
     * Banner type 0 opens the in-app web page with KEY_TYPE_ACTIVITY 1; any other type is treated
     * as a route. NOMAL_USER accounts use getUrl() and every other type getGirl_url().
     */
    @Override
    public void mineTypeGotoBannerDetail(MatchBannerInfo bean) {
        if (bean.getType() == 0) {
            Bundle bundle = new Bundle();
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                bundle.putString("KEY_INTENT_ACTIVITY", bean.getUrl());
            } else {
                bundle.putString("KEY_INTENT_ACTIVITY", bean.getGirl_url());
            }
            bundle.putInt("KEY_TYPE_ACTIVITY", 1);
            openActivity(HelpWebActivity.class, bundle);
        } else {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                // A route that RouterUtil recognises as an event is dispatched through RouterEvent
                // instead of opening an activity.
                if (RouterUtil.checkByEvent(bean.getUrl())) {
                    RouterEvent.routerOperationByEvent(bean.getUrl());
                } else {
                    RouterUtil.openActivityByRouter(getContext(), bean.getUrl());
                }
            } else {
                if (RouterUtil.checkByEvent(bean.getGirl_url())) {
                    RouterEvent.routerOperationByEvent(bean.getGirl_url());
                } else {
                    RouterUtil.openActivityByRouter(getContext(), bean.getGirl_url());
                }
            }
        }
    }

    @Override
    public void mineTypeGotoHelpPage() {
        // Web page opened with KEY_TYPE_ACTIVITY 0, unlike the banner and ad pages which pass 1.
        Bundle bundle = new Bundle();
        bundle.putString("KEY_INTENT_ACTIVITY", "https://www.showdoc.cc/boyfaq?page_id=1138280497834362");
        bundle.putInt("KEY_TYPE_ACTIVITY", 0);
        openActivity(HelpWebActivity.class, bundle);
    }

    @Override
    public void mineTypeGotoRobot() {
        Bundle bundle = new Bundle();
        // The address comes from the presenter, so it is only meaningful after the presenter has
        // loaded it.
        bundle.putString("KEY_INTENT_ACTIVITY", mPresenter.getRobotUrl());
        bundle.putInt("KEY_TYPE_ACTIVITY", 0);
        openActivity(HelpWebActivity.class, bundle);
    }

    @Override
    public void mineTypeGotoMorePage(int type) {
        openActivity(MoreActivity.class);
    }

    @Override
    public void mineTypeUploadImage(MineBean bean) {
        if (bean != null) {
            if (StringUtils.isNotEmpty(bean.getData().getAudit_head_img())) {
                ToastUtil.showToast("审核中，请等待");
            } else {
                mActionSheet.show();
            }
        } else {
            ToastUtil.showToast("数据正在加载中");
        }
    }

    @Override
    public void mineTypeChangeUpdateCall(int type) {
        mPresenter.requestChangeUpdateCall(type);
    }

    @Override
    public void mineTypeUpdateVideoStatus(int state) {
        mPresenter.requestUpdateVideoStatus(state);
    }

    /**
     * 打开 or 关闭 AR视频
     *
     * @param state
     */
    @Override
    public void mineTypeUpdateActiveVideo(int state) {
        mPresenter.requestUpdateActiveVideo(state);
    }

    @Override
    public void mineTypeGotoMineMyData() {
        openActivity(MineInfoActivity.class);
    }

    @Override
    public void mineTypeGotoCondition() {
        openActivity(ConditionActivity.class);
    }

    @Override
    public void mineTypeGotoVip() {
        MobclickAgent.onEvent(mContext, "vip_click");
        // Records an analytics event, then routes to the VIP page with a click source query value.
        RouterUtil.openActivityByRouter(mContext, "huhuspeed://mine/vip_activity?click_from=my_info");
    }

    @Override
    public void mineTypeGotoJiangLi() {
        // Same web page as the banner route with type 1, plus CLEAR_CHACHE_KEY set to true for the
        // opened page.
        Bundle bundle = new Bundle();
        bundle.putString("KEY_INTENT_ACTIVITY", "https://api.app.example/operating/girlwap/index");
        bundle.putInt("KEY_TYPE_ACTIVITY", 1);
        bundle.putBoolean("CLEAR_CHACHE_KEY", true);
        openActivity(HelpWebActivity.class, bundle);
    }

    /**
     * 退出登录
     */
    @Override
    public void mineTypeClickLoginOut() {
        showLoginOutDialog();
    }

    @Override
    public void mineTypeGoMyDynamic() {
        openActivity(MineDynamicActivity.class);
    }

    @Override
    public void mineToCallBackToMine(MineBean mineBean) {
        //初始化头部
        mMineTypeAdapter.refreshHeadAndName(mineBean);
        //初始化金额
        mMineTypeAdapter.refreshBalance();
        //初始化客服数据
        String kefu = mineBean.getData().getKefu();
        mMineTypeAdapter.refreshKefu(kefu);
        //设置AR视频
        mMineTypeAdapter.refreshArVideoState(mineBean);
        //刷新我的资料信息
        mMineTypeAdapter.refreshMineData(mineBean);
        //更新Vip等级
        mMineTypeAdapter.refreshVip(mineBean.getData().getVip_info());
    }

    @Override
    public void mineToRefreshAds(final AdBean adBean) {
        //弹出广告弹窗
        new AdDialog.Builder(mContext).setmAdBean(adBean).setAdDialogLisenter(new AdDialog.AdDialogLisenter() {
            @Override
            public void touchAdItem(AdBean adBean) {
                if (adBean.getData().getType() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_INTENT_ACTIVITY", adBean.getData().getAd_url());
                    bundle.putInt("KEY_TYPE_ACTIVITY", 1);
                    openActivity(HelpWebActivity.class, bundle);
                } else {
                    RouterUtil.openActivityByRouter(getContext(), adBean.getData().getAd_url());
                }
            }
        }).create().show();
    }

    @Override
    public void mineToRefreshBanner(MatchBannerListBean matchBannerListBean) {
        mMineTypeAdapter.refreshBanner(matchBannerListBean);
    }

    @Override
    public void mineToChangeOnlineState(UpdateCallBean updateCallBean) {
        mMineTypeAdapter.changeOnlineState(updateCallBean);
    }

    @Override
    public void mineToChangeVideoStatus(UpdateCallBean updateCallBean) {
        mMineTypeAdapter.changeVideoStatus(updateCallBean);
    }

    /**
     * 修改视频价格
     *
     * @param score
     */
    @Override
    public void mineToRefreshVideoPrice(String score) {
        mMineTypeAdapter.refreshVideoPrice(score);
    }

    /**
     * 修改语音价格
     *
     * @param score
     */
    @Override
    public void mineToRefreshVoicePrice(String score) {
        mMineTypeAdapter.refreshVoicePrice(score);
    }

    /**
     * 修改AR视频状态
     */
    @Override
    public void mineToRefreshActiveVideo(int state) {
        mMineTypeAdapter.refreshArVideoState(state);
    }

    /**
     * Stores the pending audit avatar in UserStorage before asking the adapter to redraw only the
     * head image, since that adapter call takes no value.
     */
    @Override
    public void mineToRefreshHeadImage(String auditAvatar) {
        UserStorage.getInstance().saveAuditAvatar(auditAvatar);
        mMineTypeAdapter.refreshOnlyHeadImage();
    }

    /**
     * Only state "1" has extra handling, and only when the audit-state check flag is on; every
     * state then refreshes balance and certification views.
     */
    @Override
    public void mineToRefreshState(String auditState) {
        AsyncBaseLogs.makeLog(getClass(), "刷新认证状态：" + auditState);
        switch (auditState) {
            case "1":
                //审核通过
                if (RoleContants.isCheckAuditState()) {
                    // Girl status is saved before the delayed task runs, so later checks of
                    // getGirlStatus() already see the account as passed.
                    UserStorage.getInstance().saveGirlStatus(1);
                    // The dialog and event are posted to the main looper with a 1 ms delay rather
                    // than run inline; the posted UserAuditSuccessEvent tag is the one
                    // refreshAuditSuccess below subscribes to, so this fragment rebuilds its own
                    // list too.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //弹出审核成功的框
                            AppCommon.showAuditDialog(getContext());
                            EventBusUtil.postEventByEventBus(new UserAuditSuccessEvent(),"UserAuditSuccessEvent");
                        }
                    }, 1);
                }
                break;
        }
        mMineTypeAdapter.refreshBalance();
        mMineTypeAdapter.refreshRenzheng();
    }

    /**
     * Picks the certification screen from the card status string; if the bean, its data, its card
     * or the status is null, the generic certification route is opened with auditState as a query
     * value. Statuses other than "0", "1" and "2" open nothing.
     */
    @Override
    public void mineToJumpCertification(CertificationBean certificationBean, String auditState) {

        if (certificationBean == null || certificationBean.getData() == null || certificationBean.getData().getCard() == null || certificationBean.getData().getCard().getStatus() == null) {
            RouterUtil.openActivityByRouter(getActivity(), "huhuspeed://certification/cert_activity?auditState=" + auditState);
            return;
        }

        switch (certificationBean.getData().getCard().getStatus()) {
            case "0":
                // Status "0" with no real name opens a fixed web page; with a real name the
                // certification route is opened instead.
                if (certificationBean.getData().getCard().getRealName() == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_INTENT_ACTIVITY", "https://api.app.example/operating/girlwap/toMatchmaker");
                    bundle.putInt("KEY_TYPE_ACTIVITY", 1);
                    openActivity(HelpWebActivity.class,bundle);
                } else {
                    //传递状态
                    RouterUtil.openActivityByRouter(getActivity(), "huhuspeed://certification/cert_activity?auditState=" + auditState);
                }
                break;
            case "1":
                // Status "1": NOMAL_USER accounts see the finished page; other accounts see the
                // failure page when the stored audit state is "2" and the next certification step
                // otherwise, both receiving the card's name and id number.
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    //进入完成页
                    openActivity(DataCertRealFinishActivity.class);
                } else {
                    if (UserStorage.getInstance().getAuditState().equals("2")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("AUDIT_STATE", auditState);
                        bundle.putString("CERT_NAME", certificationBean.getData().getCard().getRealName());
                        bundle.putString("CERT_NO", certificationBean.getData().getCard().getIdcard());
                        openActivity(DataCertFailActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("AUDIT_STATE", auditState);
                        bundle.putString("CERT_NAME", certificationBean.getData().getCard().getRealName());
                        bundle.putString("CERT_NO", certificationBean.getData().getCard().getIdcard());
                        openActivity(DataCertThirdActivity.class, bundle);
                    }
                }
                break;
            case "2":
                // Status "2" reverses the status "0" split by user type: NOMAL_USER goes to the
                // certification route, every other type to the fixed web page.
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    //传递状态
                    RouterUtil.openActivityByRouter(getActivity(), "huhuspeed://certification/cert_activity?auditState=" + auditState);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_INTENT_ACTIVITY", "https://api.app.example/operating/girlwap/toMatchmaker");
                    bundle.putInt("KEY_TYPE_ACTIVITY", 1);
                    openActivity(HelpWebActivity.class,bundle);
                }
                break;
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * EventBus 刷新昵称
     *
     * @param nickNameEvent
     */
    @Subscriber(tag = "NickNameEvent")
    void refreshNickName(NickNameEvent nickNameEvent) {
        // Writes the new name directly into the adapter's name view rather than reloading user
        // data.
        mMineTypeAdapter.getNameTextView().setText(nickNameEvent.getUserName());
    }

    @Subscriber(tag = "CertEvent")
    void refreshCertState(CertEvent certEvent) {
        mPresenter.requestRefreshCertificationView();
    }

    @Subscriber(tag = "HeadViewEvent")
    void refreshHeadView(HeadViewEvent headViewEvent) {
        mMineTypeAdapter.initUserInfo();
    }

    /**
     * Rebuilds the whole list after an audit passes: the presenter resets its items and the
     * adapter is given the new list and fully redrawn.
     */
    @Subscriber(tag = "UserAuditSuccessEvent")
    void refreshAuditSuccess(UserAuditSuccessEvent event) {
        mPresenter.resetData();
        mMineTypeAdapter.setNewData(mPresenter.getMineTypeBeanList());
        mMineTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Only resets presenter data; unlike the audit-success subscriber it does not hand the list to
     * the adapter or redraw it.
     */
    @Subscriber(tag = "UpdateUserBalanceEvent")
    void refreshBalance(UpdateUserBalanceEvent event) {
        mPresenter.resetData();
    }

    //----------------------------------------------退出登录-----------------------------------------------------//

    /**
     * 退出登录弹窗
     */
    private void showLoginOutDialog() {
        // Logout runs only after the user confirms; the active call mode decides what call cleanup
        // happens before normalLoginOut.
        AppCommon.showNomalAlert(mContext, "提示", "确认退出当前账号吗？", true, new CustomDialog.CustomDialogButtonClickLisener() {
            @Override
            public void onCommit(CustomDialog dialog) {
                dialog.dismiss();
                // A null call mode means no call session is active, so a plain logout is done.
                if (CallWorkService.getInstance().getCallSession().getCallModeType() != null) {
                    switch (CallWorkService.getInstance().getCallSession().getCallModeType()) {
                        // Single mode sends a hang-up for the current channel first, then logs out
                        // without clearing the session.
                        case SINGLE_MODE: {
                            //解决单人挂电话不会挂断问题，发一遍挂断电话
                            CallWorkService.getInstance().hangUpCallByNoPlatform(CallWorkService.getInstance().getCallSession().getChannelName());
                            //离开房间
                            normalLoginOut();
                            break;
                        }
                        case DEFAULT: {
                            normalLoginOut();
                            break;
                        }
                        // The single-pro box is closed before logout and the call session is
                        // cleared afterwards.
                        case SINGLE_PRO_MODEL: {
                            SingleVideoProEntrance.getInstance().closeVideoProBox(true);
                            normalLoginOut();
                            CallWorkService.getInstance().clearSession();
                            break;
                        }
                        case EXCLUSIVE_MODEL:
                        case AUDIO_MODE:
                        case MATCH_MODEL:
                        // These modes leave every channel before logout, then clear the session
                        // and start the asynchronous teardown of the call engine.
                        case PARTY_MODE: {
                            //离开房间
                            CallWorkService.getInstance().leaveAllChannel(false, false);
                            normalLoginOut();
                            CallWorkService.getInstance().clearSession();
                            CallWorkService.getInstance().asynAgoraOnDestroy();
                            break;
                        }
                    }
                } else {
                    normalLoginOut();
                }
            }

            @Override
            public void onCancel(CustomDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shuts down in order: local database, call service, IM service (logout flag set before
     * destroy), the RongIM client and the call timer; user storage logout runs last, after every
     * service that may still read user data has stopped.
     */
    private void normalLoginOut() {
        DBOprationManager.getInstance().closeDB();
        CallWorkService.getInstance().logout();
        IMServiceManager.getInstance().setLogout(true);
        IMServiceManager.getInstance().onDestroy();
        RongIM.getInstance().logout();
        CallModuleObserve.getInstance().stopAndReleaseTimer();
        UserStorage.getInstance().systemLogout(false, false);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_mine;
    }

    //----------------------------------------拍照上传头像---------------------------------------------------//

    /**
     * 打开照相机
     */
    public void gotoCamera() {
        try {
            //创建临时存储地址，用于存储拍照后的数据
            tempFile = mPresenter.createCameraTempFile();
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //在媒体库中登记临时文件，把得到的Uri交给相机作为输出位置
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());
            Uri uri =
                    mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            //拍照结果在onActivityResult中处理
            startActivityForResult(openCameraIntent, 100);
        } catch (SecurityException se) {
            se.printStackTrace();
            ToastUtil.showToast("请打开相机权限");
        }
    }

    /**
     * 打开相册选择页面
     */
    public void gotoSelectImgActivity() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(Intent.createChooser(pickIntent, "请选择图片"), 101);
    }

    /**
     * 打开剪切页面
     */
    public void gotoClipActivity(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        //配置剪切页面
        intent.setClass(getContext(), ClipImageActivity.class);
        //设置图片来源
        intent.setData(uri);
        //预览截取图片
        startActivityForResult(intent, 102);
    }

    /**
     * 处理剪切页面返回的结果
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            //获取裁剪图片的Uri
            Uri resultUri = result.getData();

            if (resultUri == null) {
                return;
            }
            // 处理结果
            String filePath = AppCommon.getRealFilePathFromUri(getContext(), resultUri);
            if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                mPresenter.requestSaveGirlAvatar(filePath);
            } else {
                //上传至服务器
                mPresenter.requestSaveAvatar(filePath);
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            ToastUtil.showToast(Crop.getError(result).getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 100, 101 and 102 must match the ones used in gotoCamera,
        // gotoSelectImgActivity and gotoClipActivity.
        switch (requestCode) {
            //拍照后返回调用剪切图片页面
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera wrote to tempFile, so its file Uri, not the returned intent, is
                    // what goes to the crop screen.
                    Uri imageUri = Uri.fromFile(tempFile);
                    //进行下一步的裁剪逻辑
                    gotoClipActivity(imageUri);
                }
                break;
            case 101:
                //从相册选择后进入剪切页面
                if (resultCode == Activity.RESULT_OK) {
                    //从系统获取的Uri
                    Uri sourceUri = data.getData();

                    //定义变量用于接受获取到的图片的路径
                    String filePath = AppCommon.getRealFilePathFromUri(getContext(), sourceUri);

                    if (!TextUtils.isEmpty(filePath)) {
                        // Paths ending in ".heic" are rejected before cropping; the suffix check
                        // is case-sensitive, and an empty or unresolved path still goes on to the
                        // crop step.
                        if (filePath.endsWith(".heic")) {
                            ToastUtil.showToast("暂不支持heic格式图片");
                            return;
                        }
                    }

                    gotoClipActivity(sourceUri);
                }
                break;
            case 102:
                handleCrop(resultCode, data);
                //清除生成的拍照临时文件
                if (tempFile != null) {
                    tempFile.delete();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both branches unregister this fragment from the default bus, so its subscriptions end
        // with the fragment whatever the stored user state is.
        if (useEventBus() && UserStorage.getInstance().getUser() != null) {
            EventBus.getDefault().unregister(this);
        } else {
            //解绑
            EventBus.getDefault().unregister(this);
        }
    }
}
