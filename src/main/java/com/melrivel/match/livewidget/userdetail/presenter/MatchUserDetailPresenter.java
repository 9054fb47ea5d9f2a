/*
 * Presenter for the profile page in the match room. setServiceId derives the numeric id and
 * rebuilds the row-type list, so it must run before any fetch, because every request uses
 * targetId. Each fetch sends one request and passes a successful result to the view. Failures are
 * ignored, except that the two detail fetches report network errors. The block-state,
 * moment-count, add-block and remove-block callbacks are shared fields reused by the matching user
 * and girl requests. onDestroy cancels requests that are still pending.
 */
package com.melrivel.match.livewidget.userdetail.presenter;

import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.mediator.centercall.bean.DetailPersonBean;
import com.garsatix.mediator.centercall.bean.UserOrGirlDetailTypeBean;
import com.garsatix.uikit.actionsheet.bean.ActionSheetBean;
import com.melrivel.common.entity.call.UserCardBean;
import com.melrivel.common.entity.dynamic.DynamicBean;
import com.melrivel.common.entity.home.BlackBean;
import com.melrivel.common.entity.user.DetailPersonInfo;
import com.melrivel.common.entity.user.SingleGirlInfo;
import com.melrivel.common.entity.user.SingleUserInfo;
import com.melrivel.match.livewidget.userdetail.iview.IMatchUserOrGirlDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * 相亲房资料详情：serviceId 为带 user_/girl_ 前缀的id，接口使用去掉前缀的数字id
 */
public class MatchUserDetailPresenter extends BasePresenter<IMatchUserOrGirlDetailView> {

    /** 带前缀的id */
    private String serviceId = "";
    /** 数字id */
    private String targetId = "";

    /**
     * 资料的行：签名、基本资料、择偶条件、群组、动态、底部
     */
    private List<UserOrGirlDetailTypeBean> typeList = new ArrayList<>();

    /**
     * Holds the report and block menu entries. It stays empty until initActionSheetBeanList is
     * called.
     */
    private List<ActionSheetBean> actionSheetBeanList = new ArrayList<>();

    /**
     * Resets both ids and the row list on each call, so it can be reused for another person. A
     * null argument is treated as an empty string.
     */
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId == null ? "" : serviceId;
        // Drops the five-character prefix: "girl_12" becomes "12". Ids of five characters or
        // fewer, such as "" or "user_", are kept unchanged.
        this.targetId = this.serviceId.length() > 5 ? this.serviceId.substring(5) : this.serviceId;
        // Clearing first stops a second call from doubling the rows.
        typeList.clear();
        typeList.add(new UserOrGirlDetailTypeBean(1));
        typeList.add(new UserOrGirlDetailTypeBean(3));
        typeList.add(new UserOrGirlDetailTypeBean(4));
        // Type 5 is added only for girl_ ids and sits between types 4 and 2. For any other id, six
        // rows shrink to five.
        if (this.serviceId.startsWith("girl_")) {
            typeList.add(new UserOrGirlDetailTypeBean(5));
        }
        typeList.add(new UserOrGirlDetailTypeBean(2));
        typeList.add(new UserOrGirlDetailTypeBean(6));
    }

    public void initActionSheetBeanList() {
        actionSheetBeanList.clear();
        actionSheetBeanList.add(new ActionSheetBean(0, "举报"));
        actionSheetBeanList.add(new ActionSheetBean(1, "拉黑"));
    }

    public List<UserOrGirlDetailTypeBean> getTypeList() {
        return typeList;
    }

    public List<ActionSheetBean> getActionSheetBeanList() {
        return actionSheetBeanList;
    }

    /**
     * Replaces entry 1 with the same id and a toggled title. Before initActionSheetBeanList has
     * run, the size check leaves the list unchanged.
     */
    public void changeActionSheetBlackTitle(boolean isBlack) {
        if (actionSheetBeanList.size() > 1) {
            actionSheetBeanList.set(1, new ActionSheetBean(1, isBlack ? "取消拉黑" : "拉黑"));
        }
    }

    /**
     * 男用户资料
     */
    public void fetchUserDetailInfo() {
        // An OpensnsException while building the request is only printed, and the view is never
        // told.
        try {
            requestDateNew(NetService.getInstance().getSingleUserInfo(targetId, "1", true), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    // The cast assumes that getSingleUserInfo's request delivers a SingleUserInfo.
                    iView.refreshUserDetailInfo((SingleUserInfo) result);
                }

                // A failed response leaves the view as it was.
                @Override
                public void onFaild(Object result) {
                }

                @Override
                public void onNetWorkError(String error) {
                    // Network errors reach the view with 0 as the second argument.
                    iView.showNetError(error, 0);
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 女用户(红娘)资料
     */
    public void fetchGirlDetailInfo() {
        try {
            requestDateNew(NetService.getInstance().getSingleGirlInfo(targetId, "1", true), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    iView.refreshGirlDetailInfo((SingleGirlInfo) result);
                }

                @Override
                public void onFaild(Object result) {
                }

                @Override
                public void onNetWorkError(String error) {
                    iView.showNetError(error, 0);
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    public void fetchUserPairInfo() {
        fetchCardInfo("0");
    }

    public void fetchGirlPairInfo() {
        fetchCardInfo("1");
    }

    /**
     * 名片：地区、年龄
     */
    private void fetchCardInfo(String isGirl) {
        // "1" only when the current user type is MARK_USER, otherwise "0".
        String isMark = UserStorage.getInstance().getUserType() == UserType.MARK_USER ? "1" : "0";
        try {
            // The viewer's own uid is turned into a string, and targetId names the person being
            // viewed.
            requestDateNoLog(NetService.getInstance().getUserCardInfo(isMark, isGirl, "" + UserStorage.getInstance().getUid(), targetId), new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    UserCardBean bean = (UserCardBean) result;
                    // Responses without data are dropped, so the card keeps whatever it showed
                    // before.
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
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 基本资料、择偶条件、群组；sex 0 男用户，1 女用户
     */
    public void fetchUserData(int sex) {
        try {
            // One callback serves both sex branches, because both results are read as
            // DetailPersonInfo.
            BaseCallBack callBack = new BaseCallBack() {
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
            };
            // Only 0 picks the user request, and any other value asks for girl data.
            if (sex == 0) {
                requestDateNoLog(NetService.getInstance().getUserPairInfo(targetId), callBack);
            } else {
                requestDateNoLog(NetService.getInstance().getGirlPairInfo(targetId), callBack);
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds label and value rows, skipping each field that has no value. Example: age 0, height
     * 170, job "", marital "未婚" gives two rows, "身高 170cm" and "婚姻 未婚". A missing info, data or
     * baseInfo gives an empty list.
     */
    private List<DetailPersonBean> makePersonList(DetailPersonInfo info) {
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

    /**
     * 红娘查看男用户：自己是否拉黑了他
     */
    public void girlIsBlack() {
        try {
            requestDateNoLog(NetService.getInstance().girlIsBlack(targetId), blackCallBack);
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 男用户查看红娘：自己是否拉黑了她
     */
    public void userIsBlack() {
        try {
            requestDateNoLog(NetService.getInstance().userIsBlack(targetId), blackCallBack);
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by girlIsBlack and userIsBlack. Results without data are dropped, so makeIsBlack only
     * sees a filled bean.
     */
    private final BaseCallBack blackCallBack = new BaseCallBack() {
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
    };

    /**
     * 男用户的动态数
     */
    public void getDataListMoments() {
        try {
            // The count shown is the size of the list this request returns, not a separate total
            // field.
            requestDateNoLog(NetService.getInstance().getUserListMoments(targetId, 1), momentCallBack);
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 女用户的动态数
     */
    public void getGirlListMoments() {
        try {
            requestDateNoLog(NetService.getInstance().getGirlListMoments(targetId, 1), momentCallBack);
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the user and girl moment requests, and it always reports a number, even 0 when
     * data, moments or the list is missing.
     */
    private final BaseCallBack momentCallBack = new BaseCallBack() {
        @Override
        public void onSuccess(Object result) {
            DynamicBean bean = (DynamicBean) result;
            int count = 0;
            if (bean.getData() != null && bean.getData().getMoments() != null && bean.getData().getMoments().getList() != null) {
                count = bean.getData().getMoments().getList().size();
            }
            iView.refreshMomentCount(count);
        }

        @Override
        public void onFaild(Object result) {
        }

        @Override
        public void onNetWorkError(String error) {
        }
    };

    public void addBlackUser() {
        try {
            // Unlike the fetches, the block changes pass "DIALOG_LOADING". The user and girl
            // variants share one success callback each way.
            requestDateNew(NetService.getInstance().addBlackUser(targetId), "DIALOG_LOADING", addBlackCallBack);
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    public void removeBlackUser() {
        try {
            requestDateNew(NetService.getInstance().removeBlackUser(targetId), "DIALOG_LOADING", removeBlackCallBack);
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    public void addBlackGirl() {
        try {
            requestDateNew(NetService.getInstance().addBlackGirl(targetId), "DIALOG_LOADING", addBlackCallBack);
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    public void removeBlackGirl() {
        try {
            requestDateNew(NetService.getInstance().removeBlackGirl(targetId), "DIALOG_LOADING", removeBlackCallBack);
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports success only. Failures and network errors leave the view's block state unchanged.
     */
    private final BaseCallBack addBlackCallBack = new BaseCallBack() {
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
    };

    private final BaseCallBack removeBlackCallBack = new BaseCallBack() {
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
    };

    @Override
    public void onDestroy() {
        // Cancels requests still in flight on teardown, before their callbacks can reach the view.
        cancelRequest();
    }
}
