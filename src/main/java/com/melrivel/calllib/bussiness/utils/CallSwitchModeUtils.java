/*
 * Process-wide singleton that stores the mode being joined and tests it against fixed sets of
 * modes. setJoinModeType records the mode, but stores DEFAULT instead while ForeAndbackObserve
 * reports the app in the background. reInitJoinType resets it. Each join...ExistOtherMode method
 * returns true when the stored mode is in that method's set.
 */
package com.melrivel.calllib.bussiness.utils;

import com.android.baselibrary.observe.ForeAndbackObserve;
import com.melrivel.calllib.config.CallEnums;

/**
 * 多模式切换时的信息存储类
 */

public class CallSwitchModeUtils {
    private CallEnums.CallModeType joinModeType = CallEnums.CallModeType.DEFAULT;

    private static CallSwitchModeUtils instance = null;

    /**
     * Creation sits inside the class lock, so concurrent first calls create one instance; every
     * later call still takes the lock.
     */
    public static CallSwitchModeUtils getInstance() {
        synchronized (CallSwitchModeUtils.class) {
            if (instance == null) {
                instance = new CallSwitchModeUtils();
            }
        }
        return instance;
    }

    public CallEnums.CallModeType getJoinModeType() {
        return joinModeType;
    }

    /**
     * The background check runs only at set time. A mode stored in the foreground stays after the
     * app moves to the background.
     */
    public void setJoinModeType(CallEnums.CallModeType joinModeType) {
        if(ForeAndbackObserve.get().isBackground()){
            this.joinModeType = CallEnums.CallModeType.DEFAULT;
        }else {
            this.joinModeType = joinModeType;
        }
    }

    //视频聊状态类型
    public boolean joinVideoProModeExistOtherMode(){
        // True for party, audio, match and single modes; exclusive, single-pro and DEFAULT give
        // false. joinModeType must not be null, since a switch on a null enum throws
        // NullPointerException.
        switch (joinModeType){
            case PARTY_MODE: //视频交友
                return true;
            case AUDIO_MODE:  //语音相亲
                return true;
            case MATCH_MODEL: //相亲直播
                return true;
            case SINGLE_MODE:  //单聊
                return true;
            default:
                break;
        }
        return false;
    }

    //相亲直播状态类型
    public boolean joinMatchModeExistOtherMode(){

        // Together the two switches accept audio, match or single mode. The first has no default,
        // so other values reach the second.
        switch (joinModeType){
            case AUDIO_MODE:  //语音相亲
                return true;
            case MATCH_MODEL: //相亲直播
                return true;
        }
        switch (joinModeType){
            case SINGLE_MODE: //单聊
                return true;
            default:
                break;
        }
        return false;
    }

    //语音相亲直播状态类型
    public boolean joinAudoModeExistOtherMode(){

        // Accepts the same three modes as joinMatchModeExistOtherMode: audio, match or single.
        switch (joinModeType){
            case AUDIO_MODE:  //语音相亲
                return true;
            case MATCH_MODEL: //相亲直播
                return true;
        }
        switch (joinModeType){
            case SINGLE_MODE: //单聊
                return true;
            default:
                break;
        }
        return false;
    }

    //单聊直播状态类型
    public boolean joinSingleModeExistOtherMode(){
        // Accepts exclusive, single-pro, audio or match mode; SINGLE_MODE and PARTY_MODE give
        // false.
        switch (joinModeType){
            case EXCLUSIVE_MODEL: //专属直播
                return true;
        }

        switch (joinModeType){
            case SINGLE_PRO_MODEL:
                return true;
            case AUDIO_MODE:  //语音相亲
                return true;
            case MATCH_MODEL: //相亲直播
                return true;
            default:
                break;
        }
        return false;
    }



    public void reInitJoinType(){
        joinModeType = CallEnums.CallModeType.DEFAULT;
    }

}
