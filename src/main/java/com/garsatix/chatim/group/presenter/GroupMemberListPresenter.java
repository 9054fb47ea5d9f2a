/*
 * Loads either the group's member list or its blacklist into the same view callback, and removes
 * one entry from the blacklist. Both list fetches call onRefreshList with the same meaning. The
 * caller must therefore remember which list it asked for, and a late response from one fetch can
 * overwrite the other's data. List failures go to showNetError with the server message, or "" when
 * the bean is null. Network errors pass a fixed message. The blacklist removal reports failures by
 * toast and, on success, returns the groupId and joinId it was given, so the view can drop that
 * row without reloading.
 */
package com.garsatix.chatim.group.presenter;

import android.text.TextUtils;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.chatim.group.iview.IGroupMemberListView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.group.GroupMemberBlackListBean;
import com.melrivel.common.entity.group.GroupMemberListBean;

import java.util.ArrayList;

/**
 * 群成员分页列表, 群黑名单及移出黑名单
 */
public class GroupMemberListPresenter extends BasePresenter<IGroupMemberListView> {

    /**
     * One page per call; page is passed as given, with no bounds check here.
     */
    public void fetchMemberList(int page, String groupId) {
        try {
            requestDateNew(NetService.getInstance().groupMembers(page, groupId), "", new BaseCallBack<GroupMemberListBean>() {
                @Override
                public void onSuccess(GroupMemberListBean bean) {
                    if (iView == null) {
                        return;
                    }
                    // Missing data or list is treated as a final, empty page: an empty list, true
                    // and 0, which stops further paging.
                    if (bean.getData() == null || bean.getData().getList() == null) {
                        iView.onRefreshList(new ArrayList<>(), true, 0);
                    } else {
                        // The view's third argument is the server total, not the size of this
                        // page.
                        iView.onRefreshList(bean.getData().getList(), bean.getData().getLastPage(), bean.getData().getTotal());
                    }
                }

                @Override
                public void onFaild(GroupMemberListBean bean) {
                    if (iView != null) {
                        iView.showNetError(bean == null ? "" : bean.getMsg(), 0);
                    }
                }

                @Override
                public void onNetWorkError(String msg) {
                    if (iView != null) {
                        iView.showNetError("网络连接失败", 0);
                    }
                }
            });
        } catch (OpensnsException e) {
            // A thrown OpensnsException is only printed, and no view callback follows.
            e.printStackTrace();
        }
    }

    /**
     * Takes no page number, yet forwards the server's lastPage and total the same way the member
     * list does.
     */
    public void fetchMemberBlackList(String groupId) {
        try {
            requestDateNew(NetService.getInstance().groupMembersBlackList(groupId), "", new BaseCallBack<GroupMemberBlackListBean>() {
                @Override
                public void onSuccess(GroupMemberBlackListBean bean) {
                    if (iView == null) {
                        return;
                    }
                    if (bean.getData() == null || bean.getData().getList() == null) {
                        // Same empty fallback as the member list, so an empty blacklist shows as
                        // an empty last page.
                        iView.onRefreshList(new ArrayList<>(), true, 0);
                    } else {
                        iView.onRefreshList(bean.getData().getList(), bean.getData().getLastPage(), bean.getData().getTotal());
                    }
                }

                @Override
                public void onFaild(GroupMemberBlackListBean bean) {
                    if (iView != null) {
                        iView.showNetError(bean == null ? "" : bean.getMsg(), 0);
                    }
                }

                @Override
                public void onNetWorkError(String msg) {
                    if (iView != null) {
                        iView.showNetError("网络连接失败", 0);
                    }
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * joinType is forwarded only to the request; the success callback reports only groupId and
     * joinId.
     */
    public void delMemberBlack(final String groupId, final String joinId, String joinType) {
        try {
            // Uses the "DIALOG_LOADING" tag, unlike the empty tag on the list loads.
            requestDateNew(NetService.getInstance().delMembersBlack(groupId, joinId, joinType), "DIALOG_LOADING", new BaseCallBack<BaseBean>() {
                @Override
                public void onSuccess(BaseBean bean) {
                    if (iView != null) {
                        iView.onRemoveBlackSuccess(groupId, joinId);
                    }
                }

                @Override
                public void onFaild(BaseBean bean) {
                    // Falls back to the default failure text when the bean is null or its message
                    // is empty.
                    ToastUtil.showToast(bean == null || TextUtils.isEmpty(bean.getMsg()) ? "移出失败" : bean.getMsg());
                }

                @Override
                public void onNetWorkError(String msg) {
                    ToastUtil.showToast("网络连接失败");
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels this presenter's requests through the base class.
        cancelRequest();
    }
}
