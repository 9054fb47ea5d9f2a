/*
 * Shows a scrollable profile card for a match target, treating it as a user or a girl by the
 * prefix of its target id. Construction inflates the layout and creates a presenter that reports
 * back through this view's interface callbacks. It also wires a header, a top bar that appears on
 * scroll, a gift button and an action sheet. Callers must call initData afterwards: it stores the
 * target id and picks which presenter fetches run, and the refresh callbacks then push results
 * into the header and adapter. Close, gift and join-group actions go to an externally set
 * OnUserDetailListener, while blacklist state is kept in isBlack and mirrored into the action
 * sheet title.
 */
package com.melrivel.match.livewidget.userdetail;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.mediator.centercall.bean.DetailPersonBean;
import com.garsatix.uikit.actionsheet.ActionSheet;
import com.garsatix.uikit.actionsheet.bean.ActionSheetBean;
import com.melrivel.common.AppCommon;
import com.melrivel.common.entity.call.UserCardBean;
import com.melrivel.common.entity.dynamic.DynamicBean;
import com.melrivel.common.entity.home.BlackBean;
import com.melrivel.common.entity.user.DetailPersonInfo;
import com.melrivel.common.entity.user.GroupInfoBean;
import com.melrivel.common.entity.user.SingleGirlInfo;
import com.melrivel.common.entity.user.SingleUserInfo;
import com.melrivel.common.event.BlackListChangeEvent;
import com.melrivel.match.R;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livewidget.userdetail.adapter.MatchUserOrGirlDetailAdapter;
import com.melrivel.match.livewidget.userdetail.iview.IMatchUserOrGirlDetailView;
import com.melrivel.match.livewidget.userdetail.presenter.MatchUserDetailPresenter;

import java.util.List;

public class MatchUserDetailView extends RelativeLayout implements IMatchUserOrGirlDetailView {

    private RecyclerView mRecyclerView;
    private MatchUserOrGirlDetailAdapter mUserOrGirlDetailAdapter;
    private MatchUserDetailPresenter mUserDetailPresenter;

    private ImageView headImageView;
    private SingleUserInfo mUserDetailData;

    private SingleGirlInfo mGirlDetailData;
    private RelativeLayout moreBtn;
    private ActionSheet mActionSheet;
    private TextView numberTextView;
    private TextView reportView;

    /**
     * Starts false and is set only by makeIsBlack, addBlackSuccess and removeBlackSuccess; action
     * sheet item 1 reads it to choose between adding to and removing from the blacklist.
     */
    private boolean isBlack = false;
    private MatchDetailTopView mDetailTopView;

    /**
     * May be null; every place that forwards an event checks it first, so events before
     * setOnUserDetailListener are silently dropped.
     */
    private OnUserDetailListener listener;

    public MatchUserDetailView(Context context) {
        super(context);
        this.init(context);
    }

    public MatchUserDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public MatchUserDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MatchUserDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context);
    }

    /**
     * Both fields are filled by initData; the gift button passes their values as they are at click
     * time, so a click before initData sends null and false.
     */
    private boolean isMaster = false;
    private MatchDialogBean matchDialogBean;

    /**
     * The order of steps matters: the header and adapter listener both need the adapter built in
     * initRecycleView, and the scroll listener needs mRecyclerView and mDetailTopView from the
     * earlier steps.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.match_card_user_view, this);
        mUserDetailPresenter = new MatchUserDetailPresenter();
        // The view is registered before any presenter call so that callbacks triggered by those
        // calls have a target.
        mUserDetailPresenter.setIView(this);

        // init ActionSheet
        mUserDetailPresenter.initActionSheetBeanList();
        // init core UI
        initCoreUI();
        // init RecycleView
        initRecycleView();
        // init HeaderView
        initHeaderView();

        initAdatperLisenter();

        initActionSheet();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The top bar shows once the list has scrolled at least 48dp; at a density of 3
                // that is 144px. INVISIBLE rather than GONE keeps its layout space, so the content
                // does not jump.
                if (AppCommon.getScrollYDistance(mRecyclerView) >= ScreenUtils.dip2px(getContext(), 48.0f)) {
                    mDetailTopView.setVisibility(VISIBLE);
                } else {
                    mDetailTopView.setVisibility(INVISIBLE);
                }
            }
        });
    }

    private LinearLayout footLayoutView;

    /**
     * 初始化内部view
     */
    private void initCoreUI() {
        mDetailTopView = findViewById(R.id.detail_top_view);
        // The status-bar height is applied only on API 19 and above; on older devices the top view
        // keeps its layout height.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            int statusHeight = DeviceUtils.getStatusBarHeight(getContext());
            mDetailTopView.setHeight(statusHeight);
        }
        mDetailTopView.setDetailTopViewLisenter(new MatchDetailTopView.DetailTopViewLisenter() {
            @Override
            public void onClickBack() {
                if (listener != null) {
                    listener.onUserClose();
                }
            }
        });
        // The footer holding the gift button may be hidden later by initData, depending on the
        // viewer's user type.
        footLayoutView = findViewById(R.id.user_detail_layout_footer);
        userGiftBtn = findViewById(R.id.user_detail_gift);
        userGiftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserSendGift(matchDialogBean,isMaster);
                }
            }
        });
    }

    private ImageView userGiftBtn;
    private void initRecycleView() {
        mRecyclerView = findViewById(R.id.user_detail_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter shares the presenter's type list, and sex 0 (user layout) is only a default
        // that initData sets again once the target is known.
        mUserOrGirlDetailAdapter = new MatchUserOrGirlDetailAdapter(mUserDetailPresenter.getTypeList());
        mUserOrGirlDetailAdapter.setViewSex(0);
        mRecyclerView.setAdapter(mUserOrGirlDetailAdapter);
    }

    private void initHeaderView() {
        // Inflated against the list's parent so layout params resolve, but not attached, because
        // the adapter owns and places the header.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.match_person_detail_head_view, (ViewGroup) mRecyclerView.getParent(), false);
        mUserOrGirlDetailAdapter.addHeaderView(view);

        headImageView = view.findViewById(R.id.detail_head_image);
        numberTextView = view.findViewById(R.id.detail_number_text);
        // When called from init, inComeId has not been set yet, so initData overwrites this text
        // with the real number.
        numberTextView.setText("呼呼号：" + inComeId);
        RelativeLayout backBtn = view.findViewById(R.id.detail_back);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserClose();
                }
            }
        });
        moreBtn = view.findViewById(R.id.detail_more);

        moreBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the presenter's current list, whose blacklist item title is kept in step
                // with isBlack through changeActionSheetBlackTitle.
                mActionSheet.show(mUserDetailPresenter.getActionSheetBeanList());
            }
        });

        reportView = view.findViewById(R.id.user_report);
        reportView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route receives the raw target id, prefix included, unlike the number shown
                // in the header.
                RouterUtil.openActivityByRouter(getContext(), "huhuspeed://comment/index_activity?targetId=" + inComeId);
            }
        });
    }

    private void initAdatperLisenter() {
        // Only joinGroup acts; it stamps the master's name from matchDialogBean onto the group
        // before forwarding, so it depends on initData having run.
        mUserOrGirlDetailAdapter.setiUserOrGirlDetailAdapterLisenter(new MatchUserOrGirlDetailAdapter.UserOrGirlDetailAdapterLisenter() {
            @Override
            public void gotoBigImage(DynamicBean.ListData data, int position) {

            }

            @Override
            public void joinGroup(GroupInfoBean bean) {
                if (listener != null) {
                    bean.setMasterName(matchDialogBean.getUserName());
                    listener.onJoinGroup(bean);
                }
            }

            @Override
            public void gotoDynamic(String dynamicId) {
            }
        });
    }

    private void initActionSheet() {
        mActionSheet = new ActionSheet(getContext());
        mActionSheet.setiActionSheetOnClickLisenter(new ActionSheet.ActionSheetOnClickLisenter() {
            @Override
            public void onActionSheetItem(ActionSheetBean bean) {
                // The sheet closes first. Index 0 opens the same report route as the report
                // button; index 1 toggles the blacklist; any other index does nothing after
                // dismissing.
                mActionSheet.dismiss();
                if (bean.getIndex() == 0) {
                    RouterUtil.openActivityByRouter(getContext(), "huhuspeed://comment/index_activity?targetId=" + inComeId);
                } else if (bean.getIndex() == 1) {
                    // The id prefix picks the user or girl blacklist call. The result comes back
                    // through addBlackSuccess or removeBlackSuccess, which are what actually flip
                    // isBlack.
                    if (inComeId.startsWith("user_")) {
                        if (isBlack) {
                            mUserDetailPresenter.removeBlackUser();
                        } else {
                            mUserDetailPresenter.addBlackUser();
                        }
                    } else {
                        if (isBlack) {
                            mUserDetailPresenter.removeBlackGirl();
                        } else {
                            mUserDetailPresenter.addBlackGirl();
                        }
                    }
                }
            }
        });
    }


    /**
     * Raw target id as received, including any "user_" or "girl_" prefix; the header text and
     * blacklist branch derive from it.
     */
    private String inComeId;

    /**
     * 根据目标 id 加载用户或女生的详情
     *
     * @param bean
     * @param isMaster
     */
    public void initData(MatchDialogBean bean, boolean isMaster) {
        matchDialogBean = bean;
        this.isMaster = isMaster;
        String inComeId = this.matchDialogBean.getTargetId();
        this.inComeId = inComeId;
        // The presenter gets the id before any of the fetch calls below are made.
        mUserDetailPresenter.setServiceId(inComeId);
        // Drops the "user_" or "girl_" prefix when present. For example, "user_123" is shown
        // as "123".
        if (!TextUtils.isEmpty(inComeId) && inComeId.length() > 0) {
            numberTextView.setText("呼呼号：" + (inComeId.startsWith("user_") || inComeId.startsWith("girl_") ? inComeId.substring(5) : inComeId));
        }
        // The report button is hidden when the target is the signed-in user's own id.
        if (inComeId.equals(UserStorage.getInstance().getRongYunUserId())) {
            reportView.setVisibility(GONE);
        }
        // Any id not starting with "user_" takes the girl branch, including ids with no prefix at
        // all.
        if (inComeId.startsWith("user_")) { // 用户详情
            mUserDetailPresenter.fetchUserDetailInfo();
            mUserDetailPresenter.fetchUserPairInfo();
            mUserDetailPresenter.fetchUserData(0);
            mUserOrGirlDetailAdapter.setViewSex(0);
            // Blacklist status is queried only when the viewer's type is the opposite of the
            // target's; otherwise isBlack stays at its current value, false for a fresh view.
            if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                mUserDetailPresenter.girlIsBlack();
            }

            // A viewer of the same type as the target loses the more button, and also the footer
            // unless same-sex actions are allowed.
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                moreBtn.setVisibility(GONE);
                if(!UserStorage.getInstance().getSameSexAction()){
                    footLayoutView.setVisibility(GONE);
                }
            }
            mUserDetailPresenter.getDataListMoments();
        } else {
            mUserDetailPresenter.fetchGirlDetailInfo();
            mUserDetailPresenter.fetchGirlPairInfo();
            // The girl path passes 1 where the user path passes 0, matching the sex value given to
            // the adapter.
            mUserDetailPresenter.fetchUserData(1);
            mUserOrGirlDetailAdapter.setViewSex(1);
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                mUserDetailPresenter.userIsBlack();
            }
            if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                moreBtn.setVisibility(GONE);
                if(!UserStorage.getInstance().getSameSexAction()){
                    footLayoutView.setVisibility(GONE);
                }
            }
            mUserDetailPresenter.getGirlListMoments();
        }
    }

    @Override
    public void refreshPersionInfo(DetailPersonInfo mPersonInfo, List<DetailPersonBean> detailPersonBeanList) {
        mUserOrGirlDetailAdapter.setmDetailPersonInfo(mPersonInfo, detailPersonBeanList);
    }

    @Override
    public void refreshUserDetailInfo(SingleUserInfo mUserDetailData) {
        this.mUserDetailData = mUserDetailData;
        mDetailTopView.setTitle(mUserDetailData.getData().getNickname());
        GlideUtils.getInstance().LoadContextBitmap(getContext(), this.mUserDetailData.getData().getHeadimgurl(), headImageView, R.mipmap.touxiang, R.mipmap.touxiang);
        mUserOrGirlDetailAdapter.setmSingleUserInfo(mUserDetailData);
    }

    @Override
    public void refreshGirlDetailInfo(SingleGirlInfo mGirlDetailData) {
        this.mGirlDetailData = mGirlDetailData;
        mDetailTopView.setTitle(mGirlDetailData.getData().getUsername());
        if (StringUtils.isEmpty(this.mGirlDetailData.getData().getHeadImg())) {
            headImageView.setImageResource(R.mipmap.touxiang);
        } else {
            GlideUtils.getInstance().LoadContextBitmap(getContext(), this.mGirlDetailData.getData().getHeadImg(), headImageView, R.mipmap.touxiang, R.mipmap.touxiang);
        }
        mUserOrGirlDetailAdapter.setmSingleGirlInfo(mGirlDetailData);
    }

    @Override
    public void refreshGirlCardInfo(UserCardBean mGirlCardBean) {
        // Card data only updates the adapter's city section; the header is left unchanged.
        mUserOrGirlDetailAdapter.refreshCityView(mGirlCardBean);
    }

    @Override
    public void addBlackSuccess() {
        isBlack = true;
        mUserDetailPresenter.changeActionSheetBlackTitle(true);
        ToastUtil.showToast("加入成功");
        EventBusUtil.postEventByEventBus(new BlackListChangeEvent(), "BlackListChangeEvent");
    }

    @Override
    public void removeBlackSuccess() {
        // Mirror of addBlackSuccess with the flag cleared; the same event is posted, so
        // subscribers cannot tell adding from removing by the event alone.
        isBlack = false;
        mUserDetailPresenter.changeActionSheetBlackTitle(false);
        ToastUtil.showToast("移除成功");
        EventBusUtil.postEventByEventBus(new BlackListChangeEvent(), "BlackListChangeEvent");
    }

    @Override
    public void showNetError(String msg, int code) {

    }

    @Override
    public void showDialogLoading(String msg) {

    }

    @Override
    public void hideDialogLoading() {

    }

    @Override
    public void makeIsBlack(BlackBean bean) {
        // Response to girlIsBlack or userIsBlack from initData; it sets the starting blacklist
        // state and sheet title before the user opens the sheet.
        isBlack = bean.getData().getIsblack();
        mUserDetailPresenter.changeActionSheetBlackTitle(bean.getData().getIsblack());
    }

    @Override
    public void refreshMomentCount(int count) {
        // The count goes straight to the adapter, which owns the moments display.
        mUserOrGirlDetailAdapter.setMomentCount(count);
    }

    /**
     * Replaces any earlier listener; passing null turns off all forwarding.
     */
    public void setOnUserDetailListener(OnUserDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host to close the card, send a gift with the stored match data and master
     * flag, or join a group whose master name is already filled in.
     */
    public interface OnUserDetailListener {
        void onUserClose();
        void onUserSendGift(MatchDialogBean bean,boolean isMaster);
        void onJoinGroup(GroupInfoBean bean);
    }
}
