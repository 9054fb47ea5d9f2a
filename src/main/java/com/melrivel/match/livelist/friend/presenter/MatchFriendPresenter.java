/*
 * Loads one page of friend rooms (voice and video) and hands it to the attached IMatchFriendView.
 * A missing token skips the request. On success it passes the list, page size and last-page flag;
 * both failure paths call showNetError with code 0.
 */
package com.melrivel.match.livelist.friend.presenter;

import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.common.entity.match.list.MatchFriendListBean;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livelist.friend.iview.IMatchFriendView;

/**
 * 交友房间列表(语音房和视频交友房)
 */
public class MatchFriendPresenter extends BasePresenter<IMatchFriendView> {

    public void fetchRoomList(int page) {
        // A null or empty token returns without a request or a view callback.
        if (UserStorage.getInstance().getToken() == null || UserStorage.getInstance().getToken().length() == 0) {
            return;
        }
        try {
            requestDateNew(LiveService.getInstance().friendRoomList(page), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {
                    MatchFriendListBean bean = (MatchFriendListBean) o;
                    // Arguments go list, page size, last-page flag, matching IMatchFriendView; the
                    // audio presenter passes the flag before the size.
                    iView.onRefreshList(bean.getData().getPage().getList(), bean.getData().getPage().getPageSize(),
                            bean.getData().getPage().getLastPage());
                }

                @Override
                public void onFaild(Object o) {
                    iView.showNetError("", 0);
                }

                @Override
                public void onNetWorkError(String s) {
                    iView.showNetError(s, 0);
                }
            });
        } catch (OpensnsException e) {
            // An OpensnsException is only printed; the view is not notified.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        cancelRequest();
    }
}
