/*
 * Reports call lifecycle events to the backend and writes call-end records into the private Rong
 * IM conversation. The disconnect reason and the local user type together pick a history code.
 * That code is sent through callhistory, which serves both user types with different endpoints,
 * and through callResult, which sends only for MARK_USER and adds the duration. callHangUpResult
 * sends only for NOMAL_USER and only when both call ids are present. uploadHistoryAndResult and
 * fetchSingleProExtra also return a duration string, which callers can pass to the insert methods
 * as the message extra. Every network outcome is ignored.
 */
package com.melrivel.callkit.manager.record;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.im.message.CallRechargeMessage;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.base.enums.CallHistoryType;
import com.melrivel.callkit.base.enums.CallScoreType;
import com.melrivel.callkit.manager.CallBaseManager;
import com.melrivel.calllib.adapter.context.session.CallSession;
import com.melrivel.calllib.bean.message.CallSTerminateMessage;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.util.AppSPUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class CallRecordManager extends CallBaseManager {


    public CallRecordManager(String targetId , CallScoreType callScoreType) {
        super(targetId , callScoreType);
    }



    /**
     * If the constructor's id is null or empty, the target of the current call session is used, so
     * reports still name a target while a session exists.
     */
    @Override
    public String getTargetId() {
        String targetId = super.getTargetId();
        if(StringUtils.isNotEmpty(targetId)){
            return  targetId;
        }else{
            return CallWorkService.getInstance().getCallSession().getTargetTid();
        }
    }

    /**
     * 语音、视频
     */
    public void userVideoProFirstUpload(String tid){

        // Only these three score types report, and only when the local user is NOMAL_USER. Every
        // other combination sends nothing.
        if(getScoreType() == CallScoreType.AUDIO_NOAML || getScoreType() == CallScoreType.VEDIO_NOAML || getScoreType() == CallScoreType.VEDIO_PRO){
            if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                AsyncBaseLogs.makeLog(getClass() , "用户上报10");
                callhistory(CallHistoryType.HISTORY_10.getType() , tid);
            }
        }
    }


    public void userFirstUpload(){

        // Uses the same filter as userVideoProFirstUpload, but the target is read from the
        // "TARGET_ID" preference, which defaults to an empty string.
        if(getScoreType() == CallScoreType.AUDIO_NOAML || getScoreType() == CallScoreType.VEDIO_NOAML || getScoreType() == CallScoreType.VEDIO_PRO){
            if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                AsyncBaseLogs.makeLog(getClass() , "用户上报10");
                callhistory(CallHistoryType.HISTORY_10.getType() , String.valueOf(AppSPUtils.get("TARGET_ID" , "")));
            }
        }
    }

    public void uploadConnected( ){
        AsyncBaseLogs.makeLog(getClass() , "上报连接成功,开始计时");
        // A connection is reported as code 30 for NOMAL_USER and as 85 for any other user type.
        // callhistory then picks its endpoint by user type as well.
        if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
            callhistory(CallHistoryType.HISTORY_30.getType() , getTargetId());
        }else{
            callhistory(CallHistoryType.HISTORY_85.getType() , getTargetId());
        }
    }

    /**
     * 上报通话记录
     * @param reason
     * @param connectTime
     */
    public String uploadHistoryAndResult(String callId, String offLineId,CallEnums.CallDisconnectedReason reason , long connectTime , boolean isConnectSuccess){

        // The result stays empty except for HANGUP, REMOTE_HANGUP, NETWORK_ERROR,
        // REMOTE_NETWORK_ERROR and REMOTE_CANCEL_ERROR, which return the elapsed time as text.
        String extra =  "";

        // reason must not be null, because switching on a null enum throws NullPointerException.
        switch (reason){
            case CANCEL:

                // Most cases follow one shape. A NOMAL_USER sends a history code plus a hang-up
                // record, and the other user types send a history code plus a result carrying the
                // same code.
                if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                    callhistory(CallHistoryType.HISTORY_25.getType() , getTargetId());
                    callResult(CallHistoryType.HISTORY_20.getType() , getTargetId() , connectTime);
                    callHangUpResult(callId, offLineId, getTargetId());
                }else{
                    callhistory(CallHistoryType.HISTORY_80.getType() , getTargetId());
                    callResult(CallHistoryType.HISTORY_80.getType() , getTargetId() , connectTime);
                }

                break;
            // On REJECT a NOMAL_USER sends 25 and the others send 90. REMOTE_REJECT below swaps
            // the two: 90 for NOMAL_USER and 25 for the others.
            case REJECT:
                if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                    callhistory(CallHistoryType.HISTORY_25.getType() , getTargetId());
                    callHangUpResult(callId, offLineId, getTargetId());
                }else{
                    callhistory(CallHistoryType.HISTORY_90.getType() , getTargetId());
                    callResult(CallHistoryType.HISTORY_90.getType() , getTargetId() , connectTime);
                }
                break;
            case REMOTE_REJECT:

                if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                    callhistory(CallHistoryType.HISTORY_90.getType() , getTargetId());
                    callHangUpResult(callId, offLineId, getTargetId());
                }else{
                    callhistory(CallHistoryType.HISTORY_25.getType() , getTargetId());
                    callResult(CallHistoryType.HISTORY_25.getType() , getTargetId() , connectTime);
                }

                break;
           case HANGUP:

              // connectTime is split as seconds. For example, 3725 gives 3725/3600 = 1 hour,
              // (3725%3600)/60 = 2 minutes and 3725%60 = 5 seconds, so the text is "1:02:05". 125
              // is under an hour and gives "02:05", with no hour field.
              if(connectTime >= 3600){
                  extra = String.format("%d:%02d:%02d", connectTime / 3600 , (connectTime % 3600) / 60, (connectTime % 60));
              }else{
                  extra = String.format("%02d:%02d", (connectTime % 3600) / 60, (connectTime % 60));
              }

               if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){

                   // isConnectSuccess picks between 26 and 20 for NOMAL_USER and between 86 and
                   // 100 for the other user types.
                   if(isConnectSuccess){
                       callhistory(CallHistoryType.HISTORY_26.getType() , getTargetId());
                   }else{
                       callhistory(CallHistoryType.HISTORY_20.getType() , getTargetId());
                   }
                   callHangUpResult(callId, offLineId, getTargetId());
               }else{
                   if(isConnectSuccess){
                       callhistory(CallHistoryType.HISTORY_86.getType() , getTargetId());
                       callResult(CallHistoryType.HISTORY_86.getType() , getTargetId() , connectTime);
                   }else{
                       callhistory(CallHistoryType.HISTORY_100.getType() , getTargetId());
                       callResult(CallHistoryType.HISTORY_100.getType() , getTargetId() , connectTime);
                   }
               }
                break;
            case REMOTE_HANGUP:

                // REMOTE_HANGUP sends 100 for NOMAL_USER and 20 for the others, the reverse of the
                // failed-connection codes in HANGUP.
                if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                    callhistory(CallHistoryType.HISTORY_100.getType() , getTargetId());
                    callHangUpResult(callId, offLineId, getTargetId());
                }else{
                    callhistory(CallHistoryType.HISTORY_20.getType() , getTargetId());
                    callResult(CallHistoryType.HISTORY_20.getType() , getTargetId() , connectTime);
                }

                if(connectTime >= 3600){
                    extra = String.format("%d:%02d:%02d", connectTime / 3600 , (connectTime % 3600) / 60, (connectTime % 60));
                }else{
                    extra = String.format("%02d:%02d", (connectTime % 3600) / 60, (connectTime % 60));
                }
                break;
            case REMOTE_BUSY_LINE:

                // A busy remote line is reported as 110 by NOMAL_USER and as 40 by the other user
                // types.
                if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                    callhistory(CallHistoryType.HISTORY_110.getType() , getTargetId());
                    callHangUpResult(callId, offLineId, getTargetId());
                }else{
                    callhistory(CallHistoryType.HISTORY_40.getType() , getTargetId());
                    callResult(CallHistoryType.HISTORY_40.getType() , getTargetId() , connectTime);
                }

                break;
            case NO_RESPONSE:

                // A local no-response is reported as 50 by NOMAL_USER and as 120 by the other user
                // types.
                if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                    callhistory(CallHistoryType.HISTORY_50.getType() , getTargetId());
                    callHangUpResult(callId, offLineId, getTargetId());
                }else{
                    callhistory(CallHistoryType.HISTORY_120.getType() , getTargetId());
                    callResult(CallHistoryType.HISTORY_120.getType() , getTargetId() , connectTime);
                }

                break;
            case REMOTE_NO_RESPONSE:
                // REMOTE_NO_RESPONSE reports only for NOMAL_USER (code 120). The other user types
                // send nothing.
                if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                    callhistory(CallHistoryType.HISTORY_120.getType() , getTargetId());
                    callHangUpResult(callId, offLineId, getTargetId());
                }

                break;

            case NETWORK_ERROR:

                if(connectTime >= 3600){
                    extra = String.format("%d:%02d:%02d", connectTime / 3600 , (connectTime % 3600) / 60, (connectTime % 60));
                }else{
                    extra = String.format("%02d:%02d", (connectTime % 3600) / 60, (connectTime % 60));
                }

                // A local network error is reported as 70 by NOMAL_USER and as 140 by the others.
                // REMOTE_NETWORK_ERROR below swaps these codes, and for the other user types it
                // sends history only, with no result.
                if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                    callhistory(CallHistoryType.HISTORY_70.getType() , getTargetId());
                    callHangUpResult(callId, offLineId, getTargetId());
                }else{
                    callhistory(CallHistoryType.HISTORY_140.getType() , getTargetId());
                    callResult(CallHistoryType.HISTORY_140.getType() , getTargetId() , connectTime);
                }

                break;
            case REMOTE_NETWORK_ERROR:

                if(connectTime >= 3600){
                    extra = String.format("%d:%02d:%02d", connectTime / 3600 , (connectTime % 3600) / 60, (connectTime % 60));
                }else{
                    extra = String.format("%02d:%02d", (connectTime % 3600) / 60, (connectTime % 60));
                }

                if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                    callhistory(CallHistoryType.HISTORY_140.getType() , getTargetId());
                    callHangUpResult(callId, offLineId, getTargetId());
                }else{
                    callhistory(CallHistoryType.HISTORY_70.getType() , getTargetId());
                }

                break;
            case REMOTE_CANCEL_ERROR:

                if(connectTime >= 3600){
                    extra = String.format("%d:%02d:%02d", connectTime / 3600 , (connectTime % 3600) / 60, (connectTime % 60));
                }else{
                    extra = String.format("%02d:%02d", (connectTime % 3600) / 60, (connectTime % 60));
                }

                // Both user types send code 150 for REMOTE_CANCEL_ERROR, but only NOMAL_USER adds
                // a hang-up record.
                if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                    callhistory(CallHistoryType.HISTORY_150.getType() , getTargetId());
                    callHangUpResult(callId, offLineId, getTargetId());
                }else{
                    callhistory(CallHistoryType.HISTORY_150.getType() , getTargetId());
                }

                break;
            case ENGINE_UNSUPPORTED:

                // An unsupported engine is reported as 60 by NOMAL_USER and as 130 by the others.
                if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                    callhistory(CallHistoryType.HISTORY_60.getType() , getTargetId());
                    callHangUpResult(callId, offLineId, getTargetId());
                }else{
                    callhistory(CallHistoryType.HISTORY_130.getType() , getTargetId());
                    callResult(CallHistoryType.HISTORY_130.getType() , getTargetId() , connectTime);
                }

                break;

            case OTHER_DEVICE_HAD_ACCEPTED:
                // The toast is posted to the main looper so it shows on the UI thread whatever
                // thread called this method. Nothing is reported to the backend for this reason.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("其它设备已处理");
                    }
                });
                 break;
            default:
                break;
        }

        return extra ;
    }



    /**
     * Each call starts its own thread, so the insert happens after this method returns and reads
     * the session's values at that later time. If senderUserId is empty, nothing is inserted.
     */
    public void insertCallMessage(final CallSession session, final String senderUserId, final String extra, final CallEnums.CallDisconnectedReason reason) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(senderUserId))
                    return;

                CallSTerminateMessage contentMessage = new CallSTerminateMessage();
                contentMessage.setReason(reason);
                contentMessage.setMediaType(session.getMediaType());
                contentMessage.setExtra(extra);

                // When the local user is the sender, the record goes in as an outgoing "MO"
                // message already marked as sent. Otherwise it goes in as an incoming "MT" message
                // from senderUserId. In both cases the conversation is the session's target.
                if (senderUserId.equals(session.getSelfUserTid())) {
                    contentMessage.setDirection("MO");
                    RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, session.getTargetTid(), Message.SentStatus.SENT, contentMessage, null);
                } else {
                    contentMessage.setDirection("MT");
                    // The received status starts with no flags set, so skipping setRead leaves the
                    // record unread.
                    Message.ReceivedStatus status = new Message.ReceivedStatus(0);
                    if (reason != CallEnums.CallDisconnectedReason.REMOTE_CANCEL) {
                        status.setRead();   // 对方取消时保留未读状态
                    }
                    RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, session.getTargetTid(), senderUserId, status, contentMessage, null);
                }
            }
        }).start();
    }

    /**
     *  检测到对方余额不足,直接挂断给对方先发送余额,反馈给对方
     */
    public void sendNoBalanceRecordByRongyun() {
        // The message is sent only when the session has a target. It carries the local user's
        // cached info, looked up by "user_" plus the uid, and the same text is used as the push
        // content. All send callbacks are empty, so a failed send is not seen.
        if ((CallWorkService.getInstance().getCallSession().getTargetTid() != null)) {
            CallRechargeMessage imageMessage = new CallRechargeMessage("对方余额不足挂断");

            imageMessage.setUserInfo(RongUserInfoManager.getInstance().getUserInfo("user_" + String.valueOf(UserStorage.getInstance().getUid())));

            io.rong.imlib.model.Message myMessage = io.rong.imlib.model.Message.obtain(CallWorkService.getInstance().getCallSession().getTargetTid(), Conversation.ConversationType.PRIVATE, imageMessage);

            RongIM.getInstance().sendMessage(myMessage, "对方余额不足挂断", "call", new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message) {

                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {

                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode e) {

                }
            });
        }
    }


    /**
     * Builds the same duration text as uploadHistoryAndResult for the same five reasons, then
     * appends "&video_pro". A HANGUP after 125 seconds gives "02:05&video_pro", and any other
     * reason gives just "&video_pro".
     */
    public String fetchSingleProExtra(CallEnums.CallDisconnectedReason hangupReason, long connectTime, boolean isConnectSuccess) {

        String extra =  "";

        switch (hangupReason){
            case HANGUP:
                if (connectTime >= 3600) {
                    extra = String.format("%d:%02d:%02d", connectTime / 3600, (connectTime % 3600) / 60, (connectTime % 60));
                } else {
                    extra = String.format("%02d:%02d", (connectTime % 3600) / 60, (connectTime % 60));
                }
                break;
            case REMOTE_HANGUP:
                if (connectTime >= 3600) {
                    extra = String.format("%d:%02d:%02d", connectTime / 3600, (connectTime % 3600) / 60, (connectTime % 60));
                } else {
                    extra = String.format("%02d:%02d", (connectTime % 3600) / 60, (connectTime % 60));
                }
                break;
            case OTHER_DEVICE_HAD_ACCEPTED:
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("其它设备已处理");
                    }
                });
                break;

            case NETWORK_ERROR:
                if (connectTime >= 3600) {
                    extra = String.format("%d:%02d:%02d", connectTime / 3600, (connectTime % 3600) / 60, (connectTime % 60));
                } else {
                    extra = String.format("%02d:%02d", (connectTime % 3600) / 60, (connectTime % 60));
                }
                break;
            case REMOTE_NETWORK_ERROR:
                if (connectTime >= 3600) {
                    extra = String.format("%d:%02d:%02d", connectTime / 3600, (connectTime % 3600) / 60, (connectTime % 60));
                } else {
                    extra = String.format("%02d:%02d", (connectTime % 3600) / 60, (connectTime % 60));
                }
                break;

            case REMOTE_CANCEL_ERROR:
                if (connectTime >= 3600) {
                    extra = String.format("%d:%02d:%02d", connectTime / 3600, (connectTime % 3600) / 60, (connectTime % 60));
                } else {
                    extra = String.format("%02d:%02d", (connectTime % 3600) / 60, (connectTime % 60));
                }
                break;
            default:
                break;
        }

        if (extra != null) {
            extra = extra + "&video_pro";
        } else {
            extra = " &video_pro";
        }


        // Sends the backend reports for this reason as well. Because both call ids are null,
        // callHangUpResult returns early, so no hang-up record is sent on this path. The text
        // returned by this call is discarded.
        uploadHistoryAndResult(null,null,hangupReason, connectTime , isConnectSuccess);

        return extra;
    }


    /**
     * Runs on the caller's thread and always records a VIDEO call. The direction depends on the
     * local user type, not on who hung up. NOMAL_USER gets an outgoing "MO" record. Other user
     * types get an incoming "MT" record in which targetId is both the conversation and the sender.
     */
    public void insertVideoProCallMessage(String targetId, String extra, CallEnums.CallDisconnectedReason reason) {
        if (TextUtils.isEmpty(targetId))
            return;

        CallSTerminateMessage contentMessage = new CallSTerminateMessage();
        contentMessage.setReason(reason);
        contentMessage.setMediaType(CallEnums.CallMediaType.VIDEO);

        contentMessage.setExtra(extra);

        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER ){
            contentMessage.setDirection("MO");
            RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, targetId, Message.SentStatus.SENT, contentMessage, null);
        } else {
            contentMessage.setDirection("MT");
            Message.ReceivedStatus status = new Message.ReceivedStatus(0);
            if (reason != CallEnums.CallDisconnectedReason.REMOTE_CANCEL) {
                status.setRead();   // 对方取消时保留未读状态
            }
            RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, status, contentMessage, null);
        }
    }






    /**
     * A null tid sends nothing. The request is queued through requestDateNew with an empty second
     * argument, and success, failure and network-error callbacks all ignore their outcome. An
     * OpensnsException thrown while building the request is printed and swallowed, so the report
     * is silently skipped.
     */
    public void callhistory(int type ,String tid) {

        if(tid == null){
            return;
        }

        if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){

            try {
                String realTid = tid;
                if (tid.length() > 1) {

                    // For NOMAL_USER, the first five characters are dropped only when the id
                    // contains "girl_". For example, "girl_42" is sent as "42", and an id without
                    // that text is sent unchanged.
                    if(tid.contains("girl_") && tid.length() > 1){
                        realTid = tid.substring(5);
                    }

                }

                requestDateNew(NetService.getInstance().userCallhistory(getScoreType().getType() , String.valueOf(type) , realTid), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFaild(Object o) {
                        BaseBean result = (BaseBean) o;
                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {

                    }
                });

            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }else{

            try {
                String realTid = "";
                // For the other user types, the first five characters are dropped whenever the id
                // is longer than one character. For example, "user_42" becomes "42", and an id of
                // length 0 or 1 is sent as an empty string.
                if (tid.length() > 1) {
                    realTid = tid.substring(5);
                }
                requestDateNew(NetService.getInstance().girlCallhistory(getScoreType().getType() , String.valueOf(type) , realTid), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFaild(Object o) {
                        BaseBean result = (BaseBean) o;
                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {

                    }
                });

            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上报通话结果
     * @param type
     * @param tid
     * @param duration
     */
    public void callResult(int type ,String tid, long duration) {

        // Only MARK_USER sends a result. The id is trimmed the same way as in callhistory's
        // non-normal branch, and the duration is passed exactly as given. For every other user
        // type this method does nothing.
        if(tid == null){
            return;
        }

        if(UserStorage.getInstance().getUserType() == UserType.MARK_USER){
            try {
                String realTid = "";
                if (tid.length() > 1) {
                    realTid = tid.substring(5);
                }

                requestDateNew(NetService.getInstance().girlCallResult(getScoreType().getType() , String.valueOf(type) , realTid , duration), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFaild(Object o) {
                        BaseBean result = (BaseBean) o;
                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {

                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 上报挂断结果
     * @param callId
     * @param offlineCallId
     * @param tid
     */
    private void callHangUpResult(String callId, String offlineCallId,String tid) {

        // Nothing is sent unless both call ids are non-empty, tid is not null and the local user
        // is NOMAL_USER. The request lists the offline id before the call id and goes through
        // requestDateNoLog.
        if(TextUtils.isEmpty(callId)){
            return;
        }

        if(TextUtils.isEmpty(offlineCallId)){
            return;
        }

        if(tid == null){
            return;
        }

        if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
            try{
                String realTid = "";
                if (tid.length() > 1) {
                    realTid = tid.substring(5);
                }

                requestDateNoLog(NetService.getInstance().calloffhistoryAdd(offlineCallId , callId , realTid), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFaild(Object o) {
                        BaseBean result = (BaseBean) o;
                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {

                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }

}
