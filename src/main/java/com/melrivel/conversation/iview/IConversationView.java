/*
 * Base class for a conversation screen's callbacks, with a no-op body for every method, so a
 * presenter can call any of them and a subclass overrides only those it handles.
 */
package com.melrivel.conversation.iview;

import com.melrivel.common.entity.conversation.MakerReplyBean;
import com.melrivel.common.entity.conversation.PhraseMsgBean;
import com.melrivel.common.entity.home.BlackBean;
import com.melrivel.common.entity.match.info.MatchJoinDataInfo;
import com.melrivel.common.entity.user.SingleGirlInfo;
import com.melrivel.common.entity.user.SingleUserInfo;

import io.rong.imlib.model.MessageContent;

import java.util.List;

public abstract class IConversationView {
    //是否删除黑名单成功
    public void removeBlackSuccess() {}

    //刷新常用话术列表
    public void refreshPhraseList(List<PhraseMsgBean.PhraseMsg> resps) {}

    //是否是黑名单状态
    public void onIsBlackStatus(BlackBean resp) {}

    //女方认证房间回调
    public void onReplyMakerSuccess(MakerReplyBean mReplyBean,long matchNotify) {}

    //女方认证房间加入失败回调
    public void onReplyMakerFail(long matchNotify) {}

    public void onMatchIsPair(MatchJoinDataInfo info, int type) {}

    public void onFocusSuccess() {}

    /**
     * mContext is the message body, a MessageContent, not an Android Context.
     */
    public void onRefreshFocusStatus(int action, MessageContent mContext) {}

    /**
     * The user and girl refresh callbacks take different info types, so each kind of partner is
     * handled separately.
     */
    public void onRefreshUser(SingleUserInfo resp) {}

    public void onRefreshGirl(SingleGirlInfo resp) {}

    public void onNoBalance() {}
}
