/*
 * Drives the feed screen for an IDynamicView: it loads pages of posts, likes and unlikes posts,
 * deletes a post, and fetches the unread notice count and the topic list, handing each result to
 * iView. Most actions pick one of two NetService endpoint sets by the stored user type, NOMAL_USER
 * or any other. Like and unlike share zanSubscription and zanId, and on success adjust the cached
 * like count in UserStorage before telling the view the list position to redraw. An
 * OpensnsException from building a request is only printed, and the view then gets no callback.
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
import com.melrivel.common.entity.dynamic.DynamicCountBean;
import com.melrivel.common.entity.dynamic.DynamicTopicBean;

public class DynamicPresenter extends BasePresenter<IDynamicView> {
    /**
     * Holds the latest like or unlike request. Both share this one field, so a new call of either
     * for the same post disposes the one before it.
     */
    private Subscription zanSubscription;
    /**
     * Post id that the request in zanSubscription belongs to; it is rewritten on every like or
     * unlike call, so a held request for a different post is replaced in the field without being
     * disposed.
     */
    private int zanId;

    /**
     * Loads one page of posts, with page passed to the endpoint unchanged. The request is not sent
     * at once but posted through a Handler to run 100 ms later, and both endpoint branches hand a
     * DynamicBean to resultCallBack.
     */
    public void fetchListData(final int page) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread; run() then executes on that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // NOMAL_USER reads userListMoments; every other user type reads
                    // girlListMoments with the same page.
                    if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                        requestDateNew(NetService.getInstance().userListMoments(page), "", new BaseCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                DynamicBean bean = (DynamicBean) object;
                                iView.resultCallBack(bean);
                            }

                            @Override
                            public void onFaild(Object object) {
                                BaseBean bean = (BaseBean) object;
                                // A server failure reports an empty message with code 0, while a
                                // network error passes its own text through.
                                iView.showNetError("", 0);
                            }

                            @Override
                            public void onNetWorkError(String msg) {
                                iView.showNetError(msg, 0);
                            }
                        });
                    } else {
                        requestDateNew(NetService.getInstance().girlListMoments(page), "", new BaseCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                DynamicBean bean = (DynamicBean) object;
                                iView.resultCallBack(bean);
                            }

                            @Override
                            public void onFaild(Object object) {
                                BaseBean bean = (BaseBean) object;
                                iView.showNetError("", 0);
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
        }, 100);

    }

    /**
     * Likes post id. On success it raises the cached count for that id by one and then tells the
     * view which list position to refresh.
     */
    public void fetchZanData(final int id, final int position) {
        // Dispose first so only one like or unlike request per post is held at a time.
        if (zanSubscription != null && zanId == id) {
            zanSubscription.dispose();
        }
        zanId = id;
        try {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                // requestDateNew returns the Subscription kept here, and a later like or unlike
                // for the same id disposes it.
                zanSubscription = requestDateNew(NetService.getInstance().likeUserAdd(String.valueOf(id)), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        BaseBean base = (BaseBean) object;
                        // The cached count is a string that must parse as a decimal integer; for
                        // example "5" is stored back as 6 with the liked flag true. A server
                        // failure leaves the cache and the view untouched.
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
            } else {
                // Any user type other than NOMAL_USER likes through likeGirlAdd, and the success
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
     * Undoes a like under the same dispose rule and shared field. On success the cached count
     * drops by one, for example "5" to 4, with the liked flag false, and unZanSuccess gets the
     * position.
     */
    public void fetchUnZanData(final int id, final int position) {
        if (zanSubscription != null && zanId == id) {
            zanSubscription.dispose();
        }
        zanId = id;
        try {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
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
     * Fetches the unread notice count through requestDateNoLog and passes getData().getUnread() to
     * nofityCount; neither server nor network failures call the view.
     */
    public void fetchNotifyNum() {
        try {
            requestDateNoLog(NetService.getInstance().notifyCount(), new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    DynamicCountBean bean = (DynamicCountBean) object;
                    iView.nofityCount(bean.getData().getUnread());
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
     * Loads the topic list from indexTopicList. A response without data leaves the view as it is,
     * and a server failure shows the response's own msg.
     */
    public void fetchTopicList() {
        try {
            requestDateNew(NetService.getInstance().indexTopicList(), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    DynamicTopicBean bean = (DynamicTopicBean) object;
                    if (null != bean.getData()) {
                        iView.refreshTopic(bean.getData().getTopics());
                    }
                }

                @Override
                public void onFaild(Object object) {
                    BaseBean bean = (BaseBean) object;
                    iView.showNetError(bean.getMsg(), 0);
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
     * Deletes post id through the endpoint for the user type, passing "DIALOG_LOADING" where the
     * other requests here pass an empty string. On success the view gets the post id rather than a
     * list position, and failures reach no view method.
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
