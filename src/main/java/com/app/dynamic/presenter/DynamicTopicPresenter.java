/*
 * Drives the post list for one topic on an IDynamicView: it loads pages of posts for a topic id,
 * likes and unlikes posts, and deletes a post. The list request is the same for every user, while
 * like, unlike and delete pick their endpoint by whether the stored user type is NOMAL_USER. Like
 * and unlike share zanSubscription and zanId, and on success they adjust the cached like count in
 * UserStorage before telling the view the list position. An OpensnsException from building a
 * request is printed, and the view gets no callback.
 */
package com.app.dynamic.presenter;

import android.os.Handler;

import com.android.baselibrary.bean.BaseBean;
import com.app.dynamic.iview.IDynamicView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.http.Subscription;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.dynamic.DynamicBean;

public class DynamicTopicPresenter extends BasePresenter<IDynamicView> {
    /**
     * Latest like or unlike request. Both share this one field, so each call disposes the previous
     * request for the same post.
     */
    private Subscription zanSubscription;
    /**
     * Id of the post whose request sits in zanSubscription. It is overwritten on every like or
     * unlike call, even when nothing was disposed.
     */
    private int zanId;

    /**
     * Loads page of the posts under topic_id through topicDynamicList, with both values passed
     * unchanged. The request runs 100 ms after the call through a Handler on the calling thread's
     * Looper, which that thread must have.
     */
    public void fetchListData(final String topic_id, final int page) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    requestDateNew(NetService.getInstance().topicDynamicList(topic_id, page), "", new BaseCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            DynamicBean bean = (DynamicBean) object;
                            iView.resultCallBack(bean);
                        }

                        @Override
                        public void onFaild(Object object) {
                            BaseBean bean = (BaseBean) object;
                            // A server failure reports an empty message with code 0, and a network
                            // error reports its own text.
                            iView.showNetError("", 0);
                        }

                        @Override
                        public void onNetWorkError(String msg) {
                            iView.showNetError(msg, 0);
                        }
                    });
                } catch (OpensnsException e) {
                    e.printStackTrace();
                }
            }
        }, 100);

    }

    /**
     * Likes post id. On success the cached count for it rises by one and zanSuccess receives
     * position.
     */
    public void fetchZanData(final int id, final int position) {
        // Dispose before replacing, so at most one like or unlike request per post is kept.
        if (zanSubscription != null && zanId == id) {
            zanSubscription.dispose();
        }
        zanId = id;
        try {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                // The returned Subscription is stored so that a repeat call for the same id can
                // dispose it.
                zanSubscription = requestDateNew(NetService.getInstance().likeUserAdd(String.valueOf(id)), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        BaseBean base = (BaseBean) object;
                        String count = UserStorage.getInstance().zanCount(String.valueOf(id));
                        // Example: a cached count of "3" is parsed and stored as 4 with the liked
                        // flag true; the value must parse as an integer. Server failures change
                        // nothing.
                        UserStorage.getInstance().updateZan(id + "", true, Integer.parseInt(count) + 1);
                        iView.zanSuccess(position);
                    }

                    @Override
                    public void onFaild(Object object) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {
                        iView.showNetError(msg, 0);
                    }
                });
            } else {
                // For any user type besides NOMAL_USER the like goes to likeGirlAdd, and success
                // handling is the same.
                zanSubscription = requestDateNew(NetService.getInstance().likeGirlAdd(String.valueOf(id)), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        BaseBean base = (BaseBean) object;
                        String count = UserStorage.getInstance().zanCount(String.valueOf(id));
                        UserStorage.getInstance().updateZan(id + "", true, Integer.parseInt(count) + 1);
                        iView.zanSuccess(position);
                    }

                    @Override
                    public void onFaild(Object object) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {
                        iView.showNetError(msg, 0);
                    }
                });
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlikes post id under the same dispose rule. On success the cached count falls by one, for
     * example "3" to 2, with the liked flag false, and unZanSuccess receives position.
     */
    public void fetchUnZanData(final int id, final int position) {
        if (zanSubscription != null && zanId == id) {
            zanSubscription.dispose();
        }
        zanId = id;
        try {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                // The unlike endpoint is likeUserDel for NOMAL_USER and likeGirlDel otherwise.
                zanSubscription = requestDateNew(NetService.getInstance().likeUserDel(String.valueOf(id)), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        BaseBean base = (BaseBean) object;
                        String count = UserStorage.getInstance().zanCount(String.valueOf(id));
                        UserStorage.getInstance().updateZan(id + "", false, Integer.parseInt(count) - 1);
                        iView.unZanSuccess(position);
                    }

                    @Override
                    public void onFaild(Object object) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {
                        iView.showNetError(msg, 0);
                    }
                });
            } else {
                zanSubscription = requestDateNew(NetService.getInstance().likeGirlDel(String.valueOf(id)), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        BaseBean base = (BaseBean) object;
                        String count = UserStorage.getInstance().zanCount(String.valueOf(id));
                        UserStorage.getInstance().updateZan(id + "", false, Integer.parseInt(count) - 1);
                        iView.unZanSuccess(position);
                    }

                    @Override
                    public void onFaild(Object object) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {
                        iView.showNetError(msg, 0);
                    }
                });
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes post id through momentUserDel or momentGirlDel by user type, tagging the request
     * "DIALOG_LOADING". On success deleteSuccess gets the id, and failures reach no view method.
     */
    public void deleteData(final int id) {
        try {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                requestDateNew(NetService.getInstance().momentUserDel(String.valueOf(id)), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        iView.deleteSuccess(id);
                    }

                    @Override
                    public void onFaild(Object object) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {

                    }
                });
            } else {
                requestDateNew(NetService.getInstance().momentGirlDel(String.valueOf(id)), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        iView.deleteSuccess(id);
                    }

                    @Override
                    public void onFaild(Object object) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {

                    }
                });
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }
}
