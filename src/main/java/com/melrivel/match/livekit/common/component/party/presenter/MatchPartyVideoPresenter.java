/*
 * Loads the guardian leaderboard for three seat roles and hands each result to the IMatchVideoView
 * set through setIView. The roles are tagged 0, 1 and 2, but that tag only reaches the log. Each
 * fetch first disposes of the pending request of its role, then stores the new Subscription, which
 * is null when no request could be made. When renew is true, the same data also goes to the view's
 * push method. fetchGuardian removes the five-character prefix from the user id and derives the
 * server's flag from that prefix. Failures are dropped, and when no view is set the results are
 * discarded.
 */
package com.melrivel.match.livekit.common.component.party.presenter;

import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.net.http.Subscription;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.match.list.MatchSortListBean;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livekit.common.component.LiveBaseComponentPresenter;
import com.melrivel.match.livekit.common.component.video.ui.lisenter.IMatchVideoView;
import com.melrivel.match.livelog.LiveLog;

/**
 * 坑位守护榜：红娘（0）、女嘉宾（1）、男嘉宾（2）
 * renew 为 true 时取到数据后还要转发给房间其他人
 */
public class MatchPartyVideoPresenter extends LiveBaseComponentPresenter {

    private IMatchVideoView iView;

    /**
     * One pending request per role; each is replaced by a new fetch and nulled by its cancel
     * method.
     */
    private Subscription matchSubscription;
    private Subscription girlSubscription;
    private Subscription userSubscription;

    public void setIView(IMatchVideoView iView) {
        this.iView = iView;
    }

    /**
     * @param roomId 房间 id
     * @param userId 带前缀的用户 id（girl_/user_）
     */
    public void fetchMatchGuarDianData(String roomId, String userId, final boolean renew) {
        // Disposes of the previous type-0 request, so only the latest one is tracked.
        matchGuardianCancel();
        matchSubscription = fetchGuardian(roomId, userId, 0, new BaseCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Unchecked cast: the guardSort reply is taken to be a MatchSortListBean.
                MatchSortListBean bean = (MatchSortListBean) data;
                if (iView != null) {
                    iView.refreshMatchGuardianData(bean);
                    // renew only adds the push; when a view is set, the local refresh always
                    // happens.
                    if (renew) iView.pushMatchGuardianData(bean);
                }
            }

            @Override
            public void onFaild(Object object) {
            }

            @Override
            public void onNetWorkError(String msg) {
            }
        });
    }

    public void fetchGirlGuarDianData(String roomId, String userId, final boolean renew) {
        // girlGuardianCancel also disposes of the type-2 request, so starting a girl fetch aborts
        // a pending user fetch.
        girlGuardianCancel();
        girlSubscription = fetchGuardian(roomId, userId, 1, new BaseCallBack() {
            @Override
            public void onSuccess(Object data) {
                MatchSortListBean bean = (MatchSortListBean) data;
                if (iView != null) {
                    iView.refreshGirlGuardianData(bean);
                    if (renew) iView.pushGirlGuardianData(bean);
                }
            }

            @Override
            public void onFaild(Object object) {
            }

            @Override
            public void onNetWorkError(String msg) {
            }
        });
    }

    public void fetchUserGuarDianData(String roomId, String userId, final boolean renew) {
        // Unlike the other two fetches, this one disposes of the old request inline, and then
        // overwrites the field rather than nulling it first.
        if (userSubscription != null) userSubscription.dispose();
        userSubscription = fetchGuardian(roomId, userId, 2, new BaseCallBack() {
            @Override
            public void onSuccess(Object data) {
                MatchSortListBean bean = (MatchSortListBean) data;
                if (iView != null) {
                    iView.refreshUserGuardianData(bean);
                    if (renew) iView.pushUserGuardianData(bean);
                }
            }

            @Override
            public void onFaild(Object object) {
            }

            @Override
            public void onNetWorkError(String msg) {
            }
        });
    }

    private Subscription fetchGuardian(String roomId, String userId, int type, BaseCallBack callBack) {
        // An id of five characters or fewer has nothing after the prefix, so no request is made.
        // For example, "user_" alone returns null.
        if (userId == null || userId.length() <= 5) {
            return null;
        }
        try {
            LiveLog.W(getClass(), "请求守护榜：" + userId + " type:" + type);
            // For example, "girl_123" sends "123" with flag 1, and "user_45" sends "45" with flag
            // 0. Any other id longer than five characters also loses its first five characters and
            // gets flag 0.
            return requestData(LiveService.getInstance().guardSort(roomId, userId.substring(5), userId.startsWith("girl_") ? 1 : 0), callBack);
        } catch (OpensnsException e) {
            // After a signing error, null is returned, so the caller's Subscription field ends up
            // null.
            e.printStackTrace();
        }
        return null;
    }

    public void matchGuardianCancel() {
        // The field is nulled after disposal, so a second call does nothing.
        if (matchSubscription != null) {
            matchSubscription.dispose();
            matchSubscription = null;
        }
    }

    /**
     * Cancels both the type-1 and the type-2 request; type 2 has no cancel method of its own.
     */
    public void girlGuardianCancel() {
        if (girlSubscription != null) {
            girlSubscription.dispose();
            girlSubscription = null;
        }
        if (userSubscription != null) {
            userSubscription.dispose();
            userSubscription = null;
        }
    }

    /**
     * 上麦卡状态请求随坑位清空一起取消
     */
    public void pairCardCancel() {
        // Delegates entirely to the base presenter's cancelRequest.
        cancelRequest();
    }
}
