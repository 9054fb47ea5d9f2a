/*
 * Loads one page of voice rooms and hands it to the attached IMatchAudioView. fetchRoomList does
 * nothing without a login token. On success it passes the list, the last-page flag and the page
 * size, in that order; both failure paths call showNetError with code 0.
 */
package com.melrivel.match.livelist.audio.presenter;

import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.common.entity.match.list.MacthListRoomBean;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livelist.audio.iview.IMatchAudioView;

/**
 * 语音房间列表
 */
public class MatchAudioPresenter extends BasePresenter<IMatchAudioView> {

    public void fetchRoomList(int page) {
        // A null or empty token returns without a request or a view callback.
        if (UserStorage.getInstance().getToken() == null || UserStorage.getInstance().getToken().length() == 0) {
            return;
        }
        try {
            requestDateNew(LiveService.getInstance().voiceRoomList(page), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {
                    // The cast assumes the success object is a MacthListRoomBean.
                    MacthListRoomBean bean = (MacthListRoomBean) o;
                    iView.refreshListRoom(bean.getData().getPage().getList(), bean.getData().getPage().getLastPage(),
                            bean.getData().getPage().getPageSize());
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
            // An OpensnsException is only printed; the view gets no callback in that case.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        cancelRequest();
    }
}
