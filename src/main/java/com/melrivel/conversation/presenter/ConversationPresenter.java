/*
 * Backs the conversation screen by sending network requests and passing their results to the
 * IConversationView given to the constructor. Most request methods first turn a prefixed
 * conversation id into a bare id, then send a NetService call through the inherited requestDateNew
 * or requestDateNoLog, and on success cast the reply to its bean and forward the data to the view.
 * Behaviour branches on the current UserType from UserStorage: NOMAL_USER and other accounts hit
 * different block, blacklist and unblock endpoints. msgSubScore rewrites the cached balance that
 * canSendMessage reads. Three methods share a preferences counter under key_chat_tip that decides
 * whether a floating tip shows.
 */
package com.melrivel.conversation.presenter;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.im.datamanager.maker.IMMakerManager;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.call.BlockBean;
import com.melrivel.common.entity.conversation.FocusStatusBean;
import com.melrivel.common.entity.conversation.MakerReplyBean;
import com.melrivel.common.entity.conversation.MessageBean;
import com.melrivel.common.entity.conversation.PhraseMsgBean;
import com.melrivel.common.entity.home.BlackBean;
import com.melrivel.common.entity.match.info.MatchIsPairingBean;
import com.melrivel.common.entity.user.SingleGirlInfo;
import com.melrivel.common.entity.user.SingleUserInfo;
import com.melrivel.common.util.AppSPUtils;
import com.melrivel.conversation.iview.IConversationView;
import com.melrivel.conversation.manager.ChatMakerManger;

import io.rong.imlib.model.MessageContent;

public class ConversationPresenter extends BasePresenter {

    /**
     * Set once by the constructor and not cleared by onDestroy; the callbacks below call it
     * without a null check.
     */
    private IConversationView iConversationView;

    public ConversationPresenter(IConversationView iConversationView) {
        this.iConversationView = iConversationView;
    }

    /**
     * When the id contains girl_, the first five characters are dropped, so girl_123 becomes 123;
     * an id without it leaves girlId empty and the request is still sent with that empty id.
     */
    public void fetchGirlDataToServer(String userId){
        String girlId = "";
        if (userId.contains("girl_")){
          girlId  = userId.substring(5);
        }

        try {
            // Only success reaches the view; the failure and network-error callbacks are empty, so
            // the screen keeps whatever girl data it already shows.
            requestDateNew(NetService.getInstance().getSingleGirlInfo(girlId, "1",false), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {

                    SingleGirlInfo virtualInfo = (SingleGirlInfo) object;
                    iConversationView.onRefreshGirl(virtualInfo);

                }

                @Override
                public void onFaild(Object object) {

                }

                @Override
                public void onNetWorkError(String msg) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as fetchGirlDataToServer but for the user_ prefix, so user_88 becomes 88 and is
     * sent to getSingleUserInfo.
     */
    public void fetchUserDataToServer(String userId){

        String girlId = "";
        if (userId.contains("user_")){
            girlId  = userId.substring(5);
        }

        try {
            // As with the girl lookup, only a successful reply calls the view; errors leave it
            // untouched.
            requestDateNew(NetService.getInstance().getSingleUserInfo(girlId,"1",false), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {

                    SingleUserInfo userInfo = (SingleUserInfo) object;
                    iConversationView.onRefreshUser(userInfo);

                }

                @Override
                public void onFaild(Object object) {

                }

                @Override
                public void onNetWorkError(String msg) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    //判断是否正在匹配
    public void isPairing(String targetId,boolean isFromMatch){
        // type is 0 when the target contains user_ and 1 otherwise; both branches drop the first
        // five characters, so girl_42 yields type 1 with id 42.
        int type = 0;
        String idTemp ="";
        if(targetId.contains("user_")){

            type = 0;
            idTemp = targetId.substring(5);
        } else{

            type = 1;
            idTemp = targetId.substring(5);
        }
        try {
            requestDateNew(NetService.getInstance().pairInRoomV2(type, idTemp,isFromMatch), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {

                    MatchIsPairingBean matchIsPairingBean = (MatchIsPairingBean) object;

                    // A reply without data is ignored; otherwise its channel info and inType are
                    // handed to onMatchIsPair together.
                    if (matchIsPairingBean.getData() != null){
                        com.melrivel.common.entity.match.info.MatchJoinDataInfo channel = matchIsPairingBean.getData().getChannel();
                        int inType = matchIsPairingBean.getData().getInType();
                        iConversationView.onMatchIsPair(channel, inType);
                    }

                }

                @Override
                public void onFaild(Object object) {

                }

                @Override
                public void onNetWorkError(String msg) {

                }
            });
        } catch (OpensnsException e){
            e.printStackTrace();
        }
    }

    //查询是否有余额可以发消息
    public boolean canSendMessage(){
        // MARK_USER accounts may always send; any other type needs a cached balance above zero, so
        // 0 returns false and 1 returns true. No request is made here; msgSubScore keeps the
        // cached balance current.
        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER){ //假如当前的用户类型为运营的时候,可以直接发消息
            return true;
        } else {
            if (UserStorage.getInstance().getBlance() > 0){
                return true;
            }

            return false;
        }
    }

    //单笔钻石信息消费
    public void msgSubScore(int resId, String contentStr){

        try {
            // Charges one message, identified by resId and its text, against the account; the
            // reply carries the new balance and VIP state.
            requestDateNew(NetService.getInstance().msgSubScore(resId, contentStr), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {

                    MessageBean messageBean = (MessageBean) object;
                    // Only NOMAL_USER accounts refresh the cached balance and VIP flag from the
                    // reply; vip_status 0 sets VIP to true and any other value sets it to false.
                    if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){ //假如当前用户身份为普通用户,保存新的余额
                        UserStorage.getInstance().saveBlance(messageBean.getData().getBalance());
                        if (messageBean.getData().getVip_status() == 0){
                            UserStorage.getInstance().setVip(true);
                        } else {
                            UserStorage.getInstance().setVip(false);
                        }
                    }
                }

                @Override
                public void onFaild(Object object) {

                    BaseBean baseBean = (BaseBean) object;
                    // Code 10000 zeroes the cached balance so later canSendMessage calls return
                    // false, then asks the view for its out-of-balance prompt; any other failure
                    // toasts the server message, or a fallback text when that message is empty.
                    if (baseBean.getCode() == 10000){ // 余额不足,抛空余额弹框
                        UserStorage.getInstance().saveBlance(0);
                        iConversationView.onNoBalance();
                    } else { // 对不起出错
                        ToastUtil.showToast(StringUtils.isNotEmpty(baseBean.getMsg()) ? baseBean.getMsg() : "对不起出错了");
                    }
                }

                @Override
                public void onNetWorkError(String msg) {

                }
            });
        } catch (OpensnsException e){
            e.printStackTrace();
        }
    }

    /**
     * Picks the endpoint by user type: NOMAL_USER queries userBlock and every other type queries
     * girlBlock. Both toast when the reply's data is true and on network error, and stay silent
     * when the account is not blocked or the call fails.
     */
    public void fetchBlock(){
        try {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                requestDateNew(NetService.getInstance().userBlock(), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {

                        BlockBean blockBean = (BlockBean) object;
                        /**
                         * true:封号
                         * false:没有封
                         */
                        if (blockBean.getData()){
                            ToastUtil.showToast("您已被系统封禁");
                        }

                    }

                    @Override
                    public void onFaild(Object object) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {
                        ToastUtil.showToast("网络连接失败");
                    }
                });
            } else {
                requestDateNew(NetService.getInstance().girlBlock(), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {

                        BlockBean blockBean = (BlockBean) object;
                        /**
                         * true:封号
                         * false:没有封
                         */
                        if (blockBean.getData()){
                            ToastUtil.showToast("您已被系统封禁");
                        }

                    }

                    @Override
                    public void onFaild(Object object) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {
                        ToastUtil.showToast("网络连接失败");
                    }
                });
            }
        } catch (OpensnsException e){
            e.printStackTrace();
        }
    }

    /**
     * 合并获取关注状态
     */
    public void fetchFocusStatus(int followed, int type, final MessageContent messageContent){
        try {
            // messageContent is passed through untouched so the view receives the focus status
            // together with the message it was requested for; a reply without data is dropped.
            requestDateNew(NetService.getInstance().focusStatus(followed, type), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {

                    FocusStatusBean focusStatusBean = (FocusStatusBean) object;

                    if (focusStatusBean.getData() != null){
                        iConversationView.onRefreshFocusStatus(focusStatusBean.getData().getFocus_status(), messageContent);
                    }

                }

                @Override
                public void onFaild(Object object) {

                }

                @Override
                public void onNetWorkError(String msg) {

                }
            });
        } catch (OpensnsException e){
            e.printStackTrace();
        }
    }

    /**
     * 判断用户是否已经被女神拉黑了
     */
    public void fetchBlackStatus(String girlId){

        // The viewer's type picks both the prefix and the endpoint: normal users strip girl_ and
        // call userIsBlack, others strip user_ and call girlIsBlack. Unlike fetchGirlDataToServer,
        // an id without the prefix is sent as given rather than as an empty string.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){

            try {
                String girlIdTemp = girlId;
                if (girlId.contains("girl_")){
                    girlIdTemp = girlId.substring(5);
                }

                requestDateNew(NetService.getInstance().userIsBlack(girlIdTemp), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        BlackBean blackBean = (BlackBean) object;
                        iConversationView.onIsBlackStatus(blackBean);
                    }

                    @Override
                    public void onFaild(Object object) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {

                    }
                });

            } catch (OpensnsException e){
                e.printStackTrace();
            }

        } else {

            try {
                String userIdTemp = girlId;
                if (girlId.contains("user_")){
                    userIdTemp = girlId.substring(5);
                }

                requestDateNew(NetService.getInstance().girlIsBlack(userIdTemp), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        BlackBean blackBean = (BlackBean) object;
                        iConversationView.onIsBlackStatus(blackBean);

                    }

                    @Override
                    public void onFaild(Object object) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {

                    }
                });

            } catch (OpensnsException e){
                e.printStackTrace();
            }
        }
    }


    //移除黑名单
    public void removeBlack(String userId){
        String userIdTemp;
        // Mirrors fetchBlackStatus: normal users strip girl_ and call removeBlackGirl, others
        // strip user_ and call removeBlackUser. These requests pass DIALOG_LOADING instead of an
        // empty tag. A server failure leaves the failure callback empty, so removeBlackSuccess is
        // not called and no toast appears.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
            userIdTemp = userId;
            if (userId.contains("girl_")){
                userIdTemp = userId.substring(5);
            }

            try {
                requestDateNew(NetService.getInstance().removeBlackGirl(userIdTemp), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        iConversationView.removeBlackSuccess();
                    }

                    @Override
                    public void onFaild(Object object) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {
                        ToastUtil.showToast("网络连接失败");
                    }
                });
            } catch (OpensnsException e){
                e.printStackTrace();
            }

        } else {

            userIdTemp = userId;
            if (userId.contains("user_")){
                userIdTemp = userId.substring(5);
            }

            try {
                requestDateNew(NetService.getInstance().removeBlackUser(userIdTemp), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        iConversationView.removeBlackSuccess();
                    }

                    @Override
                    public void onFaild(Object object) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {
                        ToastUtil.showToast("网络连接失败");
                    }
                });
            } catch (OpensnsException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取常用语列表
     */
    public void fetchPhraseList(){
        try {
            // Uses requestDateNoLog, which takes no tag argument; the phrase list reaches the view
            // only when the reply has data.
            requestDateNoLog(NetService.getInstance().getChatHelloMsg(), new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    PhraseMsgBean bean = (PhraseMsgBean) object;
                    if (bean.getData() != null) {
                        iConversationView.refreshPhraseList(bean.getData().getList());
                    }
                }

                @Override
                public void onFaild(Object object) {

                }

                @Override
                public void onNetWorkError(String msg) {

                }
            });
        } catch (OpensnsException e){
            e.printStackTrace();
        }
    }

    /**
     * Sends a feature log with the target id, the current uid converted to a string, the fixed
     * event name wait_vedio_recommend and the given status; every callback is empty, so the
     * outcome is not reported.
     */
    public void reporterWaitGirlLog(String userId, int status){
        try {
            requestDateNoLog(NetService.getInstance().postFeatureLog(userId,
                    "" + UserStorage.getInstance().getUid(), "wait_vedio_recommend", status), new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {

                }

                @Override
                public void onFaild(Object object) {

                }

                @Override
                public void onNetWorkError(String msg) {

                }
            });
        } catch (OpensnsException e){
            e.printStackTrace();
        }
    }

    /**
     * 红娘端关注用户
     */
    public void userfocusAdd(String userId) {
        try {
            // Success only triggers onFocusSuccess; the reply body is cast but not inspected.
            // Failures toast a fixed message instead of the server's.
            requestDateNew(NetService.getInstance().userfocusAdd(userId), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    BaseBean bean = (BaseBean) object;
                    iConversationView.onFocusSuccess();
                }

                @Override
                public void onFaild(Object object) {
                    ToastUtil.showToast("关注失败");
                }

                @Override
                public void onNetWorkError(String msg) {
                    ToastUtil.showToast("网络连接失败");
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户端关注女神
     */
    public void girlfocusAdd(String girlId) {
        try {
            // Same flow as userfocusAdd, against the girlfocusAdd endpoint, with the same fixed
            // failure and network toasts.
            requestDateNew(NetService.getInstance().girlfocusAdd(girlId), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    BaseBean bean = (BaseBean) object;
                    iConversationView.onFocusSuccess();
                }

                @Override
                public void onFaild(Object object) {
                    ToastUtil.showToast("关注失败");
                }

                @Override
                public void onNetWorkError(String msg) {
                    ToastUtil.showToast("网络连接失败");
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 回复Ai聊天模式的消息
     */
    public void replyMakerMsg(final int scene, final String targetId, final long sendTime) {
        // fromuid tells the server which side replies: 1 for MARK_USER, 0 for any other type.
        int fromuid = 0;
        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
            fromuid = 1;
        }

        String targetIdTemp ;
        // The first five characters are always dropped without checking for a prefix, so user_7
        // becomes 7; an id shorter than five characters throws StringIndexOutOfBoundsException
        // before any request is sent.
        targetIdTemp = targetId.substring(5);
        try {
            requestDateNoLog(NetService.getInstance().replyMakerAi(scene, targetIdTemp, fromuid), new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    AsyncBaseLogs.makeLog(getClass(),"智能红娘回复请求成功");
                    MakerReplyBean bean = (MakerReplyBean) object;
                    // Removes the conversation's earlier maker messages first, then inserts a gift
                    // message built from the reply at the original sendTime, then passes the same
                    // sendTime to the view.
                    IMMakerManager.getInstance().deleteMakerMsg(targetId);
                    ChatMakerManger.getInstance().insertMakerGiftMessage(targetId, bean, sendTime);
                    iConversationView.onReplyMakerSuccess(bean, sendTime);
                }

                @Override
                public void onFaild(Object object) {
                    // A server failure is only logged; the view hears of failure through
                    // onReplyMakerFail only on a network error.
                    BaseBean baseBean = (BaseBean) object;
                    AsyncBaseLogs.makeLog(getClass(),"智能红娘回复请求失败：" + baseBean.getCode() + "===" + baseBean.getMsg());
                }

                @Override
                public void onNetWorkError(String msg) {
                    AsyncBaseLogs.makeLog(getClass(),"智能红娘回复无网络");
                    iConversationView.onReplyMakerFail(sendTime);
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断是否显示用户的浮窗提示
     * @return
     * true : 显示
     * false:不显示
     */
    public boolean whetherShowUserTip(){
            // A missing counter reads as 0; stored values 0, 1 and 2 show the tip and 3 or more
            // hide it.
            Object storedTip = AppSPUtils.get("key_chat_tip", 0);
            int tip = (int) storedTip;
            if (tip < 3){ //小于三次的时候,显示浮窗提示
                return true;
            } else {
                return false;
            }
    }

    /**
     * 减少显示虚拟头像Id的次数
     */
    public void lessShowUserTipTime(){
        // Never goes below zero: 0 stays 0 and 3 becomes 2, which makes whetherShowUserTip return
        // true again.
        Object storedTip = AppSPUtils.get("key_chat_tip", 0);
        int tip  = (int) storedTip;
        if (tip > 0){
            tip--;
        }
        AppSPUtils.put("key_chat_tip", tip);
    }


    /**
     * 保存显示虚化头像id浮窗的次数
     */
    public void saveShowTipTimes(){
        // Increments with no upper bound; three calls starting from 0 reach 3 and hide the tip
        // from then on.
        Object storedTip = AppSPUtils.get("key_chat_tip", 0);
        int tip  = (int) storedTip;
            tip++;
            AppSPUtils.put("key_chat_tip", tip);
    }

    /**
     * Does nothing, so the view reference stays set after destruction.
     */
    @Override
    public void onDestroy() {

    }
}
