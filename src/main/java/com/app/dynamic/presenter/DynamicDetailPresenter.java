/*
 * Presenter for a moment's detail screen: it loads the moment either from a JSON string or from
 * the server, pages its comments, adds and deletes comments, likes and unlikes, deletes moments
 * and lists a user's moments. Each network call goes through requestDateNew with a BaseCallBack
 * and forwards the result to iView. Like and comment counts are also kept per moment id in
 * UserStorage, and the success handlers adjust those cached counts by one before telling the view.
 * NOMAL_USER accounts use the user endpoints, while every other account type uses the girl
 * endpoints.
 */
package com.app.dynamic.presenter;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.AppLogUtils;
import com.android.baselibrary.util.StringUtils;
import com.app.dynamic.iview.IDynamicDetailView;
import com.google.gson.Gson;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.http.Subscription;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.umeng.umcrash.UMCrash;
import com.melrivel.common.entity.dynamic.DynamicBean;
import com.melrivel.common.entity.dynamic.DynamicCommentAddBean;
import com.melrivel.common.entity.dynamic.DynamicCommentBean;
import com.melrivel.common.entity.dynamic.DynamicDetailBean;

public class DynamicDetailPresenter extends BasePresenter<IDynamicDetailView> {

    /**
     * Parses a moment handed over as JSON, so the screen can render before any request; the true
     * flag tells refreshDetailInfo that the data is local, while fetchDetail passes false.
     */
    public void loadLocalDetail(String data) {
        AsyncBaseLogs.makeELog("loadLocalDetail--->" + data);
        try {
            Gson gson = new Gson();
            DynamicDetailBean.Moment moment = gson.fromJson(data, DynamicDetailBean.Moment.class) ;
            // A null parse result leaves the view untouched.
            if (moment != null){
                iView.refreshDetailInfo(moment, true);
            }
        }catch (Exception e){
            // On a parse failure the offending JSON is paired with the current user id into one
            // log message, recorded as a custom crash log and then uploaded as an app log.
            String matchLogMsg = AppLogUtils.getMatchLogMsg(UserStorage.getInstance().getRongYunUserId(), data);
            UMCrash.generateCustomLog(matchLogMsg, "JsonExceptionDynamic");

            String uuid = "";
            // The uploaded id drops the first five characters; for example "abcde123" becomes
            // "123", and an id of exactly five characters yields an empty string.
            if (StringUtils.isNotEmpty(UserStorage.getInstance().getRongYunUserId()) && UserStorage.getInstance().getRongYunUserId().length() >= 5 ) {
                uuid = UserStorage.getInstance().getRongYunUserId().substring(5);
            }
            try {
                // requestDateNoLog is used with empty callbacks because the upload is
                // fire-and-forget and its outcome never reaches the view.
                requestDateNoLog(NetService.getInstance().uploadAppLog(uuid, "log_dynamic", matchLogMsg), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {

                    }

                    @Override
                    public void onFaild(Object result) {

                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {

                    }
                });
            } catch (OpensnsException e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * Server fetch of the full moment; a failure response yields an empty message, while a network
     * error passes its text on to refreshDetailFail.
     */
    public void fetchDetail(String id) {
        try {
            requestDateNew(NetService.getInstance().fecthDynamicDetail(id), "加载中", new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    DynamicDetailBean detailBean = (DynamicDetailBean) result;
                    iView.refreshDetailInfo(detailBean.getData().getMoment(),false);
                }

                @Override
                public void onFaild(Object result) {
                    iView.refreshDetailFail("");
                }

                @Override
                public void onNetWorkError(String errorMsg) {
                    iView.refreshDetailFail(errorMsg);
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * The page number is captured so each callback can tell the view which page succeeded or
     * failed, letting it choose between replacing and appending the list.
     */
    public void fetchComment(String id, final int page) {
        try {
            requestDateNew(NetService.getInstance().fecthCommentList(id, page), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    DynamicCommentBean commBean = (DynamicCommentBean) result;
                    // A response without data or comments produces no view call at all, neither
                    // refresh nor failure.
                    if (commBean.getData() != null && commBean.getData().getComments() != null) {
                        iView.refreshComment(page, commBean.getData().getComments().getList(), commBean.getData().getComments().isLast_page());
                    }
                }

                @Override
                public void onFaild(Object result) {
                    BaseBean bean = (BaseBean) result;
                    iView.refreshCommentFail(bean.getMsg(), page);
                }

                @Override
                public void onNetWorkError(String errorMsg) {
                    iView.refreshCommentFail(errorMsg, page);
                    // A network error is reported twice: once to the comment list for that page
                    // and once as the general network-error display.
                    iView.showNetError(errorMsg,0);
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success the cached comment count for dynamic_id goes up by one; for example a stored "4"
     * becomes 5.
     */
    public void addComment(final String dynamic_id, String momentId, String content) {
        try {
            requestDateNew(NetService.getInstance().addComment(dynamic_id, content, momentId), "发送中...", new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    DynamicCommentAddBean detailBean = (DynamicCommentAddBean) result;
                    String zanCount = UserStorage.getInstance().pingCount(dynamic_id);
                    UserStorage.getInstance().updatePing("" + dynamic_id, Integer.parseInt(zanCount) + 1);

                    // The view is notified even when the response carries no data, receiving null
                    // instead of the new comment.
                    if (detailBean.getData() != null) {
                        iView.addCommentSuccess(detailBean.getData().getComment());
                    } else {
                        iView.addCommentSuccess(null);
                    }
                }

                @Override
                public void onNetWorkError(String errorMsg) {
                    iView.showNetError(errorMsg,0);
                }

                @Override
                public void onFaild(Object result) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * The comment is deleted by its own id, while dynamic_id is used only to lower the cached
     * comment count by one; position tells the view which row to remove.
     */
    public void deleteComment(final String dynamic_id, String id, final int position) {
        try {
            requestDateNew(NetService.getInstance().deleteComment(id), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    String zanCount = UserStorage.getInstance().pingCount(dynamic_id);
                    UserStorage.getInstance().updatePing("" + dynamic_id, Integer.parseInt(zanCount) - 1);

                    iView.deleteCommentSuccess(position);
                }

                @Override
                public void onNetWorkError(String errorMsg) {
                    iView.showNetError(errorMsg,0);
                }

                @Override
                public void onFaild(Object result) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by like and unlike, so starting either one disposes any request still held from the
     * previous one.
     */
    private Subscription zanSubscription;

    /**
     * The cached like state for id becomes true and its count rises by one, for example "7" to 8,
     * before the view updates the row at position.
     */
    public void fetchZanData(final int id, final int position) {
        if (zanSubscription != null) {
            zanSubscription.dispose();
        }

        try {
            // NOMAL_USER accounts call the user like endpoint; any other account type calls the
            // girl endpoint, and both branches share the same success handling.
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                zanSubscription = requestDateNew(NetService.getInstance().likeUserAdd(String.valueOf(id)), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        BaseBean baseBean = (BaseBean) result;
                        String zanCount = UserStorage.getInstance().zanCount(String.valueOf(id));
                        UserStorage.getInstance().updateZan("" + id, true, Integer.parseInt(zanCount) + 1);
                        iView.zanSuccess(position);
                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {
                        iView.showNetError(errorMsg,0);
                    }

                    @Override
                    public void onFaild(Object result) {

                    }
                });
            } else {
                zanSubscription = requestDateNew(NetService.getInstance().likeGirlAdd(String.valueOf(id)), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        BaseBean baseBean = (BaseBean) result;
                        String zanCount = UserStorage.getInstance().zanCount(String.valueOf(id));
                        UserStorage.getInstance().updateZan("" + id, true, Integer.parseInt(zanCount) + 1);
                        iView.zanSuccess(position);
                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {
                        iView.showNetError(errorMsg,0);
                    }

                    @Override
                    public void onFaild(Object result) {

                    }
                });
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of fetchZanData: the cached state becomes false and the count drops by one, for
     * example "8" to 7.
     */
    public void fetchUnZanData(final int id, final int position) {
        if (zanSubscription != null) {
            zanSubscription.dispose();
        }
        try {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                zanSubscription = requestDateNew(NetService.getInstance().likeUserDel(String.valueOf(id)), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        BaseBean baseBean = (BaseBean) result;
                        String zanCount = UserStorage.getInstance().zanCount(String.valueOf(id));
                        UserStorage.getInstance().updateZan("" + id, false, Integer.parseInt(zanCount) - 1);
                        iView.unZanSuccess(position);
                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {
                        iView.showNetError(errorMsg,0);
                    }

                    @Override
                    public void onFaild(Object result) {

                    }
                });
            } else {
                zanSubscription = requestDateNew(NetService.getInstance().likeGirlDel(String.valueOf(id)), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        BaseBean baseBean = (BaseBean) result;
                        String zanCount = UserStorage.getInstance().zanCount(String.valueOf(id));
                        UserStorage.getInstance().updateZan("" + id, false, Integer.parseInt(zanCount) - 1);
                        iView.unZanSuccess(position);
                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {
                        iView.showNetError(errorMsg,0);
                    }

                    @Override
                    public void onFaild(Object result) {

                    }
                });
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a whole moment through the endpoint that matches the account type; the view hears
     * only of success, through deleteSuccess with the same id.
     */
    public void deleteData(int id) {

        try {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                requestDateNew(NetService.getInstance().momentUserDel(String.valueOf(id)), "DIALOG_LOADING", new BaseCallBack() {

                    @Override
                    public void onSuccess(Object result) {
                        iView.deleteSuccess(id);
                    }

                    @Override
                    public void onFaild(Object result) {

                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {

                    }
                });
            } else {
                requestDateNew(NetService.getInstance().momentGirlDel(String.valueOf(id)), "DIALOG_LOADING", new BaseCallBack() {

                    @Override
                    public void onSuccess(Object result) {
                        iView.deleteSuccess(id);
                    }

                    @Override
                    public void onFaild(Object result) {

                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {

                    }
                });
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * type 0 selects the user moment list, and any other value selects the girl list; both always
     * request page 1.
     */
    public void getDataListMoments(String id, final int type) {
        try {
            if (type == 0) {
                requestDateNew(NetService.getInstance().getUserListMoments(id, 1), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        DynamicBean bean = (DynamicBean) result;
                        // When the response has no moments, the method returns early and the view
                        // receives nothing.
                        if (bean.getData().getMoments() == null) return;

                        // Each moment's like state, like count and comment count are written to
                        // UserStorage first, so later like, unlike and comment actions adjust
                        // values that already exist for these ids.
                        for (DynamicBean.ListData data : bean.getData().getMoments().getList()) {
                            UserStorage.getInstance().updateZan("" + data.getId(), data.isLike(), data.getLikeCount());
                            UserStorage.getInstance().updatePing("" + data.getId(), data.getCommentsCount());
                        }

                        iView.refreshUserDynamic(bean.getData().getMoments().getList());

                    }

                    @Override
                    public void onFaild(Object result) {

                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {

                    }
                });
            } else {
                requestDateNew(NetService.getInstance().getGirlListMoments(id, 1), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        DynamicBean bean = (DynamicBean) result;
                        if (bean.getData().getMoments() == null) return;

                        for (DynamicBean.ListData data : bean.getData().getMoments().getList()) {
                            UserStorage.getInstance().updateZan("" + data.getId(), data.isLike(), data.getLikeCount());
                            UserStorage.getInstance().updatePing("" + data.getId(), data.getCommentsCount());
                        }

                        iView.refreshUserDynamic(bean.getData().getMoments().getList());
                    }

                    @Override
                    public void onFaild(Object result) {

                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {

                    }
                });
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pending requests are cancelled when the owning screen is destroyed, so no callback reaches a
     * view that is gone.
     */
    @Override
    public void onDestroy() {
        cancelRequest();
    }
}
