/*
 * Drives the video pages for ICoverView. fetchListData loads the current page from the user or 红娘
 * endpoint, chosen by the user type in UserStorage; fetchUserInfo refreshes one host's state;
 * focus follows or unfollows; addUserEvent reports a viewing event and ignores the outcome. page
 * and isLastPage are shared state: fetchListData always asks for the current page, so moving on
 * needs addPage first. onDestroy cancels requests through cancelRequest.
 */
package com.lanvelor.module.user.corver.presenter;

import com.lanvelor.module.user.corver.iview.ICoverView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.vod.VodBean;
import com.melrivel.common.entity.vod.VodUserInfoBean;

import io.reactivex.Flowable;

/**
 * 红娘视频滑动页: 分页取视频、取主持人状态、关注、上报观看事件
 * 事件: 0 播放, 10 私聊, 20 关注, 30 进房间, 40 播完, 50 看资料
 */
public class GirlCoverPresenter extends BasePresenter<ICoverView> {

    /**
     * Pages start at 1, and page 1 is the only page whose empty result is reported to the view.
     */
    private int page = 1;
    private boolean isLastPage = false;

    public int getPage() {
        return page;
    }

    public void addPage() {
        page++;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void fetchListData() {
        // The page is captured before the request, so every callback reports the page that was
        // asked for even if addPage runs before the reply.
        final int requestPage = page;
        try {
            Flowable flowable = UserStorage.getInstance().getUserType() == UserType.NOMAL_USER
                    ? NetService.getInstance().userVodList(requestPage) : NetService.getInstance().girlVodList(requestPage);
            requestDateNoLog(flowable, new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    VodBean bean = (VodBean) result;
                    // A missing data block or list counts as empty. For example, an empty page 1
                    // gives noCurrentCallBack with 暂无视频, while an empty page 3 only sets
                    // isLastPage and tells the view nothing.
                    if (bean.getData() == null || bean.getData().getList() == null || bean.getData().getList().size() == 0) {
                        isLastPage = true;
                        if (requestPage == 1) {
                            iView.noCurrentCallBack(bean, "暂无视频", requestPage);
                        }
                        return;
                    }
                    iView.callBack(bean, requestPage);
                }

                @Override
                public void onFaild(Object result) {
                    VodBean bean = (VodBean) result;
                    // Failure uses the server message when there is one, falls back to 暂无视频, and
                    // is reported for any page.
                    String msg = bean != null && bean.getMsg() != null ? bean.getMsg() : "暂无视频";
                    iView.noCurrentCallBack(bean, msg, requestPage);
                }

                @Override
                public void onNetWorkError(String error) {
                    iView.showNetError(error, requestPage);
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 主持人最新的关注状态和房间
     */
    public void fetchUserInfo(String type, int typeId, final int position) {
        try {
            // Only success reaches the view; failures and network errors are dropped, so the page
            // keeps its old host state.
            requestDateNoLog(NetService.getInstance().fetchVodUser(type, typeId), new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    iView.onRefreshUserInfo((VodUserInfoBean) result, position);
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

    public void addUserEvent(String vodId, int event) {
        try {
            // Every outcome of the event report is ignored.
            requestDateNoCancel(NetService.getInstance().userVodEvent(vodId, event), new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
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
     * addGirlFocus and addUserFocus do the same thing, and so do the two del methods. focus picks
     * the endpoint from the signed-in user's type, not from which method was called.
     */
    public void addGirlFocus(VodBean.VodInfo vodInfo, int position) {
        focus(vodInfo, position, true);
    }

    public void delGirlFocus(VodBean.VodInfo vodInfo, int position) {
        focus(vodInfo, position, false);
    }

    public void addUserFocus(VodBean.VodInfo vodInfo, int position) {
        focus(vodInfo, position, true);
    }

    public void delUserFocus(VodBean.VodInfo vodInfo, int position) {
        focus(vodInfo, position, false);
    }

    /**
     * 男用户关注红娘(user focus), 红娘关注用户(girl focus)
     */
    private void focus(final VodBean.VodInfo vodInfo, final int position, final boolean add) {
        // vodInfo has to carry a dto, because its typeId is the follow target.
        String targetId = String.valueOf(vodInfo.getDto().getTypeId());
        boolean isUser = UserStorage.getInstance().getUserType() == UserType.NOMAL_USER;
        try {
            Flowable flowable;
            if (isUser) {
                flowable = add ? NetService.getInstance().userfocusAdd(targetId) : NetService.getInstance().userfocusDel(targetId);
            } else {
                flowable = add ? NetService.getInstance().girlfocusAdd(targetId) : NetService.getInstance().girlfocusDel(targetId);
            }
            // The view hears only about success, with the original vodInfo and position so it can
            // update that page; failures leave the page unchanged.
            requestDateNew(flowable, "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    if (add) {
                        iView.onAddFocusSuccess(vodInfo, position);
                    } else {
                        iView.onRemoveFocusSuccess(vodInfo, position);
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

    @Override
    public void onDestroy() {
        this.cancelRequest();
    }
}
