/*
 * Runs the public message screen of a call room together with its apply button and change-sex
 * button, and reports their events to a LiveScreenComponentListener. createComponent inflates the
 * layout and picks the audio or video apply view by modeType. It hides both apply views for the
 * master or exclusive mode and wires every tap to the listener. The host then drives an integer
 * applyState through applyFree, applySuccessed, applyOnWheatState and applyDownWheatState. Each of
 * these pushes the new value to both apply views, and taps on the apply views reach the listener
 * only while the state is 0 or 3. Messages, headers and user badges go to MatchScreenView, which
 * reports taps and scrolling back through this class.
 */
package com.melrivel.match.livekit.common.component.screen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.util.ScreenUtils;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.match.info.MatchGuardBean;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.LiveBaseComponent;
import com.melrivel.match.livekit.common.component.screen.ui.MatchAudioApplyView;
import com.melrivel.match.livekit.common.component.screen.ui.MatchMainApplyView;
import com.melrivel.match.livekit.common.component.screen.ui.MatchScreenView;

public class LiveScreenComponent extends LiveBaseComponent<LiveScreenParam,LiveScreenComponentListener> implements MatchScreenView.MatchScreenViewLisenter {

    /** 控件相关 */
    private RelativeLayout mainView;
    /**
     * These views are looked up in createComponent, so every method that uses them must run after
     * it.
     */
    private MatchScreenView mMatchScreenView;
    private MatchMainApplyView mVideoApplyView;
    private MatchAudioApplyView mAudioApplyView;
    private TextView mChangeSexView;

    /*** 参数配置 ***/
    private int applyState = 0;

    public LiveScreenComponent(ViewGroup rootView, Context context, LiveScreenComponentListener listener, CallEnums.CallModeType modeType) {
        super(rootView, context, listener, modeType);
    }

    public int getApplyState(){
        return applyState;
    }

    @Override
    protected void createComponent(boolean hasMsgView, LiveScreenParam param) {
        // Passing the host as parent without attaching gives the inflated root layout params that
        // can be edited before adding it. The cast below relies on those params being
        // RelativeLayout ones.
        View rootView = LayoutInflater.from(context).inflate(R.layout.match_main_layout, this.rootView, false);
        mainView = rootView.findViewById(R.id.match_screen_root_view);
        // The below rule and top margin come from the param and are set on the inflated root's
        // params.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams1.addRule(RelativeLayout.BELOW,param.getBelowId());
        layoutParams1.topMargin = param.getTopMargin();
        this.rootView.addView(mainView);

        /**  初始化控件   */
        mMatchScreenView = rootView.findViewById(R.id.match_screen_view);
        mVideoApplyView = rootView.findViewById(R.id.match_apply_back_view);
        mAudioApplyView = rootView.findViewById(R.id.match_audio_apply_view);
        mChangeSexView = rootView.findViewById(R.id.match_change_sex);

        // In audio mode only the audio apply view shows and the change-sex button is hidden; every
        // other mode uses the video apply view.
        if(modeType == CallEnums.CallModeType.AUDIO_MODE){
            /*** 语音配对 ***/
            mAudioApplyView.setVisibility(View.VISIBLE);
            mChangeSexView.setVisibility(View.GONE);

            mAudioApplyView.setMatchAudioApplyViewLisenter(new MatchAudioApplyView.MatchAudioApplyViewLisenter() {
                @Override
                public void onClickAudiApply() {
                    // Taps in states 1 and 2 are ignored; only states 0 and 3 ask the listener to
                    // apply.
                    if(applyState == 0 || applyState == 3){
                        if(listener!=null){
                            listener.onScreenComponentApplyWheatByScreen();
                        }
                    }
                }
            });
        }else{
            mVideoApplyView.setVisibility(View.VISIBLE);
            /*** 视频匹配 ***/
            mVideoApplyView.setCallModeType(modeType);
            mVideoApplyView.setiMatchMainApplyViewLisenter(new MatchMainApplyView.MatchMainApplyViewLisenter() {
                @Override
                public void onClickApply() {
                    if(applyState == 0 || applyState == 3){
                        if(listener!=null){
                            listener.onScreenComponentApplyWheatByScreen();
                        }
                    }
                }
            });

            /*** 视频才显示换性别 ***/
            if(UserStorage.getInstance().getUserType() == UserType.MARK_USER){
                if(!UserStorage.getInstance().getGirlStatus()){
                    mChangeSexView.setVisibility(View.VISIBLE);
                }else{
                    mChangeSexView.setVisibility(View.GONE);
                }
            }else{
                mChangeSexView.setVisibility(View.GONE);
            }

        }

        // This runs after the mode branch, so it overrides the visibility set there. setExclusive
        // also moves the change-sex button to a 45dp bottom margin.
        if(param.isMaster()||modeType == CallEnums.CallModeType.EXCLUSIVE_MODEL){
            /*** 主播或专属模式隐藏申请按钮 ***/
            mVideoApplyView.setVisibility(View.GONE);
            mAudioApplyView.setVisibility(View.GONE);

            setExclusive();
        }

        mMatchScreenView.setiMatchScreenViewLisenter(this);

        mChangeSexView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onScreenComponentChangeSex();
                }
            }
        });
    }

    @Override
    public View componentView() {
        return mainView;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    public void applyFree(){
        // State 3 lets the apply views accept taps again, the same state applyDownWheatState(true)
        // sets.
        applyState = 3;
        mVideoApplyView.setApplyState(applyState);
        mAudioApplyView.setApplyState(applyState);
    }

    public void updateCardNum(int num){
        if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
            mVideoApplyView.updateCardNum(num);
        }else{
            mVideoApplyView.updateCardNum(num);
        }
    }

    /**
     * 申请连麦成功
     */
    public void applySuccessed(){
        // State 1 blocks further apply taps until the state returns to 0 or 3.
        applyState = 1;
        mVideoApplyView.setApplyState(applyState);
        mAudioApplyView.setApplyState(applyState);
    }
    /**
     * 申请上麦状态
     */
    public void applyOnWheatState(){
        applyState = 2;
        mVideoApplyView.setApplyState(applyState);
        mAudioApplyView.setApplyState(applyState);
    }
    /**
     * 申请下麦状态
     */
    public void applyDownWheatState(boolean isFree){
        // true gives state 3 and false gives state 0; both let the apply views accept taps again.
        if(isFree){
            applyState = 3;
        }else{
            applyState = 0;
        }
        mVideoApplyView.setApplyState(applyState);
        mAudioApplyView.setApplyState(applyState);
    }

    /** 跨频道链接中 */
    public void crossConneced(){
        // This method, cancelCrossConneced and setExclusive only move the change-sex button. It
        // gets 45dp while cross connected or in exclusive mode and 75dp after the link ends,
        // converted from dp to pixels with the application context.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mChangeSexView.getLayoutParams();
        layoutParams.bottomMargin = ScreenUtils.dip2px(BaseApplication.getInstance(),45);
        mChangeSexView.setLayoutParams(layoutParams);
    }

    /*** 连接结束 ***/
    public void cancelCrossConneced(){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mChangeSexView.getLayoutParams();
        layoutParams.bottomMargin = ScreenUtils.dip2px(BaseApplication.getInstance(),75);
        mChangeSexView.setLayoutParams(layoutParams);
    }

    /*** 设置专属ui ***/
    public void setExclusive(){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mChangeSexView.getLayoutParams();
        layoutParams.bottomMargin = ScreenUtils.dip2px(BaseApplication.getInstance(), 45);
        mChangeSexView.setLayoutParams(layoutParams);
    }

    /**
     * 展示连麦费用
     * @param moneyPrice
     */
    public void showApplyPrice(int moneyPrice){
        // Only NOMAL_USER accounts see the price; other user types leave the view unchanged.
        if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
            mVideoApplyView.showPrice(moneyPrice);
        }
    }

    /**
     * 刷新RTM连接状态
     * @param cancel
     */
    public void refreshRtmState(boolean cancel){
        // Builds a status message as the current user: type 30, with extra "1" when cancel is true
        // and "0" otherwise. It also carries the app version code and the user's id, nickname and
        // avatar, and is then handed to the screen view.
        CallMsgCmdBean callMsgCmdBean = new CallMsgCmdBean();
        callMsgCmdBean.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        callMsgCmdBean.setType(30);

        if(cancel){
            callMsgCmdBean.setExtra("1");
        }else{
            callMsgCmdBean.setExtra("0");
        }

        callMsgCmdBean.setUserId(UserStorage.getInstance().getRongYunUserId());
        callMsgCmdBean.setUserName(UserStorage.getInstance().getNickName());
        callMsgCmdBean.setUserHead(UserStorage.getInstance().getHeaderImg());
        mMatchScreenView.refreshRTMState(callMsgCmdBean);
    }

    /**
     * 添加男赞女回调
     */
    public void addChannelGirlZanMsg(){
        mMatchScreenView.addChannelGirlZanMsg();
    }

    /**
     * 添加女赞男回调
     */
    public void addChannelGirlFriendMsg(){
        mMatchScreenView.addChannelGirlFriendMsg();
    }

    /**
     * 融云 赞
     */
    public void addChannelMatchZanMsg(){
        mMatchScreenView.addChannelMatchZanMsg();
    }

    /**
     * 融云 连麦
     */
    public void addChannelMatchLinkMsg(){
        mMatchScreenView.addChannelMatchLinkMsg();
    }

    /** 添加公屏消息 */
    public void addChannelMsg(final CallMsgCmdBean callMsgCmdBean){
        // Audio mode uses the audio message list; every other mode uses the video list.
        if(modeType == CallEnums.CallModeType.AUDIO_MODE){
            mMatchScreenView.addAudioChannelMsg(callMsgCmdBean);
        }else{
            mMatchScreenView.addVideoChannelMsg(callMsgCmdBean);
        }
    }

    /**
     * 刷新主播守护
     */
    synchronized public void refreshChatApdater(String userId, MatchGuardBean guardBean){
        // Both refresh methods lock this component, so a guard refresh and a VIP refresh never run
        // on the screen view at the same time.
        mMatchScreenView.refreshChatApdater(userId, guardBean);
    }

    /** 刷新vip */
    synchronized public void refreshChatVipApdater(String userId, VipStatusBean.Data data){
        mMatchScreenView.refreshChatVipApdater(userId,data);
    }

    /**
     * 添加主播Header
     */
    public void addChatHeader(String userId){

        // Each of the four handled modes adds its own header, and userId is used only in match and
        // exclusive modes. Any other mode adds nothing.
        if(modeType == CallEnums.CallModeType.AUDIO_MODE){
            mMatchScreenView.addAudioMatchChatHeader();
        }else if(this.modeType == CallEnums.CallModeType.MATCH_MODEL){
            mMatchScreenView.addVideoMatchChatHeader(userId);
        }else if(modeType==CallEnums.CallModeType.PARTY_MODE){
            mMatchScreenView.addPartyMatchChatHeader();
        }else if(this.modeType == CallEnums.CallModeType.EXCLUSIVE_MODEL){
            mMatchScreenView.addExclusiveMatchChatHeader(userId);
        }
    }

    /** 公屏头像点击事件 */
    @Override
    public void onClickScreenHead(CallMsgCmdBean callMsgCmdBean) {
        if(listener!=null){
            // The remark argument is always an empty string here.
            listener.onScreenComponentUserCardInfoClickByScreen(callMsgCmdBean.getUserId(),callMsgCmdBean.getUserName(),callMsgCmdBean.getUserHead(),
                    "",callMsgCmdBean.getVipBean());
        }
    }

    @Override
    public void onLongClickScreenHead(CallMsgCmdBean callMsgCmdBean) {
        if(listener!=null){
            listener.onScreenComponentUserCardInfoLongClickByScreen(callMsgCmdBean);
        }
    }

    @Override
    public void onClickScreenAutoView(CallMsgCmdBean callMsgCmdBean) {
        // Type 47 goes to the girl handler, 22 to the match-like handler and 21 to the girl-like
        // handler; other types are ignored.
        if(callMsgCmdBean.getType() == 47){
            if(listener!=null){
                listener.onScreenComponentWheatGirlClickByScreen();
            }
        }else if(callMsgCmdBean.getType() == 22){
            if(listener!=null){
                listener.onScreenComponentMatchLikeByScreen();
            }
        }else if(callMsgCmdBean.getType()==21){
            if(listener!=null){
                listener.onScreenComponentGirlLikeByScreen();
            }
        }
    }

    /** 公屏弹幕或者赞点击事件 */
    @Override
    public void onClickScreenApply(CallMsgCmdBean callMsgCmdBean) {
        if(listener!=null){
            listener.onScreenComponentDigressWheatScreen(callMsgCmdBean);
        }
    }

    @Override
    public void onScrollStart() {
        if(listener!=null){
            listener.onScreenComponentScrollStart();
        }
    }

    @Override
    public void onScrollEnd() {
        if(listener!=null){
            listener.onScreenComponentScrollEnd();
        }
    }

    @Override
    public void onDestroyComponent() {
        // Every callback checks for null, so events after destroy are dropped.
        this.listener = null;
    }
}
