/*
 * Builds and drives a party-room video screen with one host video slot and six guest slots, each a
 * MatchPartyVideoView. createComponent inflates the layout and sizes its rows from the screen
 * width. It also registers this class as every slot's listener and fills videoViewList with the
 * six guest slots in order, so index 0 is videoContentView1. The owner then calls the index-based
 * update, mute and effect methods, which pass through to one slot. Taps and data coming back from
 * the slots are routed by slot type and udid prefix to LivePartyComponentListener. The slot
 * methods rely on createComponent having run first.
 */
package com.melrivel.match.livekit.common.component.party;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.match.info.MatchSortBean;
import com.melrivel.common.entity.match.list.MatchSortListBean;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.LiveBaseComponent;
import com.melrivel.match.livekit.common.component.party.listener.MatchPartyVideoLisenter;
import com.melrivel.match.livekit.common.component.party.ui.MatchPartyVideoView;
import com.melrivel.match.livelog.LiveLog;

import java.util.ArrayList;
import java.util.List;

public class LivePartyComponent extends LiveBaseComponent<LivePartyParam,
        LivePartyComponentListener> implements View.OnClickListener, MatchPartyVideoLisenter {

    private LinearLayout videosRootView;
    private RelativeLayout matchView;
    private LinearLayout userTouchView;
    private TextView userApplyNumView;
    private TextView userNumView;
    private TextView reportView;
    //主播
    private LinearLayout matchUserView;
    private MatchPartyVideoView matchVideoContentView;
    //六个坑视频
    private LinearLayout matchUserView2;
    private MatchPartyVideoView videoContentView1;
    private MatchPartyVideoView videoContentView2;
    private MatchPartyVideoView videoContentView3;
    private MatchPartyVideoView videoContentView4;
    private MatchPartyVideoView videoContentView5;
    private MatchPartyVideoView videoContentView6;

    /**
     * Holds only the six guest slots; the host slot is kept apart in matchVideoContentView, so
     * every index-based method addresses guests only.
     */
    private List<MatchPartyVideoView> videoViewList = new ArrayList<>();

    private int applyState = 0;

    public LivePartyComponent(ViewGroup rootView, Context context, LivePartyComponentListener
            listener, CallEnums.CallModeType
            type) {
        super(rootView, context, listener, type);
    }

    public int getApplyState() {
        return applyState;
    }

    @Override
    protected void createComponent(boolean isRecreate, LivePartyParam param) {
        // Inflated without attaching so the status spacer can be sized first; videosRootView is
        // added to rootView explicitly below.
        View view = LayoutInflater.from(context).inflate(R.layout.match_party_videos_layout, rootView, false);
        videosRootView = view.findViewById(R.id.match_videos_root_view);
        View statusView = view.findViewById(R.id.match_status_view);
        // From KitKat on, the spacer is set to the real status bar height; on older versions it
        // keeps the height from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = DeviceUtils.getStatusBarHeight(context);
            LinearLayout.LayoutParams statusParams = (LinearLayout.LayoutParams) statusView.getLayoutParams();
            statusParams.height = statusBarHeight;
            statusView.setLayoutParams(statusParams);
        }

        rootView.addView(videosRootView);
        //主播头像
        matchView = videosRootView.findViewById(R.id.match_view);
        //申请视频列表
        userTouchView = view.findViewById(R.id.match_user_touch_view);
        //申请人数
        userApplyNumView = view.findViewById(R.id.match_user_apply_num_view);
        //当前人数
        userNumView = view.findViewById(R.id.match_user_num_view);
        //主播视频坑
        matchUserView = videosRootView.findViewById(R.id.match_user_view);
        //6个视频坑
        matchUserView2 = videosRootView.findViewById(R.id.match_user_view2);
        //主播视频(男)
        matchVideoContentView = view.findViewById(R.id.match_video_content_view);
        matchVideoContentView.setiMatchVideoLisenter(this);
        //视频0(女)
        videoContentView1 = view.findViewById(R.id.video_content_view1);
        videoContentView1.setiMatchVideoLisenter(this);
        //视频1（女）
        videoContentView2 = view.findViewById(R.id.video_content_view2);
        videoContentView2.setiMatchVideoLisenter(this);
        //  视频2
        videoContentView3 = view.findViewById(R.id.video_content_view3);
        videoContentView3.setiMatchVideoLisenter(this);
        //视频3
        videoContentView4 = view.findViewById(R.id.video_content_view4);
        videoContentView4.setiMatchVideoLisenter(this);
        //视频4
        videoContentView5 = view.findViewById(R.id.video_content_view5);
        videoContentView5.setiMatchVideoLisenter(this);
        //视频5
        videoContentView6 = view.findViewById(R.id.video_content_view6);
        videoContentView6.setiMatchVideoLisenter(this);

        // Cleared before refilling so a recreated component does not append a second set of six
        // and leave stale slots at indexes 0-5.
        videoViewList.clear();
        videoViewList.add(videoContentView1);
        videoViewList.add(videoContentView2);
        videoViewList.add(videoContentView3);
        videoViewList.add(videoContentView4);
        videoViewList.add(videoContentView5);
        videoViewList.add(videoContentView6);

        reportView = videosRootView.findViewById(R.id.match_report);
        reportView.setVisibility(View.VISIBLE);

        userTouchView.setOnClickListener(this);
        reportView.setOnClickListener(this);

        // The host avatar row is one third of the screen width tall.
        LinearLayout.LayoutParams manParams = (LinearLayout.LayoutParams) matchView.getLayoutParams();
        manParams.height = ScreenUtils.getScreenWidth(context) / 3;
        matchView.setLayoutParams(manParams);

        //主播视频高度
        LinearLayout.LayoutParams videoParams = (LinearLayout.LayoutParams) matchUserView.getLayoutParams();
        // Integer division happens before scaling and the product is truncated: a 1080 px wide
        // screen gives 360, then 432; a 1000 px screen gives 333, then 399. The guest row below
        // uses the same height.
        videoParams.height = (int) ((ScreenUtils.getScreenWidth(context) / 3) * 1.2);
        matchUserView.setLayoutParams(videoParams);

        LinearLayout.LayoutParams videoParams2 = (LinearLayout.LayoutParams) matchUserView2.getLayoutParams();
        videoParams2.height = (int) ((ScreenUtils.getScreenWidth(context) / 3) * 1.2);
        matchUserView2.setLayoutParams(videoParams2);
    }

    @Override
    public View componentView() {
        return videosRootView;
    }

    @Override
    public void onDestroyComponent() {
        // Pending slot requests are cancelled while the listener is still set; after it is nulled,
        // the null-checked callbacks do nothing.
        onCancelAllRequest();
        listener = null;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the touch area and the report view register this click
        // listener.
        if (v.getId() == R.id.match_user_touch_view) {
            if (listener != null) {
                listener.onVideoComponentShowUserListView();
            }
        } else if (v.getId() == R.id.match_report) {
            if (listener != null) {
                listener.onVideoComponentReportView();
            }
        }
    }

    /**
     *
     * @param isLeave  是否是离开房间
     */
    public void initRefreshUserState(boolean isLeave) {
        // isLeave is passed unchanged to every slot's setIsMatch, host included. Only when it is
        // true are both counters reset to 0 and the apply touch area shown; false leaves them as
        // they are.
        matchVideoContentView.setIsMatch(isLeave);
        videoContentView1.setIsMatch(isLeave);
        videoContentView2.setIsMatch(isLeave);
        videoContentView3.setIsMatch(isLeave);
        videoContentView4.setIsMatch(isLeave);
        videoContentView5.setIsMatch(isLeave);
        videoContentView6.setIsMatch(isLeave);
        if (isLeave) {
            refreshGirlNumber(0,0);
            userTouchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置主播和嘉宾静音状态
     *
     * @param isCancelMatch 为 true 时不更新主播
     */
    public void setAllViewMuteStatus(boolean isMute, boolean isCancelMatch) {
        LiveLog.E("默认设置静音:" + isMute);
        // When isCancelMatch is true the host keeps its current mute state, while all six guest
        // slots are always updated.
        if (!isCancelMatch) {
            matchVideoContentView.updateMuteStatus(isMute);
        }
        videoContentView1.updateMuteStatus(isMute);
        videoContentView2.updateMuteStatus(isMute);
        videoContentView3.updateMuteStatus(isMute);
        videoContentView4.updateMuteStatus(isMute);
        videoContentView5.updateMuteStatus(isMute);
        videoContentView6.updateMuteStatus(isMute);
    }

    /**
     * 申请人数更新
     */
    public void refreshGirlNumber(int applyNum, int userNum) {
        // applyNum goes to the apply count view and userNum to the current count view, e.g. (3, 5)
        // shows "3" and "5".
        String applyNumStr = String.valueOf(applyNum);
        String userNumStr = String.valueOf(userNum);
        userApplyNumView.setText(applyNumStr);
        userNumView.setText(userNumStr);
    }

    /**
     * 显示主播视频
     */
    public void showMatchScreenType(boolean isShow) {
        matchVideoContentView.matchShow(isShow);
    }

    /**
     * 显示上麦用户视频
     *
     * @param index       分别为 0-5
     */
    public void showUserScreenType(boolean isShow, String agoraUserId, int index, boolean isGirlNum) {
        // Index 0-5 maps to videoContentView1-6; an index of 6 or more is ignored without error.
        if (videoViewList != null && videoViewList.size() > index) {
            videoViewList.get(index).userShow(isShow, isGirlNum);
        }
    }

    /**
     * 更新主播信息
     *
     * @param agoraUserId 阿罗 id
     * @param nickName    主播名字
     * @param avatar      主播头像
     */
    public void updateMatchInfo(String agoraUserId, String nickName, String avatar) {
        matchVideoContentView.showMatchInfo(agoraUserId, nickName, avatar);
    }

    /**
     * 更新上麦用户信息
     *
     * @param agoraUserId 阿罗 id
     * @param index       分别为 0-5
     */
    public void updateUserByAgoraUserId(String agoraUserId, int index) {
        if (videoViewList != null && videoViewList.size() > index) {
            videoViewList.get(index).showWheatInfo(agoraUserId);
        }
    }

    /**
     * 女嘉宾获取到自己用户信息
     *
     */
    public void updateMySelfInfo(int index) {
        if (videoViewList != null && videoViewList.size() > index) {
            videoViewList.get(index).showWheatInfoByMySelf();
        }
    }

    /**
     * 根据阿罗 id 显示主播特效
     */
    public void requestMatchGuardianByAgoraUserId(String agoraUserId, String effectType, boolean isShow) {
        matchVideoContentView.requestGuardian(agoraUserId, effectType, isShow);
    }

    /**
     * 根据阿罗 id 显示对应用户的特效
     *
     * @param index       分别为 0-5
     */
    public void requestUserGuardianByAgoraUserId(String agoraUserId, String effectType, boolean isShow, int index) {
        if (videoViewList != null && videoViewList.size() > index) {
            videoViewList.get(index).requestGuardian(agoraUserId, effectType, isShow);
        }
    }

    /**
     * 为主播更新特效
     */
    public void updateMatchGuardianForData(MatchSortListBean matchSortListBean) {
        matchVideoContentView.showForwardGuardianForData(matchSortListBean);
    }

    /**
     * 为用户更新特效
     */
    public void updateUserGuardianForData(MatchSortListBean matchSortListBean, int index) {
        if (videoViewList != null && videoViewList.size() > index) {
            videoViewList.get(index).showForwardGuardianForData(matchSortListBean);
        }
    }

    /**
     * Returns the host slot's video container, into which a remote or local video view can be
     * placed.
     */
    public FrameLayout getMatchVideoView() {
        return matchVideoContentView.videoContext();
    }

    /**
     * @param index 分别为 0-5
     */
    public FrameLayout getUserVideoView(int index) {
        // Returns null for an index of 6 or more, so callers must check before attaching video to
        // it.
        if (videoViewList != null && videoViewList.size() > index) {
            return videoViewList.get(index).videoContext();
        } else {
            return null;
        }
    }

    /**
     * @param index 分别为 0-5
     */
    public SurfaceView getUserSurfaceView(int index) {
        if (videoViewList != null && videoViewList.size() > index) {
            FrameLayout frameLayout = videoViewList.get(index).videoContext();
            // Only direct children of the slot's container are searched and the first SurfaceView
            // found is returned; null when there is none or the index is too large.
            for (int j = 0; j < frameLayout.getChildCount(); j++) {
                if (frameLayout.getChildAt(j) instanceof SurfaceView) {
                    return (SurfaceView) frameLayout.getChildAt(j);
                }
            }
        }
        return null;
    }

    /**
     * 主播静音
     */
    public void updateMasterMute(boolean isMute) {
        LiveLog.E("updateMasterMute--->" + isMute);
        // Null-checked, so calling it before createComponent does nothing instead of failing.
        if (matchVideoContentView != null) {
            matchVideoContentView.updateMuteStatus(isMute);
        }
    }

    /**
     * 用户的静音
     */
    public void updateUserMute(int index, boolean isMute) {
        LiveLog.E("updateUserMute--->" + isMute);
        if (videoViewList != null && videoViewList.size() > index) {
            videoViewList.get(index).updateMuteStatus(isMute);
        }
    }

    public void onCancelAllRequest() {
        // Cancels the host slot first, then the six guests; also run by onDestroyComponent before
        // the listener is dropped.
        matchVideoContentView.removeRequestCancel();
        videoContentView1.removeRequestCancel();
        videoContentView2.removeRequestCancel();
        videoContentView3.removeRequestCancel();
        videoContentView4.removeRequestCancel();
        videoContentView5.removeRequestCancel();
        videoContentView6.removeRequestCancel();
    }

    @Override
    public void onClickHead(String udid, String agoraUserId, String heads, int type) {
        //点击主播
        if (type == MatchPartyVideoView.MATCH_VIDEO_TYPE_MATCH) {
            if (listener != null) {
                listener.onVideoComponentShowMatchCardInfo();
            }
        } else if (type == MatchPartyVideoView.MATCH_VIDEO_TYPE_PARTY) {
            //点击直播中的人
            if (udid.startsWith("girl_")) {
                if (listener != null) {
                    listener.onVideoComponentShowGirlWheatCardInfo(udid);
                }
            } else {
                if (listener != null) {
                    listener.onVideoComponentShowManWheatCardInfo(udid);
                }
            }
        }
    }

    @Override
    public void onClickGudian(List<MatchSortBean> listBean, String udid, String agoraUserId, String picHead, int type) {
        // Routed like onClickHead, passing the slot's guardian list along; the host branch calls
        // the listener without the null check used in the party branch.
        if (type == MatchPartyVideoView.MATCH_VIDEO_TYPE_MATCH) {
            //点击的主播
            listener.onVideoComponentShowMatchGuardianView(listBean);

        } else if (type == MatchPartyVideoView.MATCH_VIDEO_TYPE_PARTY) {
            if (udid.startsWith("girl_")) {
                if (listener != null) {
                    listener.onVideoComponentShowGirlGuardianView(listBean, udid);
                }
            } else {
                if (listener != null) {
                    listener.onVideoComponentShowManGuardianView(listBean, udid);
                }
            }
        }
    }

    @Override
    public void onClickScreen(String udid, String agoraUserId, String picHead, int type) {
        // Screen taps follow the same host / "girl_" prefix split as head and guardian taps.
        if (type == MatchPartyVideoView.MATCH_VIDEO_TYPE_MATCH) {
            if (listener != null) {
                listener.onVideoComponentMasterVideoClick();
            }
        } else if (type == MatchPartyVideoView.MATCH_VIDEO_TYPE_PARTY) {
            if (udid.startsWith("girl_")) {
                if (listener != null) {
                    listener.onVideoComponentWheatGirlVideoClick(udid);
                }
            } else {
                if (listener != null) {
                    listener.onVideoComponentWheatManVideoClick(udid);
                }
            }
        }
    }

    @Override
    public void matchOnClickAddUsersWithType(int type) {
        //派对加人
        if (type == MatchPartyVideoView.MATCH_VIDEO_TYPE_USER) {
            if (listener != null) {
                listener.onVideoComponentShowUserListView();
            }
        }
    }

    @Override
    public void onFetchVideoUserInfo(String agoraUserId, String udid, String headUrl, int type, boolean isMySelf) {
        // The slot type is not used; every fetch is forwarded, with isMySelf telling the owner
        // whether the slot belongs to the current user.
        if (listener != null) {
            listener.onVideoComponentWheatUserOrGirlInfo(udid, headUrl, agoraUserId, isMySelf);
        }
    }

    /**
     * 卡片图转发
     */
    @Override
    public void onForwardingGuardianData(MatchSortListBean listBean, int type) {
        // Maps four slot types to three callbacks, with GIRL and PARTY both pushing girl data; any
        // other type is dropped.
        if (type == MatchPartyVideoView.MATCH_VIDEO_TYPE_MATCH) {
            listener.onVideoComponentPushMatchGuardianData(listBean);
        } else if (type == MatchPartyVideoView.MATCH_VIDEO_TYPE_GIRL) {
            listener.onVideoComponentPushGirlGuardianData(listBean);
        } else if (type == MatchPartyVideoView.MATCH_VIDEO_TYPE_USER) {
            listener.onVideoComponentPushUserGuardianData(listBean);
        } else if (type == MatchPartyVideoView.MATCH_VIDEO_TYPE_PARTY) {
            listener.onVideoComponentPushGirlGuardianData(listBean);
        }
    }

    @Override
    public void onMute(String agoraUserId,boolean isMute) {
        // Forwards a slot's mute change with that slot's agora id.
        listener.onVideoComponentMute(agoraUserId,isMute);
    }

    public void updateSkinBg(boolean isShow, String dp, String bgUrl, String name, int type, int width, int height) {
        // Both calls take the same isShow, so the skin background and the host slot visibility
        // change together.
        matchVideoContentView.setDefaultImage(isShow, dp, bgUrl, name, type, width, height);
        matchVideoContentView.matchShow(isShow);
    }
}
