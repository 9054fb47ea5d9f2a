/*
 * Presenter for a group chat screen. It fetches the group's details and whether the group owner is
 * in a room, each through requestDateNew with a BaseCallBack. Results reach the view only when a
 * view is set and the answer carries data; failed answers and network errors are ignored, so the
 * screen keeps what it showed. onDestroy cancels the presenter's requests.
 */
package com.melrivel.conversation.presenter;

import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.group.GroupDetailBean;
import com.melrivel.common.entity.match.info.MatchIsPairingBean;
import com.melrivel.conversation.iview.IConversationGroupView;

/**
 * 群聊会话: 群资料和群主是否在房间中
 */
public class ConversationGroupPresenter extends BasePresenter<IConversationGroupView> {

    public ConversationGroupPresenter(IConversationGroupView view) {
        setIView(view);
    }

    /**
     * 群主是否在相亲、语音或多人房间中。只有房间信息存在时才通知页面
     */
    public void fetchMatsterInPair(String groupId) {
        try {
            // The request can throw the checked OpensnsException; it is only printed, so in that
            // case the screen gets no callback at all.
            requestDateNew(NetService.getInstance().materInPairOrVoice(groupId), "", new BaseCallBack<MatchIsPairingBean>() {
                @Override
                public void onSuccess(MatchIsPairingBean bean) {
                    // An answer without data is dropped here, so onRefreshMaster is called only
                    // with a bean whose getData() is non-null.
                    if (iView != null && bean != null && bean.getData() != null) {
                        iView.onRefreshMaster(bean);
                    }
                }

                @Override
                public void onFaild(MatchIsPairingBean bean) {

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
     * 群资料(群名称)
     */
    public void fetchDetail(String groupId) {
        try {
            requestDateNew(NetService.getInstance().groupDetail(groupId), "", new BaseCallBack<GroupDetailBean>() {
                @Override
                public void onSuccess(GroupDetailBean bean) {
                    // The same rule as for the owner check: iView may be null when the answer
                    // arrives, and an empty answer never reaches the screen.
                    if (iView != null && bean != null && bean.getData() != null) {
                        iView.onRefreshDetailData(bean);
                    }
                }

                @Override
                public void onFaild(GroupDetailBean bean) {

                }

                @Override
                public void onNetWorkError(String msg) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        cancelRequest();
    }
}
