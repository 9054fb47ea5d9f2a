/*
 * Reports to the server that a room notice was shown, by passing its id to
 * LiveService.noticeCallback through the base presenter's requestData. A success is only logged.
 * Failures and network errors are ignored. A signing exception raised while the request is built
 * is printed and swallowed.
 */
package com.melrivel.match.livekit.common.component.notice.presenter;

import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livekit.common.component.LiveBaseComponentPresenter;
import com.melrivel.match.livelog.LiveLog;

/**
 * 公告展示后回执给服务端
 */
public class MatchAlertPresenter extends LiveBaseComponentPresenter {

    public void uploadAlertData(final String noticeId) {
        try {
            requestData(LiveService.getInstance().noticeCallback(noticeId), new BaseCallBack() {
                @Override
                public void onSuccess(Object data) {
                    LiveLog.W(getClass(), "公告回执成功：" + noticeId);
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
}
