/*
 * Loads and changes everything the 红娘 profile page shows for one girlId, reporting each result to
 * IUserOrGirlDetailView. initData must run first: it stores the id and fills the 资料 rows and the
 * action sheet, and every request method then uses that id. Requests other than likes are kept in
 * subscriptionList. Like and unlike share zanSubscription, so a new one disposes the previous one.
 * onCancelAllRequest, run by onDestroy, disposes both kinds. Most callbacks act only on success,
 * so a failed call leaves the page as it was.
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
import com.garsatix.mediator.centercall.bean.DetailPersonBean;
import com.garsatix.mediator.centercall.bean.UserOrGirlDetailTypeBean;
import com.garsatix.uikit.actionsheet.bean.ActionSheetBean;
import com.melrivel.common.entity.call.UserCardBean;
import com.melrivel.common.entity.conversation.FocusStatusBean;
import com.melrivel.common.entity.dynamic.DynamicBean;
import com.melrivel.common.entity.home.BlackBean;
import com.melrivel.common.entity.user.DetailPersonInfo;
import com.melrivel.common.entity.user.RemarkInfoBean;
import com.melrivel.common.entity.user.SingleGirlInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：红娘资料页(男用户看女用户): 资料、相亲信息、动态、关注、拉黑、备注
 */
public class GirlDetailPresenter extends BasePresenter<IUserOrGirlDetailView> {

    /**
     * Set only by initData; requests made before that are sent with a null id.
     */
    private String girlId;

    /**
     * 资料页签的行: 签名、基本资料、择偶条件、群组、底部
     */
    private List<UserOrGirlDetailTypeBean> typeList = new ArrayList<>();

    /**
     * 动态页签的行, 每行一条动态
     */
    private List<UserOrGirlDetailTypeBean> dynamicList = new ArrayList<>();

    /**
     * Action sheet entries 备注, 举报 and 拉黑 at indexes 0 to 2; changeActionSheetBlackTitle relies on
     * 拉黑 being at index 2.
     */
    private List<ActionSheetBean> actionSheetBeanList = new ArrayList<>();

    /**
     * Set by each 动态 page reply: true when the reply has no data or moments block, or when the
     * server marks the page as the last.
     */
    private boolean isLastPage = false;

    /**
     * Every request passed through keep, disposed together by onCancelAllRequest.
     */
    private List<Subscription> subscriptionList = new ArrayList<>();

    /**
     * The single like or unlike request in flight, kept apart from subscriptionList so each new
     * tap can cancel the previous one.
     */
    private Subscription zanSubscription;

    public void initData(String id) {
        girlId = id;
        // Clearing first means a second initData call rebuilds the rows instead of appending a
        // second set.
        typeList.clear();
        typeList.add(new UserOrGirlDetailTypeBean(1));
        typeList.add(new UserOrGirlDetailTypeBean(3));
        typeList.add(new UserOrGirlDetailTypeBean(4));
        typeList.add(new UserOrGirlDetailTypeBean(5));
        typeList.add(new UserOrGirlDetailTypeBean(6));
        actionSheetBeanList.clear();
        actionSheetBeanList.add(new ActionSheetBean(0, "备注"));
        actionSheetBeanList.add(new ActionSheetBean(1, "举报"));
        actionSheetBeanList.add(new ActionSheetBean(2, "拉黑"));
    }

    public List<UserOrGirlDetailTypeBean> getTypeList() {
        return typeList;
    }

    public List<UserOrGirlDetailTypeBean> getDynamicList() {
        return dynamicList;
    }

    public List<ActionSheetBean> getActionSheetBeanList() {
        return actionSheetBeanList;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void changeActionSheetBlackTitle(boolean isBlack) {
        // Replaces the third entry instead of editing it. Before initData fills the list this
        // index does not exist, and set throws IndexOutOfBoundsException.
        actionSheetBeanList.set(2, new ActionSheetBean(2, isBlack ? "取消拉黑" : "拉黑"));
    }

    /**
     * Null subscriptions are skipped so the cancel loop never calls isDisposed on null.
     */
    private void keep(Subscription subscription) {
        if (subscription != null) {
            subscriptionList.add(subscription);
        }
    }

    /**
     * 红娘资料
     */
    public void fetchGirlDetailInfo() {
        try {
            keep(requestDateNew(NetService.getInstance().getSingleGirlInfo(girlId, "1", true), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    iView.refreshGirlDetailInfo((SingleGirlInfo) result);
                }

                @Override
                public void onFaild(Object result) {
                }

                @Override
                public void onNetWorkError(String error) {
                    // Only a network error is reported, with page 0; a server failure leaves the
                    // page as it is.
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
    public void fetchGirlPairInfo() {
        // The card request says whether the signed-in user is a MARK_USER ("1") or not ("0"), and
        // sends the user's own uid along with girlId.
        String isMark = UserStorage.getInstance().getUserType() == UserType.MARK_USER ? "1" : "0";
        try {
            keep(requestDateNoLog(NetService.getInstance().getUserCardInfo(isMark, "1", "" + UserStorage.getInstance().getUid(), girlId), new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    UserCardBean bean = (UserCardBean) result;
                    // A reply without data is dropped, so the card keeps what it already shows.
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
            // Fetches the 关于Ta data for girlId and hands the view both the raw info and the rows
            // built from it; failures and network errors are ignored.
            keep(requestDateNoLog(NetService.getInstance().getGirlPairInfo(girlId), new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    DetailPersonInfo info = (DetailPersonInfo) result;
                    iView.refreshPersionInfo(info, makePersonList(info));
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
     * Turns the base info into label/value rows and skips unset fields: age and height must be
     * above 0, and the job and marital text must be non-empty. Example: age 28, height 0, job 教师
     * and marital null give two rows, 年龄 28岁 and 职业 教师. A missing info, data or baseInfo gives an
     * empty list, never null.
     */
    static List<DetailPersonBean> makePersonList(DetailPersonInfo info) {
        List<DetailPersonBean> list = new ArrayList<>();
        if (info == null || info.getData() == null || info.getData().getBaseInfo() == null) {
            return list;
        }
        DetailPersonInfo.BaseInfo baseInfo = info.getData().getBaseInfo();
        if (baseInfo.getAge() > 0) {
            list.add(new DetailPersonBean("年龄", baseInfo.getAge() + "岁"));
        }
        if (baseInfo.getHeight() > 0) {
            list.add(new DetailPersonBean("身高", baseInfo.getHeight() + "cm"));
        }
        if (baseInfo.getJobStr() != null && baseInfo.getJobStr().length() > 0) {
            list.add(new DetailPersonBean("职业", baseInfo.getJobStr()));
        }
        if (baseInfo.getMaritalStr() != null && baseInfo.getMaritalStr().length() > 0) {
            list.add(new DetailPersonBean("婚姻", baseInfo.getMaritalStr()));
        }
        return list;
    }

    public void userIsBlack() {
        try {
            // Asks whether girlId is blocked; only a reply with data reaches makeIsBlack.
            keep(requestDateNoLog(NetService.getInstance().userIsBlack(girlId), new BaseCallBack() {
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
            // page is final so every callback sees the page that was requested; passing 1 reloads
            // the tab, and higher numbers append to it.
            keep(requestDateNoLog(NetService.getInstance().getGirlListMoments(girlId, page), new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    // onMoments runs first so the rows are updated before the view is told. Page 1
                    // reports the new row count; later pages call loadMomentList(true).
                    onMoments((DynamicBean) result, page, dynamicList);
                    isLastPage = ((DynamicBean) result).getData() == null || ((DynamicBean) result).getData().getMoments() == null
                            || ((DynamicBean) result).getData().getMoments().isLastPage();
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

    /**
     * Page 1 clears the rows even when the reply holds no moments, so an empty first page empties
     * the tab; later pages only append. Each moment becomes a type 2 row, and its like state and
     * count are cached in UserStorage by id, which fetchZanData and fetchUnZanData read later.
     */
    static void onMoments(DynamicBean bean, int page, List<UserOrGirlDetailTypeBean> list) {
        if (page == 1) {
            list.clear();
        }
        if (bean.getData() == null || bean.getData().getMoments() == null || bean.getData().getMoments().getList() == null) {
            return;
        }
        for (DynamicBean.ListData data : bean.getData().getMoments().getList()) {
            UserStorage.getInstance().updateZan("" + data.getId(), data.isLike(), data.getLikeCount());
            UserOrGirlDetailTypeBean typeBean = new UserOrGirlDetailTypeBean(2);
            typeBean.setDynamicItem(data);
            list.add(typeBean);
        }
    }

    public void getRemarkInfo() {
        try {
            // The remark key is girl_ plus the id, the same key used for the IM user cache below.
            keep(requestDateNoLog(NetService.getInstance().getRemarkInfo("girl_" + girlId), new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    RemarkInfoBean bean = (RemarkInfoBean) result;
                    // A reply with no remark leaves the cached remark untouched.
                    if (bean.getData() != null && bean.getData().getRemark() != null) {
                        IMUserCacheManager.refreshImUserRemarkCache("girl_" + girlId, bean.getData().getRemark());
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
            keep(requestDateNew(NetService.getInstance().remarkAddOrUpdate("girl_" + girlId, remark), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    // On success the cache gets the text that was sent, not a value read from the
                    // reply.
                    IMUserCacheManager.refreshImUserRemarkCache("girl_" + girlId, remark);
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
     * 关注状态, type 1 为红娘
     */
    public void getFocusStatus(int type, int targetId) {
        try {
            // Uses the given type and targetId, not girlId, so the caller chooses whose status is
            // read.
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

    public void userfocusAdd() {
        try {
            // Follow, unfollow, block and unblock all target girlId, go through requestDateNew
            // with the DIALOG_LOADING tag, and tell the view only on success.
            keep(requestDateNew(NetService.getInstance().userfocusAdd(girlId), "DIALOG_LOADING", new BaseCallBack() {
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

    public void userfocusDel() {
        try {
            keep(requestDateNew(NetService.getInstance().userfocusDel(girlId), "DIALOG_LOADING", new BaseCallBack() {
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

    public void addBlackGirl() {
        try {
            keep(requestDateNew(NetService.getInstance().addBlackGirl(girlId), "DIALOG_LOADING", new BaseCallBack() {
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

    public void removeBlackGirl() {
        try {
            keep(requestDateNew(NetService.getInstance().removeBlackGirl(girlId), "DIALOG_LOADING", new BaseCallBack() {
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
            // The delete endpoint follows the signed-in user's type; both paths share one callback
            // that reports momentId.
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
        // Disposing the earlier like or unlike first means only the latest tap's reply updates the
        // cache and the view.
        if (zanSubscription != null) {
            zanSubscription.dispose();
        }
        try {
            // The callback is built once and used by whichever endpoint the user type picks:
            // likeUserAdd for normal users, likeGirlAdd otherwise.
            BaseCallBack callBack = new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    // The cached count is a string; on success it is stored plus one with liked
                    // true, so "5" becomes 6.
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
                    // Mirror of the like path: liked becomes false and the count drops by one, so
                    // "5" becomes 4.
                    String s = UserStorage.getInstance().zanCount(String.valueOf(id));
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

    public void onCancelAllRequest() {
        for (Subscription subscription : subscriptionList) {
            // Subscriptions already disposed are skipped, and the list is then cleared so later
            // requests start a fresh set.
            if (!subscription.isDisposed()) {
                subscription.dispose();
            }
        }
        subscriptionList.clear();
        // The like request is outside the list and is disposed separately.
        if (zanSubscription != null) {
            zanSubscription.dispose();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels both the kept requests and the like request.
        onCancelAllRequest();
    }
}
