/*
 * Sends group requests through NetService via requestDateNew and hands each parsed result to the
 * attached IGroupDetailView. fetchDetail pushes the full detail to the view first. When the detail
 * has a master name, it also syncs GroupAsynDataUtil's cache and GroupManager with the name,
 * master and member count, and hides the group if the user is not in it. updateGroupName changes
 * the view and GroupManager only after the server call succeeds, and fetchMatsterInPair forwards
 * the pairing result. Only fetchDetail reports failures to the view, and onDestroy calls
 * cancelRequest.
 */
package com.garsatix.chatim.group.presenter;

import com.android.baselibrary.util.StringUtils;
import com.garsatix.chatim.group.iview.IGroupDetailView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.im.datamanager.group.GroupAsynDataUtil;
import com.garsatix.manager.im.datamanager.group.GroupManager;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.group.GroupDetailBean;
import com.melrivel.common.entity.match.MaterInPairBean;

public class GroupDetailPresenter extends BasePresenter<IGroupDetailView> {

    // 获取群组详情
    public void fetchDetail(final String groupsId) {
        // An OpensnsException is only printed, so the view gets no callback at all, not even
        // showNetError.
        try {
            requestDateNew(NetService.getInstance().groupDetail(groupsId), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object response) {
                    // The cast assumes this request always yields a GroupDetailBean; any other
                    // type would throw ClassCastException here.
                    GroupDetailBean groupListBeen = (GroupDetailBean) response;
                    // The view is refreshed before the master-name check, so it updates even when
                    // the cache sync below is skipped.
                    iView.onRefreshDetailData(groupListBeen);
                    // An empty master name skips the cache update, the GroupManager refresh and
                    // the hiding step together.
                    if (StringUtils.isNotEmpty(groupListBeen.getData().getGroup().getMasterName())) {
                        GroupAsynDataUtil.getInstance().updateCache(groupsId,groupListBeen.getData().getGroup().getMasterName(),groupListBeen.getData().getGroupcount());
                        // The count goes to GroupManager as a String built by concatenation (12
                        // becomes "12"), while updateCache receives it unconverted.
                        GroupManager.getInstance().
                                refreshGroupNameAndMasterNameAndCount(groupsId
                                        ,groupListBeen.getData().getGroup().getGroupName()
                                        ,groupListBeen.getData().getGroup().getMasterName()
                                        ,groupListBeen.getData().getGroupcount()+"");
                        // isIsin false hides the group locally, but only for details that passed
                        // the master-name check above.
                        if (!groupListBeen.getData().isIsin()) {
                            GroupManager.getInstance().hiddenGroupByID(groupsId);
                        }
                    }
                }

                @Override
                public void onFaild(Object response) {
                    // Both failure paths show the same error, with an empty message and code 0.
                    iView.showNetError("", 0);
                }

                @Override
                public void onNetWorkError(String message) {
                    iView.showNetError("", 0);
                }

            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    public void updateGroupName(final String groupId, final String groupName) {
        try {
            requestDateNew(NetService.getInstance().updateGroupName(groupId, groupName), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object response) {
                    // The view and GroupManager get the name this method sent, not a value read
                    // from the response.
                    iView.onRefreshGroupName(groupName);
                    GroupManager.getInstance().refreshGroupName(groupId, groupName);
                }

                // A rejected rename is silent, so the view keeps showing the old name.
                @Override
                public void onFaild(Object response) {

                }

                @Override
                public void onNetWorkError(String message) {

                }

            });

        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    //是否成功配对
    public void fetchMatsterInPair(String masterId) {
        try {
            requestDateNew(NetService.getInstance().materInPair(masterId), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object response) {
                    MaterInPairBean materInPairBean = (MaterInPairBean) response;
                    iView.onRefreshMaster(materInPairBean);
                }

                // Pairing failures are ignored, so onRefreshMaster is simply never called.
                @Override
                public void onFaild(Object response) {

                }

                @Override
                public void onNetWorkError(String message) {

                }

            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        cancelRequest();
    }
}
