/*
 * Static checks that each read the current session's mode type from the CallWorkService singleton
 * on every call, with no caching. Results therefore reflect whichever session is current at that
 * moment. The checks differ only in which set of modes counts as a match. isInVoipCall also shows
 * a toast, so unlike the rest it has a visible side effect.
 */
package com.melrivel.calllib.bussiness.utils;

import com.android.baselibrary.widget.toast.ToastUtil;
import com.melrivel.calllib.adapter.context.session.CallSession;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;

public class CallCheckUtil {

    /**
     * Returns true for any of the six listed modes; any other value gives false. The null check is
     * needed because switching on a null enum throws NullPointerException.
     */
    public static boolean hasCallSession(){
        if(CallWorkService.getInstance().getCallSession().getCallModeType()!=null)
         switch (CallWorkService.getInstance().getCallSession().getCallModeType()){
             case EXCLUSIVE_MODEL:
             case AUDIO_MODE:
             case MATCH_MODEL:
             case SINGLE_MODE:
             case PARTY_MODE:
             case SINGLE_PRO_MODEL:
                 return true;
                 default:
                     return false;
         }
        return false;
    }

    /**
     * True only for SINGLE_MODE. After hasSingle is set, control falls through to default, which
     * only breaks, so the result is unchanged.
     */
    public static boolean hasSingleCallSession(){
        boolean hasSingle = false;
        if(CallWorkService.getInstance().getCallSession().getCallModeType()!=null)
            switch (CallWorkService.getInstance().getCallSession().getCallModeType()){
                case SINGLE_MODE:
                    hasSingle = true;
                default:
                    break;
            }
        return hasSingle;
    }


    /**
     * Returns true when the feature may be used. Match, exclusive, party, audio and single-pro
     * modes each show a toast naming that live mode and return false. SINGLE_MODE, any other mode
     * and null return true with no toast.
     */
    public static  boolean isInVoipCall(){
        CallSession mWaitCallSession = CallWorkService.getInstance().getCallSession();
        if(mWaitCallSession.getCallModeType()== CallEnums.CallModeType.MATCH_MODEL){
            ToastUtil.showToast("相亲直播中不可使用此功能");
            return false;
        }else if (mWaitCallSession.getCallModeType()== CallEnums.CallModeType.EXCLUSIVE_MODEL){
            ToastUtil.showToast("专属直播中不可使用此功能");
            return false;
        }else if (mWaitCallSession.getCallModeType()== CallEnums.CallModeType.PARTY_MODE){
            ToastUtil.showToast("视频交友直播中不可使用此功能");
            return false;
        }else if (mWaitCallSession.getCallModeType()== CallEnums.CallModeType.AUDIO_MODE){
            ToastUtil.showToast("语音直播中不可使用此功能");
            return false;
        }else if (mWaitCallSession.getCallModeType()== CallEnums.CallModeType.SINGLE_PRO_MODEL){
            ToastUtil.showToast("视频聊中不可使用此功能");
            return false;
        }
        return true;
    }

    public static boolean isOpenSinglePro(){
        return CallWorkService.getInstance().getCallSession().getCallModeType() == CallEnums.CallModeType.SINGLE_PRO_MODEL;
    }

    /**
     * True for match, exclusive, party and audio modes; unlike hasCallSession it leaves out
     * SINGLE_MODE and SINGLE_PRO_MODEL. Comparisons use ==, so a null mode yields false.
     */
    public static boolean isMatch(){
        CallSession mWaitCallSession = CallWorkService.getInstance().getCallSession();
        if(mWaitCallSession.getCallModeType()== CallEnums.CallModeType.MATCH_MODEL){
            return true;
        }else if (mWaitCallSession.getCallModeType()== CallEnums.CallModeType.EXCLUSIVE_MODEL){
            return true;
        }else if (mWaitCallSession.getCallModeType()== CallEnums.CallModeType.PARTY_MODE){
            return true;
        }else if (mWaitCallSession.getCallModeType()== CallEnums.CallModeType.AUDIO_MODE){
            return true;
        }
        return false;
    }
    public static boolean isExclusive(){
        return CallWorkService.getInstance().getCallSession().getCallModeType() == CallEnums.CallModeType.EXCLUSIVE_MODEL;
    }

}
