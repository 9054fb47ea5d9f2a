/*
 * Keeps the state of one one-to-one call: who the other side is, how the call is scored and
 * priced, whether it is audio or video, and lifecycle flags that callers set as the call connects,
 * is accepted or refused, or hangs up. initAllData must run first. It reads the launching Intent's
 * action and extras, fills the score type, video flag, platform and price, and writes the media
 * type into the CallSession held by the CallWorkService singleton. getMediaType, getCallSession
 * and getTargetId read that shared session on every call rather than a stored copy.
 */
package com.melrivel.callkit.data;

import android.Manifest;
import android.content.Intent;

import com.android.baselibrary.util.StringUtils;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.base.enums.CallScoreType;
import com.melrivel.callkit.config.CallVoIPIntent;
import com.melrivel.callkit.config.SingleCallAction;
import com.melrivel.calllib.adapter.context.session.CallSession;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;

public class SingleCallData {
    public static final long DELAY_TIME = 900 ;
    public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 100 ;   //权限请求码
    /**
     * A video call needs both microphone and camera; AUDIO_CALL_PERMISSIONS below asks only for
     * the microphone.
     */
    public static final String[] VIDEO_CALL_PERMISSIONS = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

    public static final String[]  AUDIO_CALL_PERMISSIONS = new String[]{Manifest.permission.RECORD_AUDIO};

    /**
     * Set only by initAllData, so getCallScoreType returns null until that has run.
     */
    private CallScoreType mCallScoreType ;  //播放类型

    private String  targetId ;              //对面id

    /**
     * Overwritten by every initAllData call with a non-null intent, from the tempImPlatForm extra,
     * which also defaults to 0.
     */
    private int imPlatForm = 0 ; //默认新云

    /**
     * Read from the isRefByVideoPro extra on every initAllData call with a non-null intent,
     * defaulting to false.
     */
    private boolean isRefByVideoPro = false ; //是否是视频主播发起 普通用户去拨打 == true
    // 是否是 电话呼叫方
    private boolean isCallBack;
    // 是否处于免提状态
    private boolean handFree;
    // 对方是否接收电话
    private boolean isAccept = false;

    // 是否拒绝接听
    private boolean isRefuse = false;
    // 是否已经挂断
    private boolean isDisConnectted = false;
    // 是否正在挂断
    private boolean isFinishing;

    // 是否正在接通中
    private boolean isConnectting = false;

    // 是否已接通
    private boolean isConnectted = false;

    // 是否已结束通话
    private boolean isFinished = false;
    // 是否是自动挂断
    private boolean isAutomaticHanup = false;

    private CallEnums.CallMediaType mediaType = CallEnums.CallMediaType.VIDEO ; //默认视频

    // 是否是视频电话
    private boolean isVideo;

    // 是否是被女神拨打
    private boolean inComeForGirl = false ;

    //当前 通话 费用
    private int callPrice;

    public  int  getImPlatForm(){
        return imPlatForm ;
    }

    public boolean isRefByVideoPro() {
        return isRefByVideoPro;
    }

    /**
     * Set only on the non-pro path of initAllData, from the isCallBack extra; a pro init leaves
     * the previous value.
     */
    public boolean isCallBack() {
        return isCallBack;
    }

    public boolean isHandFree() {
        return handFree;
    }

    public void setHandFree(boolean handFree) {
        this.handFree = handFree;
    }

    public boolean isAccept() {
        return isAccept;
    }

    public void setAccept(boolean accept) {
        isAccept = accept;
    }

    public boolean isRefuse() {
        return isRefuse;
    }

    public void setRefuse(boolean refuse) {
        isRefuse = refuse;
    }

    public boolean isDisConnectted() {
        return isDisConnectted;
    }

    public void setDisConnectted(boolean disConnectted) {
        isDisConnectted = disConnectted;
    }

    public boolean isConnectting() {
        return isConnectting;
    }

    public void setConnectting(boolean connectting) {
        isConnectting = connectting;
    }

    public boolean isConnectted() {
        return isConnectted;
    }

    public void setConnectted(boolean connectted) {
        isConnectted = connectted;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public boolean isAutomaticHanup() {
        return isAutomaticHanup;
    }

    public void setAutomaticHanup(boolean automaticHanup) {
        isAutomaticHanup = automaticHanup;
    }

    public boolean isFinishing() {
        return isFinishing;
    }

    public void setFinishing(boolean finishing) {
        isFinishing = finishing;
    }

    /**
     * Becomes true for the COME_VIDEO action, or for an income extra of "1" from a non-normal user
     * on a NOAML call; initAllData never sets it back to false.
     */
    public boolean isInComeForGirl() {
        return inComeForGirl;
    }

    /**
     * initAllData fills this from the price extra (default 0) only for a NOMAL_USER on a NOAML
     * call; in every other case it keeps its earlier value.
     */
    public int getCallPrice() {
        return callPrice;
    }

    public void setCallPrice(int callPrice) {
        this.callPrice = callPrice;
    }

    public CallScoreType getCallScoreType() {
        return mCallScoreType;
    }

    public boolean isVideo() {
        return isVideo;
    }

    /**
     * Reads the shared session, so it returns the media type initAllData last wrote there, or
     * whatever another holder of the session has set since.
     */
    public CallEnums.CallMediaType getMediaType() {
        return CallWorkService.getInstance().getCallSession().getMediaType();
    }

    public CallSession getCallSession(){
        return CallWorkService.getInstance().getCallSession();
    }

    /**
     * Re-reads the session on every call; a session id overwrites any id set by initAllData. When
     * the session has none, returns the stored id, or "" rather than null.
     */
    public String getTargetId() {
        if (StringUtils.isNotEmpty( CallWorkService.getInstance().getCallSession().getTargetTid() )) {
            targetId = CallWorkService.getInstance().getCallSession().getTargetTid();
        }else if (targetId == null){
            targetId = "";
        }
        return targetId;
    }

    /**
     * Returns false and changes nothing when intent is null; otherwise it fills the state and
     * returns true. With isVideoPro set, it forces VEDIO_PRO and video, and it skips the
     * callAction, isCallBack and price handling.
     */
    public boolean initAllData(Intent intent, boolean isVideoPro) {
        if (intent != null){

            String targetId = intent.getStringExtra("targetId");
            isRefByVideoPro = intent.getBooleanExtra("isRefByVideoPro",false);

            // Precedence for the target id: a non-empty targetId extra wins, then a non-empty
            // session id; if both are empty, the previous value is kept.
            if (StringUtils.isNotEmpty(targetId)) {
                this.targetId = targetId;
            }else{
                if (StringUtils.isNotEmpty( CallWorkService.getInstance().getCallSession().getTargetTid() )) {
                    this.targetId = CallWorkService.getInstance().getCallSession().getTargetTid();
                }
            }

            //默认 新云账号 为0 其他参考约定
            imPlatForm = intent.getIntExtra("tempImPlatForm", 0);

            if (isVideoPro){
                mCallScoreType = CallScoreType.VEDIO_PRO ;
                isVideo = true;
                // The pro path writes VIDEO to the session whatever the intent's action is.
                CallWorkService.getInstance().getCallSession().setMediaType(CallEnums.CallMediaType.VIDEO);
            }else{
                // valueOf needs the callAction extra to match a SingleCallAction constant name
                // exactly. A null extra throws NullPointerException, and an unknown name throws
                // IllegalArgumentException.
                SingleCallAction callAction = SingleCallAction.valueOf(intent.getStringExtra("callAction"));
                isCallBack = intent.getBooleanExtra("isCallBack", false);
                // SINGLEAUDIO maps to AUDIO_NOAML, SINGLEVIDEO and COME_VIDEO map to VEDIO_NOAML,
                // and RANDOM_SINGLEAUDIO maps to AUDIO_RANDOM.
                if (intent.getAction().equals(CallVoIPIntent.RONG_INTENT_ACTION_VOIP_SLEEP_SINGLEAUDIO)) {//会客直约语音
                    mCallScoreType = CallScoreType.AUDIO_NOAML ;
                    isVideo = false;
                } else if (intent.getAction().equals(CallVoIPIntent.RONG_INTENT_ACTION_VOIP_SLEEP_SINGLEVIDEO)) { //会客直约 视频
                    mCallScoreType = CallScoreType.VEDIO_NOAML ;
                    isVideo = true;
                } else if (intent.getAction().equals(CallVoIPIntent.RONG_INTENT_ACTION_VOIP_SLEEP_RANDOM_SINGLEAUDIO)) {//咨询 语音
                    mCallScoreType = CallScoreType.AUDIO_RANDOM ;
                    isVideo = false;
                } else if(intent.getAction().equals(CallVoIPIntent.RONG_INTENT_ACTION_VOIP_SLEEP_COME_VIDEO)){
                    // 会客直约 视频 对方是女神
                    mCallScoreType = CallScoreType.VEDIO_NOAML ;
                    isVideo = true ;
                    inComeForGirl = true ;
                } else {//咨询 视频
                    // Catches every action not tested above, so RANDOM_SINGLEVIDEO and
                    // APP_INTENT_ACTION_VOIP_SLEEP_COME_SINGLEPRO both end up as VEDIO_RANDOM.
                    mCallScoreType = CallScoreType.VEDIO_RANDOM ;
                    isVideo = true;
                }

                //看看是不是在视频 还是 音频中
                if (mCallScoreType == CallScoreType.VEDIO_NOAML || mCallScoreType == CallScoreType.AUDIO_NOAML){
                    // In the NOAML group, the session gets AUDIO only for the SINGLEAUDIO action
                    // and VIDEO otherwise. Outgoing and incoming calls get the same value, and any
                    // other callAction leaves the session media type unchanged. For example,
                    // COME_VIDEO with ACTION_INCOMING_CALL gives VIDEO.
                    if (callAction.equals(SingleCallAction.ACTION_OUTGOING_CALL)) {//去电
                        if(intent.getAction().equals(CallVoIPIntent.RONG_INTENT_ACTION_VOIP_SLEEP_SINGLEAUDIO)){
                            CallWorkService.getInstance().getCallSession().setMediaType(CallEnums.CallMediaType.AUDIO);
                        }else{
                            CallWorkService.getInstance().getCallSession().setMediaType(CallEnums.CallMediaType.VIDEO);
                        }

                    } else if (callAction.equals(SingleCallAction.ACTION_INCOMING_CALL)) {//被叫
                        if(intent.getAction().equals(CallVoIPIntent.RONG_INTENT_ACTION_VOIP_SLEEP_SINGLEAUDIO)){
                            CallWorkService.getInstance().getCallSession().setMediaType(CallEnums.CallMediaType.AUDIO);
                        }else{
                            CallWorkService.getInstance().getCallSession().setMediaType(CallEnums.CallMediaType.VIDEO);
                        }
                    }
                }else {
                    // The random group follows the same rule, with RANDOM_SINGLEAUDIO as the only
                    // action that gives AUDIO.
                    if (callAction.equals(SingleCallAction.ACTION_OUTGOING_CALL)) {//去电
                        if(intent.getAction().equals(CallVoIPIntent.RONG_INTENT_ACTION_VOIP_SLEEP_RANDOM_SINGLEAUDIO)){
                            CallWorkService.getInstance().getCallSession().setMediaType(CallEnums.CallMediaType.AUDIO);
                        }else{
                            CallWorkService.getInstance().getCallSession().setMediaType(CallEnums.CallMediaType.VIDEO);
                        }
                    } else if (callAction.equals(SingleCallAction.ACTION_INCOMING_CALL)) {//被叫
                        if(intent.getAction().equals(CallVoIPIntent.RONG_INTENT_ACTION_VOIP_SLEEP_RANDOM_SINGLEAUDIO)){
                            CallWorkService.getInstance().getCallSession().setMediaType(CallEnums.CallMediaType.AUDIO);
                        }else{
                            CallWorkService.getInstance().getCallSession().setMediaType(CallEnums.CallMediaType.VIDEO);
                        }
                    }
                }

                //会客直约的 处理
                if (mCallScoreType == CallScoreType.AUDIO_NOAML || mCallScoreType == CallScoreType.VEDIO_NOAML) {

                    // A NOMAL_USER takes the price from the intent. Any other user type keeps the
                    // earlier callPrice and checks the income extra instead.
                    if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                        callPrice = intent.getIntExtra("price", 0);
                    }else{
                        // 是否是女生 进入被叫流程 也是被女神拨打
                        try {
                            // Only the exact string "1" sets inComeForGirl; a missing or different
                            // value leaves it unchanged.
                            if (intent.getStringExtra("income") != null && intent.getStringExtra("income").equals("1")) {
                                inComeForGirl = true;
                            }
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }
                    }


                }
            }
            // Runs on both paths, so every successful init clears the automatic-hang-up flag.
            this.setAutomaticHanup(false);

            return true;
        }

        return false;
    }
}
