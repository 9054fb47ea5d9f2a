/*
 * Builds and drives a live room's top navigation bar. createComponent inflates the layout and adds
 * the bar to rootView. It sizes the status-bar spacer and picks either a left back button with
 * title or a right back button depending on call mode. It then sets the room name and wires
 * clicks. Back and group-join clicks are forwarded to the LiveNavBarComponentListener; the join
 * area is debounced and checks the network first. Guardian rank data goes through
 * MatchNabarPresenter: fetchOrPushGudianSort asks it, and it answers through
 * refreshAudioGuardianData to update the rank strip or pushAudioGuardianData to pass data to the
 * listener. onDestroyComponent cancels the presenter's request and drops the listener.
 */
package com.melrivel.match.livekit.common.component.nabar;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.NetWorkUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.AppCommon;
import com.melrivel.common.entity.match.MatchGroupHeadBean;
import com.melrivel.common.entity.match.info.MatchSortBean;
import com.melrivel.common.entity.match.list.MatchSortListBean;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.LiveBaseComponent;
import com.melrivel.match.livekit.common.component.nabar.iview.IMatchNaberView;
import com.melrivel.match.livekit.common.component.nabar.presenter.MatchNabarPresenter;
import com.melrivel.match.livekit.common.component.nabar.view.MatchRankTopView;

import java.util.List;

/**
 * 画面： 导航栏
 * <p>
 */
public class LiveNavBarComponent extends LiveBaseComponent<LiveNavBarParam, LiveNavBarComponentListener> implements IMatchNaberView, MatchRankTopView.MatchRankTopViewClickLisenter {
    private LinearLayout navBarRootView;
    private RelativeLayout backView;
    private TextView titleView;
    private MatchRankTopView mRankTopView;
    private ImageView mRightBackView;
    private View topView;
    private TextView mAddGroupBtn;
    private MatchNabarPresenter mMatchNabarPresenter;
    private FrameLayout mAddGroupBack;
    private ImageView mGroupHead1;
    private ImageView mGroupHead2;
    private ImageView mGroupHead3;

    public LiveNavBarComponent(ViewGroup parent, Context context, LiveNavBarComponentListener listener, CallEnums.CallModeType modeType) {
        super(parent, context, listener, modeType);
    }

    @Override
    protected void createComponent(boolean isCanScroll, LiveNavBarParam param) {
        // The presenter reports back through this object's IMatchNaberView methods.
        mMatchNabarPresenter = new MatchNabarPresenter(this);
        // Inflated without attaching; the bar is added to rootView explicitly next, and
        // componentView returns that same view.
        View view = LayoutInflater.from(context).inflate(R.layout.match_naber_layout, rootView, false);
        navBarRootView = view.findViewById(R.id.match_nav_view);
        rootView.addView(navBarRootView);
        topView = view.findViewById(R.id.match_main_top_view);
        backView = view.findViewById(R.id.match_back_btn);
        mRightBackView = view.findViewById(R.id.match_right_back);
        titleView = view.findViewById(R.id.match_title_view);
        mAddGroupBtn = view.findViewById(R.id.match_add_group);
        mRankTopView = view.findViewById(R.id.match_rank_top_view);
        mAddGroupBack = view.findViewById(R.id.match_add_group_back);
        mGroupHead1 = view.findViewById(R.id.group_head1);
        mGroupHead2 = view.findViewById(R.id.group_head2);
        mGroupHead3 = view.findViewById(R.id.group_head3);
        // Rank strip clicks come back through onClickRank.
        mRankTopView.setMatchRankTopViewClickLisenter(this);
        if (modeType == CallEnums.CallModeType.AUDIO_MODE) {
            mAddGroupBtn.setTextColor(0xFFFF398D);
            mAddGroupBtn.setBackgroundResource(R.drawable.white_color_corners);
        } else {
            mAddGroupBtn.setTextColor(0xFFFF398D);
            mAddGroupBtn.setBackgroundResource(R.drawable.white_color_corners);
        }

        //动态调整statusView的高度
        topView = view.findViewById(R.id.match_main_top_view);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topView.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The spacer is the status bar height minus 5 dp. For example, a 72 px status bar at
            // 3x density gives 72 − 15 = 57 px. Below KitKat the layout height is kept.
            lp.height = DeviceUtils.getStatusBarHeight(BaseApplication.getInstance()) - ScreenUtils.dip2px(BaseApplication.getInstance(), 5);
            topView.setLayoutParams(lp);
        }

        // Party mode shows only the right back button. Every other mode shows the left back button
        // and the title, and both back buttons call the same listener method.
        if (modeType == CallEnums.CallModeType.PARTY_MODE) {
            backView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            mRightBackView.setVisibility(View.VISIBLE);
        } else {
            backView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            mRightBackView.setVisibility(View.GONE);
        }
        // param must be non-null here. An empty room name leaves the title's layout text
        // unchanged.
        setNavBarName(param.getRoomName());
        initAction();
    }

    @Override
    public View componentView() {
        return navBarRootView;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setNavBarName(String title) {
        if (titleView != null && StringUtils.isNotEmpty(title)) {
            titleView.setText(title);
        }
    }

    /***
     * 设置群头像
     *
     * @param headUrlList
     */
    public void setGroupHead(List<MatchGroupHeadBean.HeadInfo> headUrlList) {
        // All three heads are hidden first, so a shorter list than last time leaves no stale
        // avatars. A null context, null list or empty list returns with all three hidden.
        mGroupHead1.setVisibility(View.GONE);
        mGroupHead2.setVisibility(View.GONE);
        mGroupHead3.setVisibility(View.GONE);
        if (null == context) {
            return;
        }
        if (headUrlList == null || headUrlList.size() == 0) {
            return;
        }
        // One entry shows head 1, two entries show heads 1 and 2, and three or more show only the
        // first three. For example, a list of five fills heads from indexes 0, 1 and 2. The
        // touxiang image is used both while loading and on error.
        if (headUrlList.size() == 1) {
            mGroupHead1.setVisibility(View.VISIBLE);
            GlideUtils.getInstance().LoadContextBitmap(context, headUrlList.get(0).getHead_img(), mGroupHead1, R.mipmap.touxiang, R.mipmap.touxiang);
        } else if (headUrlList.size() == 2) {
            mGroupHead1.setVisibility(View.VISIBLE);
            GlideUtils.getInstance().LoadContextBitmap(context, headUrlList.get(0).getHead_img(), mGroupHead1, R.mipmap.touxiang, R.mipmap.touxiang);
            mGroupHead2.setVisibility(View.VISIBLE);
            GlideUtils.getInstance().LoadContextBitmap(context, headUrlList.get(1).getHead_img(), mGroupHead2, R.mipmap.touxiang, R.mipmap.touxiang);
        } else {
            mGroupHead1.setVisibility(View.VISIBLE);
            GlideUtils.getInstance().LoadContextBitmap(context, headUrlList.get(0).getHead_img(), mGroupHead1, R.mipmap.touxiang, R.mipmap.touxiang);
            mGroupHead2.setVisibility(View.VISIBLE);
            GlideUtils.getInstance().LoadContextBitmap(context, headUrlList.get(1).getHead_img(), mGroupHead2, R.mipmap.touxiang, R.mipmap.touxiang);
            mGroupHead3.setVisibility(View.VISIBLE);
            GlideUtils.getInstance().LoadContextBitmap(context, headUrlList.get(2).getHead_img(), mGroupHead3, R.mipmap.touxiang, R.mipmap.touxiang);
        }
    }

    /***
     * 隐藏加群按钮
     */
    public void onHiddenGroup() {
        mAddGroupBtn.setVisibility(View.GONE);
    }

    /***
     * 设置按钮状态
     *
     * @param isJion
     */
    public void onChangeStatusGroup(boolean isJion) {
        // Only the label changes; click handling stays the same.
        if (isJion) {
            mAddGroupBtn.setText("已加群");
        } else {
            mAddGroupBtn.setText("加群");
        }
    }

    /***
     * 初始化响应
     */
    private void initAction() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNavBarComponentBack();
                }
            }
        });
        mRightBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNavBarComponentBack();
                }
            }
        });
        // The click target is the surrounding mAddGroupBack container. Clicks within 500 ms on the
        // same view id are ignored, and when offline a toast is shown and the listener is not
        // called.
        mAddGroupBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppCommon.isFastDoubleNewClick(v.getId(), 500)) {
                    if (!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())) {
                        ToastUtil.showToast("网络连接失败,请检查网络");
                        return;
                    }
                    if (listener != null) {
                        listener.onNavBarComponentAddGroup();
                    }
                }
            }
        });

    }

    /**
     * 请求或者推送守护榜数据
     *
     * @param current
     */
    public void fetchOrPushGudianSort(boolean current, String liveId) {
        // This relies on createComponent having created the presenter. The current flag is passed
        // through to the presenter unchanged.
        mMatchNabarPresenter.voiceRoomGiftSort(liveId, current);


    }

    /**
     * 刷新数据
     *
     * @param list
     */
    public void refreshListData(List<MatchSortBean> list) {
        // A null or empty list hides the rank strip instead of showing an empty one.
        if (mRankTopView != null) {
            if (list == null || list.size() == 0) {
                mRankTopView.setVisibility(View.GONE);
            } else {
                mRankTopView.setVisibility(View.VISIBLE);
                mRankTopView.refreshListData(list);
            }
        }
    }

    @Override
    public void refreshAudioGuardianData(MatchSortListBean sortMatchBean) {
        // Missing data maps to a null list, which hides the strip. sortMatchBean itself must be
        // non-null.
        refreshListData(sortMatchBean.getData() == null ? null : sortMatchBean.getData().getSort_list());
    }

    @Override
    public void pushAudioGuardianData(MatchSortListBean sortMatchBean) {
        // Pushed data is not shown here; it is forwarded to the listener as it is.
        if (listener != null) {
            listener.onNavBarComponentPushAudioGudianData(sortMatchBean);
        }
    }

    @Override
    public void onClickRank(List<MatchSortBean> list) {
        if (listener != null) {
            listener.onNavBarComponentShowGuard(list);
        }
    }

    @Override
    public void onDestroyComponent() {
        // After this, listener is null, so every later click, push or rank callback that checks it
        // does nothing.
        if (mMatchNabarPresenter != null) {
            mMatchNabarPresenter.cancelRequest();
        }
        listener = null;
    }
}
