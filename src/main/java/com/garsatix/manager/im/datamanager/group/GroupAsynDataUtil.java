/*
 * Singleton presenter that writes group data into GroupManager's local records. updateCache writes
 * the master name and member count it is given. updateTagDataInto requests the group detail from
 * the server, writes the group name, master name and count, and hides the group if the user is no
 * longer in it.
 */
package com.garsatix.manager.im.datamanager.group;

import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.group.GroupDetailBean;

/**
 * 群信息(群主名称、人数等)的异步同步: 收到群通知或打开群详情后写入本地群组数据
 */
public class GroupAsynDataUtil extends BasePresenter {

    private static GroupAsynDataUtil instance;

    public static GroupAsynDataUtil getInstance() {
        synchronized (GroupAsynDataUtil.class) {
            if (instance == null) {
                instance = new GroupAsynDataUtil();
            }
        }
        return instance;
    }

    /**
     * 写入群主名称和群人数
     */
    public void updateCache(String groupId, String masterName, int memberCount) {
        // The count is stored as text, e.g. 12 becomes "12".
        GroupManager.getInstance().refreshGroupMasterNameAndCount(groupId, masterName, String.valueOf(memberCount));
    }

    /**
     * 群信息有变化: 从服务器拉取群详情并写入本地
     */
    public void updateTagDataInto(final String groupId) {
        // A null or empty id skips the request entirely.
        if (groupId == null || groupId.length() == 0) {
            return;
        }
        try {
            requestDateNoLog(NetService.getInstance().groupDetail(groupId), new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    GroupDetailBean detailBean = (GroupDetailBean) object;
                    // A response without data or group leaves the local data untouched.
                    if (detailBean.getData() == null || detailBean.getData().getGroup() == null) {
                        return;
                    }
                    GroupManager.getInstance().refreshGroupNameAndMasterNameAndCount(groupId,
                            detailBean.getData().getGroup().getGroupName(),
                            detailBean.getData().getGroup().getMasterName(),
                            String.valueOf(detailBean.getData().getGroupcount()));
                    // 已不在群中
                    if (!detailBean.getData().isIsin()) {
                        GroupManager.getInstance().hiddenGroupByID(groupId);
                    }
                }

                // Failures and network errors are ignored, so the local data keeps its previous
                // values.
                @Override
                public void onFaild(Object object) {
                }

                @Override
                public void onNetWorkError(String msg) {
                }
            });
        } catch (OpensnsException e) {
            // An OpensnsException while building the request is printed and nothing is updated.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
    }
}
