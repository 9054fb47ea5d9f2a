/*
 * Loads pages of the user's own moments, deletes moments, and sends like or unlike requests. It
 * chooses the user or girl endpoint by the stored UserType and forwards successes to
 * IDynamicMineView. Like, unlike and delete successes first update the liked flag and count kept
 * in UserStorage. zanId and zanSubscription together decide whether a new like or unlike cancels
 * the pending one: it does only when both target the same moment.
 */
package com.lanvelor.module.mine.Presenter;

import com.lanvelor.module.mine.view.IDynamicMineView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.http.Subscription;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.dynamic.DynamicBean;

/**
 * No method makes a view call on a server failure. Network errors reach the view only from like
 * and unlike. An OpensnsException thrown while issuing a request is only printed.
 */
public class DynamicMinePresenter extends BasePresenter<IDynamicMineView> {
    /**
     * The latest like or unlike request. A new one for the same moment disposes the previous one,
     * so only the most recent for that moment can change the stored count.
     */
    private Subscription zanSubscription;
    /**
     * Moment id of the request held in zanSubscription; the next like or unlike compares its own
     * id with it to decide whether to dispose. It starts at 0, so a first call for id 0 still
     * disposes nothing, because zanSubscription is null.
     */
    private int zanId;

    public DynamicMinePresenter() {
    }

    /**
     * Loads the requested page of the user's moments. NOMAL_USER uses the user endpoint and any
     * other type uses the girl endpoint. The result is cast to DynamicBean.
     */
    public void fetchListData(int page) {
        try {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {//普通用户
                requestDateNew(NetService.getInstance().userListMineMoments(page), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object bean) {
                        iView.resultCallBack((DynamicBean) bean);
                    }

                    @Override
                    public void onFaild(Object bean) {

                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {

                    }
                });
            } else {//标记用户
                requestDateNew(NetService.getInstance().girlListMineMoments(page), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object bean) {
                        iView.resultCallBack((DynamicBean) bean);
                    }

                    @Override
                    public void onFaild(Object bean) {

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
     * Deletes moment id with the DIALOG_LOADING tag. On success it marks the moment not liked and
     * lowers its stored count by one, "4" to 3, before the view removes it.
     */
    public void deleteData(final int id) {
        try {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {//普通用户
                requestDateNew(NetService.getInstance().momentUserDel(String.valueOf(id)), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object bean) {
                        String count = UserStorage.getInstance().zanCount(String.valueOf(id));
                        UserStorage.getInstance().updateZan("" + id,false,Integer.parseInt(count)-1);
                        iView.deleteSuccess(id);
                    }

                    @Override
                    public void onFaild(Object bean) {

                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {

                    }
                });
            } else {//标记用户
                requestDateNew(NetService.getInstance().momentGirlDel(String.valueOf(id)), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object bean) {
                        String count = UserStorage.getInstance().zanCount(String.valueOf(id));
                        UserStorage.getInstance().updateZan("" + id,false,Integer.parseInt(count)-1);
                        iView.deleteSuccess(id);
                    }

                    @Override
                    public void onFaild(Object bean) {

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
     * Likes moment id. The pending request is disposed only when it was for this same id. Liking 7
     * and then 9 lets 7's request keep running, and because zanSubscription then holds 9's
     * request, 7's can no longer be disposed from here. On success the liked flag is set and the
     * stored count rises by one, "5" to 6.
     */
    public void fetchZanData(final int id, final int position) {
        if (zanSubscription != null && zanId == id) {
            zanSubscription.dispose();
        }
        // Set before the request is issued, so the next call compares against this id even if
        // issuing the request below throws.
        zanId = id;
        try {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                zanSubscription = requestDateNew(NetService.getInstance().likeUserAdd(String.valueOf(id)), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object bean) {
                        String count = UserStorage.getInstance().zanCount(String.valueOf(id));
                        UserStorage.getInstance().updateZan("" + id,true,Integer.parseInt(count)+1);
                        iView.zanSuccess(position);
                    }

                    @Override
                    public void onFaild(Object bean) {
                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {
                        // Network errors go to the view with code 0.
                        iView.showNetError(errorMsg, 0);
                    }
                });
            } else {
                zanSubscription = requestDateNew(NetService.getInstance().likeGirlAdd(String.valueOf(id)), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object bean) {
                        String count = UserStorage.getInstance().zanCount(String.valueOf(id));
                        UserStorage.getInstance().updateZan("" + id,true,Integer.parseInt(count)+1);
                        iView.zanSuccess(position);
                    }

                    @Override
                    public void onFaild(Object bean) {
                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {
                        iView.showNetError(errorMsg, 0);
                    }
                });
            }

        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlikes moment id, using the same same-id disposal rule as fetchZanData. On success the
     * liked flag is cleared and the count lowered by one, "6" to 5, before the view updates
     * position.
     */
    public void fetchUnZanData(final int id, final int position) {
        if (zanSubscription != null && zanId == id) {
            zanSubscription.dispose();
        }
        zanId = id;
        try {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {//普通用户
                zanSubscription = requestDateNew(NetService.getInstance().likeUserDel(String.valueOf(id)), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object bean) {
                        String count = UserStorage.getInstance().zanCount(String.valueOf(id));
                        UserStorage.getInstance().updateZan("" + id,false,Integer.parseInt(count)-1);
                        iView.unZanSuccess(position);
                    }

                    @Override
                    public void onFaild(Object bean) {

                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {
                        iView.showNetError(errorMsg, 0);
                    }
                });
            } else {//标记用户
                zanSubscription = requestDateNew(NetService.getInstance().likeGirlDel(String.valueOf(id)), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object bean) {
                        String count = UserStorage.getInstance().zanCount(String.valueOf(id));
                        UserStorage.getInstance().updateZan("" + id,false,Integer.parseInt(count)-1);
                        iView.unZanSuccess(position);
                    }

                    @Override
                    public void onFaild(Object bean) {
                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {
                        iView.showNetError(errorMsg, 0);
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
