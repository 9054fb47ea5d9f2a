/*
 * Serves the group owner's member-management page: it loads members page by page, removes selected
 * members and can blacklist them at the same time. It also holds the two-entry action sheet list
 * that the page shows for a member. List loads report failures through the view's showNetError.
 * Removal reports failures by toast and reports success as onDelSuccess with the same isBlack flag
 * it was given. Every callback that touches the view checks iView for null first.
 */
package com.garsatix.chatim.group.presenter;

import android.text.TextUtils;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.chatim.group.iview.IGroupManagerView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.uikit.actionsheet.bean.ActionSheetBean;
import com.melrivel.common.entity.group.GroupMemberListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 群主管理成员: 成员分页列表, 移出(可同时拉黑)成员
 */
public class GroupManagerPresenter extends BasePresenter<IGroupManagerView> {

    /**
     * Shared with the caller through getActionSheetBeanList as the same live list, not a copy.
     */
    private List<ActionSheetBean> actionSheetBeanList = new ArrayList<>();

    /**
     * 成员"更多"菜单: 0 移出群聊, 1 移出并拉黑
     */
    public void initActionSheetBeanList() {
        // Cleared first, so calling this again leaves exactly two entries instead of appending
        // duplicates.
        actionSheetBeanList.clear();
        actionSheetBeanList.add(new ActionSheetBean(0, "移出群聊"));
        actionSheetBeanList.add(new ActionSheetBean(1, "移出群聊并拉黑"));
    }

    public List<ActionSheetBean> getActionSheetBeanList() {
        return actionSheetBeanList;
    }

    public void fetchMemberList(int page, String groupId) {
        try {
            // List loads pass an empty tag, unlike the "DIALOG_LOADING" tag used for removals.
            requestDateNew(NetService.getInstance().groupMembers(page, groupId), "", new BaseCallBack<GroupMemberListBean>() {
                @Override
                public void onSuccess(GroupMemberListBean bean) {
                    if (iView == null) {
                        return;
                    }
                    if (bean.getData() == null || bean.getData().getList() == null) {
                        // A response without data or list ends paging: the view gets an empty
                        // list, isLastPage true and a total of 0.
                        iView.onRefreshList(new ArrayList<>(), true, 0);
                    } else {
                        iView.onRefreshList(bean.getData().getList(), bean.getData().getLastPage(), bean.getData().getTotal());
                    }
                }

                @Override
                public void onFaild(GroupMemberListBean bean) {
                    if (iView != null) {
                        // A null failure bean gives an empty message; type 0 is passed in every
                        // showNetError call in this presenter.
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
            // On OpensnsException nothing reaches the view, so a loading state shown by the page
            // is not cleared here.
            e.printStackTrace();
        }
    }

    /**
     * @param memberIds 成员id
     * @param isBlack   同时拉黑
     */
    public void delMembers(String groupId, List<String> memberIds, final boolean isBlack) {
        try {
            // Member ids are comma-joined: ["12","34"] is sent as "12,34", and an empty list is
            // sent as "".
            requestDateNew(NetService.getInstance().delMembers(groupId, TextUtils.join(",", memberIds), isBlack), "DIALOG_LOADING", new BaseCallBack<BaseBean>() {
                @Override
                public void onSuccess(BaseBean bean) {
                    if (iView != null) {
                        // Echoes the requested isBlack back to the view rather than reading it
                        // from the response.
                        iView.onDelSuccess(isBlack);
                    }
                }

                @Override
                public void onFaild(BaseBean bean) {
                    // Uses the server's message when present, otherwise the default text.
                    ToastUtil.showToast(bean == null || TextUtils.isEmpty(bean.getMsg()) ? "删除失败" : bean.getMsg());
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
        // Requests are cancelled through the base class when the page is destroyed.
        cancelRequest();
    }
}
