/*
 * Loads two things for the conversation list and pushes each result to the attached view: followed
 * users who are active, and the room status of listed girls. Each fetch fires one request and
 * reports only success. Server failures and network errors are ignored, so the view keeps its old
 * data. Callbacks check iView for null first, because a response can arrive after the view is
 * gone.
 */
package com.garsatix.chatim.chat.presenter;

import com.garsatix.chatim.chat.iview.IChatListView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.conversation.GirlStatusBean;
import com.melrivel.common.entity.home.HomListBean;

/**
 * 会话列表: 顶部关注的活跃用户, 以及会话中女神是否在房间中
 */
public class ChatListPresenter extends BasePresenter<IChatListView> {

    /**
     * 关注的在线用户(云朵)
     */
    public void fetchFocusActiveList() {
        try {
            // The empty string passed to requestDateNew is the tag used for quiet list loads;
            // other presenters pass "DIALOG_LOADING" for user actions.
            requestDateNew(NetService.getInstance().focusActiveList(), "", new BaseCallBack<HomListBean>() {
                @Override
                public void onSuccess(HomListBean bean) {
                    if (iView != null) {
                        // A response without data still reaches the view, as a null list, so the
                        // view must handle null.
                        iView.onRefreshFocusActiveList(bean.getData() == null ? null : bean.getData().getList());
                    }
                }

                @Override
                public void onFaild(HomListBean bean) {

                }

                @Override
                public void onNetWorkError(String msg) {

                }
            });
        } catch (OpensnsException e) {
            // An OpensnsException is only printed, and the view gets no callback at all.
            e.printStackTrace();
        }
    }

    /**
     * 会话中女神的房间状态
     *
     * @param girlIds 逗号分隔的女神id
     */
    public void fetchGirlStatusList(String girlIds) {
        try {
            // girlIds is passed through unchanged, for example "3,7,9".
            requestDateNew(NetService.getInstance().getGirlListStatus(girlIds), "", new BaseCallBack<GirlStatusBean>() {
                @Override
                public void onSuccess(GirlStatusBean bean) {
                    // Unlike the follow list, a missing data block or list skips the callback
                    // entirely, so the view never sees null here.
                    if (iView != null && bean.getData() != null && bean.getData().getList() != null) {
                        iView.onRefreshGirlsStatusList(bean.getData().getList());
                    }
                }

                @Override
                public void onFaild(GirlStatusBean bean) {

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
        // Delegates to the base class's cancelRequest when the presenter is destroyed.
        cancelRequest();
    }
}
