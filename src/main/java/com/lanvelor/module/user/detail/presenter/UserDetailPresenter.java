/*
 * Drives a user profile screen: each fetch method sends one request and passes the parsed result
 * to the attached view through an iView callback. The profile, card, pair-info, black, moments,
 * remark, focus, follow and black-list requests all read userId, so initData must run before any
 * of them. The presenter also owns the lists the view's adapters read: typeList for the info tab,
 * dynamicList for moments, and the action sheet entries, whose third entry follows the black
 * state. Each request's Subscription goes into subscriptionList, except like and unlike, which
 * share the single zanSubscription slot; onCancelAllRequest, called from onDestroy, disposes both.
 * Most failure callbacks are empty, so a failed request leaves the view unchanged.
 */
package com.lanvelor.module.user.detail.presenter;

import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.module.user.detail.iview.IUserOrGirlDetailView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.im.datamanager.user.IMUserCacheManager;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.http.Subscription;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.mediator.centercall.bean.UserOrGirlDetailTypeBean;
import com.garsatix.uikit.actionsheet.bean.ActionSheetBean;
import com.melrivel.common.entity.call.UserCardBean;
import com.melrivel.common.entity.conversation.FocusStatusBean;
import com.melrivel.common.entity.dynamic.DynamicBean;
import com.melrivel.common.entity.home.BlackBean;
import com.melrivel.common.entity.user.DetailPersonInfo;
import com.melrivel.common.entity.user.RemarkInfoBean;
import com.melrivel.common.entity.user.SingleUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：用户资料页(红娘看男用户): 资料、相亲信息、动态、关注、拉黑、备注
 */
public class UserDetailPresenter extends BasePresenter<IUserOrGirlDetailView> {

    /**
     * Target user id, set only by initData. It is prefixed with "user_" to form the remark key, so
     * "42" becomes "user_42".
     */
    private String userId;

    /**
     * 资料页签的行: 签名、基本资料、择偶条件、底部
     */
    private List<UserOrGirlDetailTypeBean> typeList = new ArrayList<>();

    /**
     * 动态页签的行, 每行一条动态
     */
    private List<UserOrGirlDetailTypeBean> dynamicList = new ArrayList<>();

    /**
     * Order matters: changeActionSheetBlackTitle overwrites index 2, so the black entry must stay
     * third as initData adds it.
     */
    private List<ActionSheetBean> actionSheetBeanList = new ArrayList<>();

    /**
     * Recomputed on every moments response, so it always describes the most recently loaded page.
     */
    private boolean isLastPage = false;

    /**
     * Filled by keep() and emptied only by onCancelAllRequest, so it grows by one per request in
     * between.
     */
    private List<Subscription> subscriptionList = new ArrayList<>();

    /**
     * Holds only the latest like or unlike request; the next call disposes it first, so only the
     * last toggle's callback can fire.
     */
    private Subscription zanSubscription;

    /**
     * Both lists are cleared before refilling, so calling this twice still leaves four rows and
     * three action entries; dynamicList is not touched here.
     */
    public void initData(String id) {
        userId = id;
        typeList.clear();
        typeList.add(new UserOrGirlDetailTypeBean(1));
        typeList.add(new UserOrGirlDetailTypeBean(3));
        typeList.add(new UserOrGirlDetailTypeBean(4));
        typeList.add(new UserOrGirlDetailTypeBean(6));
        actionSheetBeanList.clear();
        actionSheetBeanList.add(new ActionSheetBean(0, "备注"));
        actionSheetBeanList.add(new ActionSheetBean(1, "举报"));
        actionSheetBeanList.add(new ActionSheetBean(2, "拉黑"));
    }

    public List<UserOrGirlDetailTypeBean> getTypeList() {
        return typeList;
    }

    /**
     * Returns the live list that getDataListMoments fills in place, so an adapter bound to it sees
     * new rows once the view refreshes.
     */
    public List<UserOrGirlDetailTypeBean> getDynamicList() {
        return dynamicList;
    }

    public List<ActionSheetBean> getActionSheetBeanList() {
        return actionSheetBeanList;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    /**
     * A new bean with the same id 2 replaces the old one, so only the label changes. This needs
     * the three entries from initData; an empty list makes set throw IndexOutOfBoundsException.
     */
    public void changeActionSheetBlackTitle(boolean isBlack) {
        actionSheetBeanList.set(2, new ActionSheetBean(2, isBlack ? "取消拉黑" : "拉黑"));
    }

    /**
     * Null results are skipped, so the cancel loop never meets a null entry.
     */
    private void keep(Subscription subscription) {
        if (subscription != null) {
            subscriptionList.add(subscription);
        }
    }

    /**
     * 用户资料
     */
    public void fetchUserDetailInfo() {
        // If building the request throws OpensnsException, the trace is only printed and the view
        // gets no callback at all.
        try {
            keep(requestDateNew(NetService.getInstance().getSingleUserInfo(userId, "1", true), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    iView.refreshUserDetailInfo((SingleUserInfo) result);
                }

                @Override
                public void onFaild(Object result) {
                }

                @Override
                public void onNetWorkError(String error) {
                    // This is the only fetch here that reports network errors to the view; the
                    // others drop them.
                    iView.showNetError(error, 0);
                }
            }));
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 名片: 昵称、年龄、地区
     */
    public void fetchUserPairInfo() {
        // The flag is "1" only when the logged-in account is MARK_USER and "0" for every other
        // type. It is sent together with the caller's own uid, converted to a string, and the
        // target userId.
        String isMark = UserStorage.getInstance().getUserType() == UserType.MARK_USER ? "1" : "0";
        try {
            keep(requestDateNoLog(NetService.getInstance().getUserCardInfo(isMark, "0", "" + UserStorage.getInstance().getUid(), userId), new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    UserCardBean bean = (UserCardBean) result;
                    // The card refreshes only when data is present, so an empty response keeps
                    // whatever card is already shown.
                    if (bean.getData() != null) {
                        iView.refreshGirlCardInfo(bean);
                    }
                }

                @Override
                public void onFaild(Object result) {
                }

                @Override
                public void onNetWorkError(String error) {
                }
            }));
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关于Ta: 基本资料、择偶条件、群组、最新动态
     */
    public void fetchUserData() {
        try {
            keep(requestDateNoLog(NetService.getInstance().getUserPairInfo(userId), new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    DetailPersonInfo info = (DetailPersonInfo) result;
                    // The person rows are built by GirlDetailPresenter.makePersonList, so this
                    // screen and the girl detail screen show the same row layout.
                    iView.refreshPersionInfo(info, GirlDetailPresenter.makePersonList(info));
                }

                @Override
                public void onFaild(Object result) {
                }

                @Override
                public void onNetWorkError(String error) {
                }
            }));
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks whether the target is blacklisted; the view gets the BlackBean only when its data is
     * non-null and can then relabel the sheet through changeActionSheetBlackTitle.
     */
    public void girlIsBlack() {
        try {
            keep(requestDateNoLog(NetService.getInstance().girlIsBlack(userId), new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    BlackBean bean = (BlackBean) result;
                    if (bean.getData() != null) {
                        iView.makeIsBlack(bean);
                    }
                }

                @Override
                public void onFaild(Object result) {
                }

                @Override
                public void onNetWorkError(String error) {
                }
            }));
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 动态列表, 第1页先清空
     */
    public void getDataListMoments(final int page) {
        try {
            keep(requestDateNoLog(NetService.getInstance().getUserListMoments(userId, page), new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    // GirlDetailPresenter.onMoments merges this page into dynamicList in place;
                    // the list is reused across pages rather than replaced.
                    GirlDetailPresenter.onMoments((DynamicBean) result, page, dynamicList);
                    // A missing data or moments object also counts as the last page, so paging
                    // stops on an incomplete response. For example, page 3 with null data sets
                    // isLastPage to true.
                    isLastPage = ((DynamicBean) result).getData() == null || ((DynamicBean) result).getData().getMoments() == null
                            || ((DynamicBean) result).getData().getMoments().isLastPage();
                    // Page 1 reports the row count after the load. Later pages only signal the
                    // view to show more, always passing true even when isLastPage has just become
                    // true.
                    if (page == 1) {
                        iView.refreshMomentCount(dynamicList.size(), false);
                    } else {
                        iView.loadMomentList(true);
                    }
                }

                @Override
                public void onFaild(Object result) {
                }

                @Override
                public void onNetWorkError(String error) {
                }
            }));
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    public void getRemarkInfo() {
        try {
            keep(requestDateNoLog(NetService.getInstance().getRemarkInfo("user_" + userId), new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    RemarkInfoBean bean = (RemarkInfoBean) result;
                    // The cache and the view are updated only when the remark is non-null; an
                    // empty string still passes this check.
                    if (bean.getData() != null && bean.getData().getRemark() != null) {
                        IMUserCacheManager.refreshImUserRemarkCache("user_" + userId, bean.getData().getRemark());
                        iView.refreshReMark();
                    }
                }

                @Override
                public void onFaild(Object result) {
                }

                @Override
                public void onNetWorkError(String error) {
                }
            }));
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    public void updateRemark(final String remark) {
        try {
            keep(requestDateNew(NetService.getInstance().remarkAddOrUpdate("user_" + userId, remark), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    // The cache is written with the string the caller sent, not a value echoed by
                    // the server, and only after success, so a failed update leaves the old
                    // remark.
                    IMUserCacheManager.refreshImUserRemarkCache("user_" + userId, remark);
                    ToastUtil.showToast("修改成功");
                    iView.refreshReMark();
                }

                @Override
                public void onFaild(Object result) {
                }

                @Override
                public void onNetWorkError(String error) {
                }
            }));
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关注状态, type 0 为用户
     */
    public void getFocusStatus(int type, int targetId) {
        try {
            // Unlike the other requests, this uses the type and targetId passed in rather than
            // userId.
            keep(requestDateNoLog(NetService.getInstance().focusStatus(type, targetId), new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    FocusStatusBean bean = (FocusStatusBean) result;
                    if (bean.getData() != null) {
                        iView.refreshFocusStatus(bean.getData().getFocus_status());
                    }
                }

                @Override
                public void onFaild(Object result) {
                }

                @Override
                public void onNetWorkError(String error) {
                }
            }));
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    public void girlfocusAdd() {
        try {
            // Follow, unfollow, black and unblack all show the loading dialog and notify the view
            // only on success; failures are silent.
            keep(requestDateNew(NetService.getInstance().girlfocusAdd(userId), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    iView.focusAddSuccess();
                }

                @Override
                public void onFaild(Object result) {
                }

                @Override
                public void onNetWorkError(String error) {
                }
            }));
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    public void girlfocusDel() {
        try {
            keep(requestDateNew(NetService.getInstance().girlfocusDel(userId), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    iView.focusDelSuccess();
                }

                @Override
                public void onFaild(Object result) {
                }

                @Override
                public void onNetWorkError(String error) {
                }
            }));
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    public void addBlackUser() {
        try {
            keep(requestDateNew(NetService.getInstance().addBlackUser(userId), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    iView.addBlackSuccess();
                }

                @Override
                public void onFaild(Object result) {
                }

                @Override
                public void onNetWorkError(String error) {
                }
            }));
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    public void removeBlackUser() {
        try {
            keep(requestDateNew(NetService.getInstance().removeBlackUser(userId), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    iView.removeBlackSuccess();
                }

                @Override
                public void onFaild(Object result) {
                }

                @Override
                public void onNetWorkError(String error) {
                }
            }));
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除自己的动态
     */
    public void deleteData(final int momentId) {
        try {
            BaseCallBack callBack = new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    iView.deleteSuccess(momentId);
                }

                @Override
                public void onFaild(Object result) {
                }

                @Override
                public void onNetWorkError(String error) {
                }
            };
            // The endpoint depends on the logged-in account: NOMAL_USER uses the user endpoint and
            // every other type uses the girl endpoint. Both share one callback, so the view sees
            // the same deleteSuccess either way.
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                keep(requestDateNew(NetService.getInstance().momentUserDel(String.valueOf(momentId)), "DIALOG_LOADING", callBack));
            } else {
                keep(requestDateNew(NetService.getInstance().momentGirlDel(String.valueOf(momentId)), "DIALOG_LOADING", callBack));
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 赞
     */
    public void fetchZanData(final int id, final int position) {
        // Disposing first means that after a quick like followed by an unlike, only the unlike's
        // result updates the stored count.
        if (zanSubscription != null) {
            zanSubscription.dispose();
        }
        try {
            BaseCallBack callBack = new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    // The stored count is a string: "5" becomes 6 with the liked flag set. A
                    // non-numeric or null string makes parseInt throw inside the callback.
                    String s = UserStorage.getInstance().zanCount(String.valueOf(id));
                    UserStorage.getInstance().updateZan(id + "", true, Integer.parseInt(s) + 1);
                    iView.zanSuccess(position);
                }

                @Override
                public void onFaild(Object result) {
                }

                @Override
                public void onNetWorkError(String error) {
                }
            };
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                zanSubscription = requestDateNew(NetService.getInstance().likeUserAdd(String.valueOf(id)), "DIALOG_LOADING", callBack);
            } else {
                zanSubscription = requestDateNew(NetService.getInstance().likeGirlAdd(String.valueOf(id)), "DIALOG_LOADING", callBack);
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消赞
     */
    public void fetchUnZanData(final int id, final int position) {
        if (zanSubscription != null) {
            zanSubscription.dispose();
        }
        try {
            BaseCallBack callBack = new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    String s = UserStorage.getInstance().zanCount(String.valueOf(id));
                    // This mirrors the like path: "1" becomes 0 with the flag cleared. There is no
                    // floor, so "0" becomes -1.
                    UserStorage.getInstance().updateZan(id + "", false, Integer.parseInt(s) - 1);
                    iView.unZanSuccess(position);
                }

                @Override
                public void onFaild(Object result) {
                }

                @Override
                public void onNetWorkError(String error) {
                }
            };
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                zanSubscription = requestDateNew(NetService.getInstance().likeUserDel(String.valueOf(id)), "DIALOG_LOADING", callBack);
            } else {
                zanSubscription = requestDateNew(NetService.getInstance().likeGirlDel(String.valueOf(id)), "DIALOG_LOADING", callBack);
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Already-disposed subscriptions are skipped, then the list is cleared so later requests start
     * a fresh list. zanSubscription is disposed but not set to null, so the next like or unlike
     * disposes it again before sending.
     */
    public void onCancelAllRequest() {
        for (Subscription subscription : subscriptionList) {
            if (!subscription.isDisposed()) {
                subscription.dispose();
            }
        }
        subscriptionList.clear();
        if (zanSubscription != null) {
            zanSubscription.dispose();
        }
    }

    @Override
    public void onDestroy() {
        onCancelAllRequest();
    }
}
