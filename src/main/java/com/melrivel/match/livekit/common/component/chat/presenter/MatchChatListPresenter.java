/*
 * Fetches a user list through the live service and passes it to the attached view. The request
 * uses requestDateNoLog, failures are ignored, and onDestroy cancels any request still pending.
 */
package com.melrivel.match.livekit.common.component.chat.presenter;

import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.home.HomListBean;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livekit.common.component.chat.iview.IMatchChatListView;

/**
 * 私聊列表顶部：关注的人中正在活跃的
 */
public class MatchChatListPresenter extends BasePresenter<IMatchChatListView> {

    public void fetchFocusActiveList() {
        try {
            requestDateNoLog(LiveService.getInstance().activeFocusList(), new BaseCallBack() {
                @Override
                public void onSuccess(Object data) {
                    HomListBean bean = (HomListBean) data;
                    // With no view attached, or a response without data, there is no callback; the
                    // list itself can still reach the view as null.
                    if (iView != null && bean != null && bean.getData() != null) {
                        iView.onRefreshFocusActiveList(bean.getData().getList());
                    }
                }

                @Override
                public void onFaild(Object object) {
                }

                @Override
                public void onNetWorkError(String msg) {
                }
            });
        } catch (OpensnsException e) {
            // Thrown while the request is built; it is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests when the presenter is destroyed.
        cancelRequest();
    }
}
