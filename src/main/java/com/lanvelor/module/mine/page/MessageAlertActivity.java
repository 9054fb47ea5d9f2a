/*
 * Shows the message settings screen as a set of on/off image switches, each drawn from stored
 * state and flipped on click. Do-not-disturb goes through the RongIM client and is saved under
 * "SET_AUDIO" only when the client reports success. Pair and receive-video changes go through
 * MorePresenter, whose callbacks makeUpdatePair and refreshReceiveVideo redraw the icons from
 * UserStorage. The resident, push and same-sex switches write UserStorage directly and redraw at
 * once.
 */
package com.lanvelor.module.mine.page;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.R;
import com.lanvelor.module.setting.iview.IMoreView;
import com.lanvelor.module.setting.presenter.MorePresenter;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.service.event.LiveServiceEvent;
import com.melrivel.common.AppCommon;
import com.melrivel.common.util.AppSPUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class MessageAlertActivity extends BaseActivity<MorePresenter> implements IMoreView {

    @BindView(R.id.mine_pair_switch)
    ImageView          pairWwitchView;
    @BindView(R.id.more_user_call_back) RelativeLayout callBackBtn;
    @BindView(R.id.more_call_switch) ImageView           more_call_switch;
    @BindView(R.id.mine_resident_bg) RelativeLayout      residentBgView;
    @BindView(R.id.mine_resident_switch) ImageView       residentBtn;
    @BindView(R.id.mine_getui_switch) ImageView          getuiSwitch;
    @BindView(R.id.mine_getui_bg) RelativeLayout         getuiBtn;
    @BindView(R.id.audio_switch) ImageView               audioImageView;
    @BindView(R.id.mine_same_sex_bg) RelativeLayout      sameSexBtn;
    @BindView(R.id.mine_same_sex_switch) ImageView sameSexSwitch;


    /**
     * Mirrors the do-not-disturb icon; it is read from "SET_AUDIO" at start and changed only
     * inside the audio click handler.
     */
    private boolean isAudio;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_message_alert;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton titleButton) {
        switch (titleButton){
            case LEFT:finish();
                break;
            default:break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder builder) {
        builder.setMiddleTitleText("消息设置")
                .setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        // Registers this activity as the presenter's view so the pair and receive-video callbacks
        // reach it.
        mPresenter.setIView(this);

        // Falls back to false when the key has never been saved, so a fresh install starts with
        // do-not-disturb off.
        isAudio = (boolean) AppSPUtils.get("SET_AUDIO",false);
        //消息免打扰开关
        if (isAudio){
            audioImageView.setImageResource(R.mipmap.zaixian);
        } else {
            audioImageView.setImageResource(R.mipmap.lixian);
        }
        audioImageView.setOnClickListener(view -> {
            if(isAudio){
                // In code-review mode only the icon and flag change: RongIM is not called and
                // "SET_AUDIO" is not written, so the next launch shows the saved value again.
                if(UserStorage.getInstance().isCodeReview()){
                    audioImageView.setImageResource(R.mipmap.lixian);
                    isAudio = false;
                } else {
                    //删除免打扰屏蔽
                    RongIM.getInstance()
                            .removeNotificationQuietHours(new RongIMClient.OperationCallback() {
                                @Override
                                public void onSuccess() {
                                    // The flag and preference change only in the success callback,
                                    // so a failed request leaves the icon and saved state as they
                                    // were and just shows a toast.
                                    audioImageView.setImageResource(R.mipmap.lixian);
                                    isAudio = false;
                                    AppSPUtils.put("SET_AUDIO", false);
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    ToastUtil.showToast("设置失败");
                                }
                            });
                }

            } else {
                if(UserStorage.getInstance().isCodeReview()){
                    audioImageView.setImageResource(R.mipmap.zaixian);
                    isAudio = true;
                } else {
                    //设置全局屏蔽
                    RongIM.getInstance()
                            .setNotificationQuietHours("00:00:00", 60 * 23 + 59,
                                    new RongIMClient.OperationCallback() {
                                        @Override
                                        public void onSuccess() {
                                            audioImageView.setImageResource(R.mipmap.zaixian);
                                            isAudio = true;
                                            AppSPUtils.put("SET_AUDIO", true);
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                            ToastUtil.showToast("设置失败");
                                        }
                                    });
                }
            }
        });

        pairWwitchView.setOnClickListener(view -> {
            // Sends the opposite of the stored value; the icon is not touched here but redrawn
            // when the presenter calls makeUpdatePair.
            if (UserStorage.getInstance().getIsPair() == 0){
                mPresenter.updatePair(1);
            } else{
                mPresenter.updatePair(0);
            }
        });

        // Only MARK_USER sees the resident row; for other types it is hidden and gets no listener.
        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER){
            refreshResidentState();
            residentBgView.setVisibility(View.VISIBLE);
            residentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the same view id within 800 ms are ignored, so a double tap cannot
                    // flip the flag twice.
                    if (AppCommon.isFastDoubleNewClick(v.getId(),800L))
                        return;
                    if(UserStorage.getInstance().isResident()){
                        UserStorage.getInstance().setResident(false);
                    } else {
                        UserStorage.getInstance().setResident(true);
                    }
                    // The event is posted after the new flag is stored, so anything receiving it
                    // reads the updated value.
                    EventBusUtil.postEventByEventBus(new LiveServiceEvent(), "LiveServiceEvent");
                    refreshResidentState();
                }
            });
        } else {
            residentBgView.setVisibility(View.GONE);
        }

        // The push flag is stored locally only, with no presenter or server call.
        getuiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserStorage.getInstance().getIsGetui() == 0){
                    UserStorage.getInstance().setIsGetui(1);
                } else {
                    UserStorage.getInstance().setIsGetui(0);
                }
                refreshGetuiState();
            }
        });

        // The call-back row shows only for NOMAL_USER and is hidden for every other type.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
            callBackBtn.setVisibility(View.VISIBLE);
        } else {
            callBackBtn.setVisibility(View.GONE);
        }

        more_call_switch.setOnClickListener(v ->{
            if (UserStorage.getInstance().getReceiveVideo() == 0){
                mPresenter.updateReceiveVideo(1);
            } else {
                mPresenter.updateReceiveVideo(0);
            }
        });

        //同性过滤开关
        if("release".equals("emulation")){
            sameSexBtn.setVisibility(View.VISIBLE);
        } else {
            sameSexBtn.setVisibility(View.GONE);
        }
        sameSexBtn.setOnClickListener(v ->{
            if(UserStorage.getInstance().getSameSexAction()){
                UserStorage.getInstance().setSameSexAction(false);
            } else {
                UserStorage.getInstance().setSameSexAction(true);
            }
            refreshSameSexState();
        });

        // Draws the initial state of the remaining switches from UserStorage; the resident switch
        // was drawn above, and only for MARK_USER.
        refreshRecive();
        refreshPairState();
        refreshGetuiState();
        refreshSameSexState();
    }

    private void refreshRecive() {
        // Unlike the pair and push switches, a stored 0 here draws zaixian and any other value
        // draws lixian.
        if (UserStorage.getInstance().getReceiveVideo() == 0){
            more_call_switch.setImageResource(R.mipmap.zaixian);
        } else {
            more_call_switch.setImageResource(R.mipmap.lixian);
        }
    }

    private void refreshPairState() {
        // Any non-zero pair value counts as on, so only 0 draws lixian.
        if (UserStorage.getInstance().getIsPair() == 0){
            pairWwitchView.setImageResource(R.mipmap.lixian);
        } else {
            pairWwitchView.setImageResource(R.mipmap.zaixian);
        }
    }

    private void refreshResidentState() {
        if(UserStorage.getInstance().isResident()){
            residentBtn.setImageResource(R.mipmap.zaixian);
        } else {
            residentBtn.setImageResource(R.mipmap.lixian);
        }
    }

    private void refreshGetuiState() {
        if (UserStorage.getInstance().getIsGetui() == 0){
            getuiSwitch.setImageResource(R.mipmap.lixian);
        } else {
            getuiSwitch.setImageResource(R.mipmap.zaixian);
        }
    }

    //刷新同性交友开关
    private void refreshSameSexState(){
        if(UserStorage.getInstance().getSameSexAction()){
            sameSexSwitch.setImageResource(R.mipmap.zaixian);
        } else {
            sameSexSwitch.setImageResource(R.mipmap.lixian);
        }
    }

    @Override
    public void makeUpdatePair() {
        refreshPairState();
    }

    @Override
    public void refreshReceiveVideo(int status) {
        // The status argument is ignored; the icon is re-read from UserStorage.
        refreshRecive();
    }
}
