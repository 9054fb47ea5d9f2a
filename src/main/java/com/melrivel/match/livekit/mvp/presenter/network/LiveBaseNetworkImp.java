/*
 * Carries out the network side of a live room once bindDataContext has supplied the room's data
 * context and Android context. It decides which gift assets to download from the user's type and
 * balance. It sends error logs both to the crash reporter and to an upload endpoint. It also
 * replays up to three channel history messages to the listener that matches the call mode. History
 * delivery runs through a lazily created main-thread Handler, so onDestroy clears that Handler's
 * queue before calling cancelRequest, and onResetContext drops both bound references.
 */
package com.melrivel.match.livekit.mvp.presenter.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.SensitiveWordsUtils;
import com.android.baselibrary.util.StringUtils;
import com.google.gson.Gson;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.umeng.umcrash.UMCrash;
import com.melrivel.calllib.adapter.iim.rtm.AgoraLoginManager;
import com.melrivel.calllib.adapter.netapi.CallRestfulApi;
import com.melrivel.calllib.adapter.netapi.CallRestfulCallBack;
import com.melrivel.calllib.bean.message.RestfulHistoryMessageBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.gifts.GiftNewManager;
import com.melrivel.match.livekit.mvp.context.LiveBaseDataContext;
import com.melrivel.match.livekit.mvp.protocol.LiveBaseProtocol;

public class LiveBaseNetworkImp<T extends LiveBaseDataContext>
        extends BasePresenter
        implements LiveBaseProtocol<LiveBaseNetworkImp, T>,LiveBaseNetworkProtocol{

    /**
     * Room state read by requestGetHistoryMessage; null until bindDataContext runs and null again
     * after onResetContext.
     */
    private T dataContext;

    private Context mContext;

    private Handler mHandler;

    /**
     * Created on first use and bound to the main looper, so posted history deliveries run on the
     * UI thread; the one instance is reused so onDestroy can clear every pending delivery in one
     * call.
     */
    public Handler getHandler(){
        if(mHandler == null){
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    @Override
    public LiveBaseNetworkImp bindDataContext(T dataContext,Context mContext) {
        this.mContext = mContext;
        this.dataContext = dataContext;
        return this;
    }

    @Override
    public void requestDownGiftData(CallEnums.CallModeType type) {
        // Normal users get only the gift animation pack, and only with a positive balance; every
        // other user type always gets it, plus the sticker pack unless the call is audio-only.
        if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
            if(UserStorage.getInstance().getBlance()>0){
                GiftNewManager.getInstance().requestDownAnimation();
            }
        }else{
            GiftNewManager.getInstance().requestDownAnimation();
            if(type != CallEnums.CallModeType.AUDIO_MODE){
                GiftNewManager.getInstance().requestDownSticker();
            }
        }
    }

    /**
     * 上传错误日志
     */
    @Override
    public void requestUploadErrorMsgLog(String errorCode, String errorType, String errorMsg) {

        // Records the message in the crash reporter's custom log, independently of whether the
        // upload below succeeds.
        UMCrash.generateCustomLog(errorMsg,"JsonExceptionMatch");

        String roomType = "";
        // The room type is whatever follows the first five characters of errorCode: for "ABCDE42"
        // it is "42", while a code of exactly five characters, a shorter one or an empty one
        // leaves it empty.
        if(StringUtils.isNotEmpty(errorCode)&&(errorCode.length()>=5)){
            roomType = errorCode.substring(5);
        }
        try {
            // Sent without request logging; the callback ignores every outcome, so a failed upload
            // goes unnoticed.
            requestDateNoLog(NetService.getInstance().uploadAppLog(roomType,errorType,errorMsg) , new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {

                }
                @Override
                public void onFaild(Object object) {


                }

                @Override
                public void onNetWorkError(String msg) {

                }
            });

        } catch (OpensnsException e) {
            // Building the signed request can throw OpensnsException; the error is only printed
            // and nothing is sent.
            e.printStackTrace();
        }
    }

    @Override
    public void requestGetHistoryMessage(final CallEnums.CallModeType modeType) {
        // History is fetched only by a non-master participant that has a channel name and an RTM
        // token; otherwise the call does nothing.
        if(!dataContext.isMaster&&!TextUtils.isEmpty(dataContext.channelName)&&!TextUtils.isEmpty(AgoraLoginManager.getInstance().getmRtmToken())){
            CallRestfulApi.getHoistory(dataContext.channelName, AgoraLoginManager.getInstance().getmRtmToken(), AgoraLoginManager.getInstance().getMyAgoraId(), new CallRestfulCallBack() {
                @Override
                public void onSuccess(String data) {

                    try {
                        // A parse failure or a null message list ends in the catch below, where it
                        // is only printed.
                        RestfulHistoryMessageBean bean = new Gson().fromJson(data, RestfulHistoryMessageBean.class);
                        if(bean.isSuccess()){
                            // Only the first three messages of the response are replayed; fewer
                            // than three are replayed as they are.
                            int messageLength = bean.getMessages().size();
                            if(bean.getMessages().size()>=3){
                                messageLength = 3;
                            }
                            // Walks from the highest kept index down to 0 and staggers each post
                            // by 200 ms: with three messages, index 2 is posted at 0 ms, index 1
                            // at 200 ms and index 0 at 400 ms, so the later-indexed message
                            // arrives first. A filtered message still uses up its time slot.
                            for (int i =messageLength-1;i>=0;i--) {
                                final RestfulHistoryMessageBean.HistoryMessage message = bean.getMessages().get(i);
                                // A payload containing a sensitive word is logged and skipped
                                // instead of delivered.
                                if(message!=null&&message.getPayload()!= null &&SensitiveWordsUtils.contains(message.getPayload())){
                                    AsyncBaseLogs.makeLog(getClass(),"过滤敏感词："+message.getPayload());
                                }else{
                                    getHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Checked again when the post runs, because the
                                            // service or its listeners may be gone by then.
                                            if(message!=null&&message.getSrc()!=null&&message.getPayload()!=null&&CallWorkService.getInstance()!=null){
                                                switch (modeType){
                                                    case MATCH_MODEL:
                                                        if(CallWorkService.getInstance().getIMatchCallListener()!=null){
                                                            CallWorkService.getInstance().getIMatchCallListener().onMessageChannelReceive(message.getSrc(),message.getPayload());
                                                        }
                                                        break;
                                                    case AUDIO_MODE:
                                                        if(CallWorkService.getInstance().getIAudioCallListener()!=null){
                                                            CallWorkService.getInstance().getIAudioCallListener().onMessageChannelReceive(message.getSrc(),message.getPayload());
                                                        }
                                                        break;
                                                    // Party mode shares the match-mode listener; any
                                                    // other mode matches no case and delivers nothing.
                                                    case PARTY_MODE:
                                                        if(CallWorkService.getInstance().getIMatchCallListener()!=null){
                                                            CallWorkService.getInstance().getIMatchCallListener().onMessageChannelReceive(message.getSrc(),message.getPayload());
                                                        }
                                                        break;
                                                }
                                            }
                                        }
                                    },(messageLength-(1+i))*200);
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFail() {

                }
            });
        }

    }

    @Override
    public void onDestroy() {
        // Removing callbacks with a null token drops every pending history delivery, so none fires
        // after teardown.
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
        cancelRequest();
    }

    /**
     * After this, requestGetHistoryMessage needs a fresh bindDataContext call, since it reads
     * dataContext.
     */
    public void onResetContext() {
        mContext = null;
        dataContext = null;
    }

}
