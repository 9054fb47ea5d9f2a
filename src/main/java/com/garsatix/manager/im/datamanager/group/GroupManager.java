/*
 * Keeps a per-user local table of the groups the current user is in, an in-memory list of their
 * ids, and RongIM's group info cache in step with each other. fetchGroupList fills the table and
 * the list either from the server or, once a preference flag is set, from the table alone; it then
 * records a DataLoadType and posts an IMGroupLoadEvent. Join, leave and detail requests go to the
 * server first, then update the table, the id list and the RongIM cache, and post IMGroupAddEvent
 * or IMGroupDelEvent. Many reads and writes run on a lazily started HandlerThread, and results
 * come back to the main looper through mHandler. Rows carry the current RongYun user id as MRId,
 * and lookups filter on it.
 */
package com.garsatix.manager.im.datamanager.group;

import android.database.SQLException;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BaseDBManager;
import com.garsatix.manager.db.bean.GroupModel;
import com.garsatix.manager.db.core.DBOprationManager;
import com.garsatix.manager.db.gen.GroupModelDao;
import com.garsatix.manager.im.datamanager.group.bean.GroupParamBean;
import com.garsatix.manager.im.datamanager.group.event.IMGroupAddEvent;
import com.garsatix.manager.im.datamanager.group.event.IMGroupDelEvent;
import com.garsatix.manager.im.datamanager.group.event.IMGroupLoadEvent;
import com.garsatix.manager.im.datamanager.group.type.DataLoadType;
import com.garsatix.manager.im.datamanager.group.type.GroupStateType;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.common.entity.group.GroupDetailBean;
import com.melrivel.common.entity.group.GroupInfo;
import com.melrivel.common.entity.group.GroupListBean;
import com.melrivel.common.util.AppSPUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Singleton over BaseDBManager typed to GroupModelDao; initData and releaseData start and stop the
 * worker thread, and onDestroy does nothing.
 */
public class GroupManager extends BaseDBManager<GroupModelDao> {
    //内容同步
    public static final String LOADING_MAS = "信息同步中...";
    //内容同步错误
    public static final String ERROR_MAS = "信息同步失败，点击重试";

    //单例
    public static GroupManager instance;
    //数组
    private List<String> mGroupIds = Collections.synchronizedList(new ArrayList<String>());
    //Handler
    private Handler mHandler = new Handler(Looper.getMainLooper());
    //线程
    private Handler mWorkHandler;
    /**
     * mWorkThread and mWorkHandler are created together and cleared together; getWorkHandler and
     * initData both rebuild them when they are missing.
     */
    private HandlerThread mWorkThread;

    /**
     * Starts as LOADING and is only changed by fetchGroupList and pullGroupCache, through
     * setDataLoadType.
     */
    private DataLoadType mDataLoadType = DataLoadType.LOADING;

    /**
     * 单例
     * @return
     */
    public static GroupManager getInstance() {
        // The null check and the creation both run under the class lock, so two first calls at
        // once still yield one instance.
        synchronized (GroupManager.class) {
            if (instance == null) {
                instance = new GroupManager();
            }
        }
        return instance;
    }

    /**
     * get线程
     * @return
     */
    private Handler getWorkHandler() {
        // Builds the worker thread on first use, so posting works even when initData was never
        // called or releaseData has since cleared the handler.
        if (mWorkHandler == null) {
            mWorkThread = new HandlerThread("GroupManager");
            mWorkThread.start();
            mWorkHandler = new Handler(mWorkThread.getLooper());
        }
        return mWorkHandler;
    }

    /**
     * Reports the state of the most recent fetchGroupList: LOADING while it runs, then SUCCESS,
     * EMPTY or ERROR.
     */
    public DataLoadType getDataLoadType() {
        return mDataLoadType;
    }

    /**
     * 设置群组加载状态
     * @param mDataLoadType
     */
    private void setDataLoadType(DataLoadType mDataLoadType) {
        this.mDataLoadType = mDataLoadType;
    }

    /**
     * 初始化线程
     */
    @Override
    public void initData() {
        // If the thread and handler already exist this does nothing, so repeated initData calls
        // never start a second thread.
        if (mWorkThread == null || mWorkHandler == null) {
            mWorkThread = new HandlerThread("GroupManager");
            mWorkThread.start();
            mWorkHandler = new Handler(mWorkThread.getLooper());
        }
    }

    /**
     * 群组数据库
     * @return
     */
    @Override
    public GroupModelDao getDbDao() {
        // The DAO is looked up from the session on every call rather than kept in a field; callers
        // test it for null before use.
        return DBOprationManager.getInstance().getSession().getGroupModelDao();
    }

    /**
     * 释放线程和群组数据
     */
    @Override
    public void releaseData() {
        // quit() stops the looper, so runnables still queued on the worker thread are dropped;
        // nulling both fields lets the next getWorkHandler or initData start a new thread.
        if (mWorkThread != null) {
            mWorkThread.quit();
            mWorkThread = null;
            mWorkHandler = null;
        }
        // With the list cleared, isJoinAnyGroup reports false until a later load or lookup adds
        // ids again.
        mGroupIds.clear();
    }

    /**
     * 加入群组
     * @param groupParamBean
     * @return
     */
    public boolean addGroup(final GroupParamBean groupParamBean, final GroupAddCallBack groupAddCallBack) {
        // Returns false only when there is no callback; otherwise it returns true at once and the
        // outcome arrives later through the callback.
        if (groupAddCallBack == null) { return false; }
        try {
            // The join goes to the server first; the local row and cache are touched only in
            // onSuccess.
            requestDateNew(NetService.getInstance().addMatchGroup(groupParamBean.getGroupId()), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // addSynGroupByInfo inserts the row and refreshes the RongIM cache, or, when
                    // the group is already known, queues refreshGroupAllData; the success callback
                    // follows either way.
                    addSynGroupByInfo(groupParamBean);
                    if (null != groupAddCallBack) { groupAddCallBack.onAddGroupSuccess(); }
                }

                @Override
                public void onFaild(Object error_data) {
                    // Codes 400 and 10000 are passed to the callback without a toast; any other
                    // code shows the server message when there is one and is then passed on.
                    // Example: code 500 with a message gives a toast, then onError(500).
                    BaseBean baseBean = (BaseBean) error_data;
                    if (baseBean.getCode() == 400) {
                        if (null != groupAddCallBack) { groupAddCallBack.onError(400); }
                    } else if (baseBean.getCode() == 10000) {
                        if (null != groupAddCallBack) { groupAddCallBack.onError(baseBean.getCode()); }
                    } else {
                        if (null != baseBean.getMsg()) {
                            ToastUtil.showToast(baseBean.getMsg());
                        }
                        if (null != groupAddCallBack) { groupAddCallBack.onError(baseBean.getCode()); }
                    }
                }
                @Override
                public void onNetWorkError(String message) {
                    // Network failure reports -400, a value the server path never sends, so
                    // callers can tell it from a server 400.
                    if (null != groupAddCallBack) { groupAddCallBack.onError(-400); }
                }
            });
        } catch (OpensnsException e) {
            // Reached when building or sending the request throws; it is reported the same way as
            // a network failure.
            e.printStackTrace();
            if (null != groupAddCallBack) { groupAddCallBack.onError(-400); }
        }
        return  true;
    }

    /**
     * 移除群组请求
     * @param groupId
     * @param delCallBack
     */
    public void delGroup(final String groupId, final GroupDelCallBack delCallBack) {
        // Without a callback no request is made.
        if (delCallBack == null) { return; }
        try {
            requestDateNew(NetService.getInstance().delGroup(groupId), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // The local row and id are removed and IMGroupDelEvent is posted before the
                    // success callback runs.
                    deletGroupByID(groupId);
                    delCallBack.onDelGroupSuccess();
                }

                @Override
                public void onFaild(Object error_data) {
                    // The server message is passed on when present; otherwise a fixed fallback
                    // text is used.
                    BaseBean baseBean = (BaseBean) error_data;
                    if (null != delCallBack) {
                        if (null != baseBean.getMsg()) {
                            delCallBack.onError(baseBean.getMsg());
                        } else {
                            delCallBack.onError("解除失败");
                        }
                    }
                }
                @Override
                public void onNetWorkError(String message) {
                    if (null != delCallBack) {
                        delCallBack.onError(message);
                    }
                    // The raw network message goes to the callback and a long toast is shown as
                    // well.
                    ToastUtil.showLongToast("网络连接失败");
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
            // delCallBack is non-null here because of the check at the top.
            delCallBack.onError("解除失败");
        }
    }

    /**
     * 请求网络
     */
    public void fetchGroupList() {
        // Clearing the list and setting LOADING first means isJoinAnyGroup and getDataLoadType
        // show an in-progress state until one of the paths below finishes.
        mGroupIds.clear();
        setDataLoadType(DataLoadType.LOADING);

        groupMakeLog("开始同步群组信息");

        // 本地加载
        if (String.valueOf(AppSPUtils.get("IM_DATA_STATE_3", "0")).equals("1")) {
            pullGroupCache();
            return;
        }

        try {
            requestDateNew(NetService.getInstance().checkGroupList(), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object data) {
                    GroupListBean groupListBean = (GroupListBean) data;
                    // Example: three groups from the server give three rows, three ids, SUCCESS
                    // and the flag "1"; zero groups give EMPTY and leave the flag as it was, so
                    // the next call asks the server again.
                    if (groupListBean.getData().getGroup().size() > 0) {
                        groupMakeLog("网络同步成功");
                        addGroups(groupListBean.getData().getGroup());
                        setDataLoadType(DataLoadType.SUCCESS);
                        EventBusUtil.postEventByEventBus(new IMGroupLoadEvent(), "IMGroupLoadEvent");
                        AppSPUtils.put("IM_DATA_STATE_3", "1");
                    } else {
                        groupMakeLog("网络同步成功,暂无群组");
                        // addGroups writes no rows for an empty list, but still removes the
                        // current user's old ones.
                        addGroups(groupListBean.getData().getGroup());

                        setDataLoadType(DataLoadType.EMPTY);
                        EventBusUtil.postEventByEventBus(new IMGroupLoadEvent(), "IMGroupLoadEvent");
                    }
                }

                @Override
                public void onFaild(Object error_data) {
                    // On failure the table is left alone, but the id list stays empty from the
                    // clear above, so isJoinAnyGroup is false even if old rows exist.
                    groupMakeLog("网络同步失败");
                    setDataLoadType(DataLoadType.ERROR);
                    EventBusUtil.postEventByEventBus(new IMGroupLoadEvent(), "IMGroupLoadEvent");
                }
                @Override
                public void onNetWorkError(String message) {
                    groupMakeLog("网络同步失败");
                    setDataLoadType(DataLoadType.ERROR);
                    EventBusUtil.postEventByEventBus(new IMGroupLoadEvent(), "IMGroupLoadEvent");
                }
            });
        } catch (OpensnsException e) {
            // As with the callback failures, the state changes and a load event is posted.
            setDataLoadType(DataLoadType.ERROR);
            EventBusUtil.postEventByEventBus(new IMGroupLoadEvent(), "IMGroupLoadEvent");
            e.printStackTrace();
        }
    }

    //保存群组列表到数据库并刷新群组信息缓存
    private void addGroups(List<GroupInfo> groups) {
        // A null list returns before the delete, so old rows survive; an empty list still reaches
        // the delete below.
        if (groups == null) { return; }
        List<GroupModel> groupModels = new ArrayList<>();
        for (GroupInfo groupInfo : groups) {
            final long id = groupInfo.getId();
            // The creator id is turned into its decimal string and stored as the row's role.
            final String creatId = groupInfo.getCreateId() + "";
            final String groupName = groupInfo.getGroupName();
            final String groupImg = groupInfo.getGroupImg();
            final String masterName = groupInfo.getMasterName();
            final String memberCount = String.valueOf(groupInfo.getCountMember());
            // Ids are appended to the list cleared at the start of fetchGroupList.
            mGroupIds.add(id + "");
            GroupModel groupModel;
            // Tagging each row with the current RongYun user id is what lets later queries keep
            // one account's groups apart from another's on the same device.
            groupModel = new GroupModel(id, UserStorage.getInstance().getRongYunUserId(), groupName, groupImg);
            // The role column holds the creator id; fetchGroupStateType compares it with the
            // current uid, and hiddenGroupByID overwrites it with "-1".
            groupModel.setRole(creatId);
            groupModel.setDisplayName(masterName);
            groupModel.setMemberCount(memberCount);
            groupModels.add(groupModel);
            // Groups lacking a name or image still get a row but no RongIM cache entry here;
            // fetchGroupInfo can fill the cache later from the row or the server.
            if (groupName != null
                    && groupImg != null
                    && Uri.parse(groupImg) != null) {
                Group group = new Group(id + "", groupName, Uri.parse(groupImg));
                RongIM.getInstance().refreshGroupInfoCache(group);
            }
        }

        // This write happens on the thread that delivers the network callback, not on the worker
        // thread.
        if (getDbDao() != null) {
            // All rows are written in one transaction. Rows with the same key are replaced,
            // not duplicated. The current user's old rows are removed first.
            getDbDao().queryBuilder().where(GroupModelDao.Properties.MRId.eq(UserStorage.getInstance().getRongYunUserId())).buildDelete().executeDeleteWithoutDetachingEntities();
            getDbDao().insertOrReplaceInTx(groupModels);
        }
    }

    //从本地数据库拉取群组信息
    private void pullGroupCache() {
        // The query runs on the worker thread; the state change and event are posted back to the
        // main looper through mHandler.
        getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
               try {
                    if (getDbDao() != null) {
                        // Only rows tagged with the current RongYun user id are read, and their
                        // ids are appended to the list.
                        for (GroupModel groupModel : getDbDao().queryBuilder().where(GroupModelDao.Properties.MRId.eq(UserStorage.getInstance().getRongYunUserId())).list()) {
                            mGroupIds.add(groupModel.getId() + "");
                        }
                    }

                   // SUCCESS is reported even when the table holds no rows for the current user.
                   mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            groupMakeLog("本地同步成功");
                            setDataLoadType(DataLoadType.SUCCESS);
                            EventBusUtil.postEventByEventBus(new IMGroupLoadEvent(), "IMGroupLoadEvent");
                        }
                    });
                } catch (SQLException e) {
                    // On a database error the ERROR state and event are posted to the main looper,
                    // the id list is emptied and the flag is set to "0", so the next
                    // fetchGroupList asks the server.
                    e.printStackTrace();
                   mHandler.post(new Runnable() {
                       @Override
                       public void run() {
                           groupMakeLog("本地同步失败" + e.getMessage());
                           //进入异常 重新拉取
                           setDataLoadType(DataLoadType.ERROR);
                           EventBusUtil.postEventByEventBus(new IMGroupLoadEvent(), "IMGroupLoadEvent");
                       }
                   });
                    mGroupIds.clear();
                    AppSPUtils.put("IM_DATA_STATE_3", "0"); //重置群组数据
                }
            }
        });
    }

    //加入群组，在数据库中添加一条记录（同步）
    public  synchronized void addSynGroupByInfo(GroupParamBean groupParamBean) {
        // Without a RongYun user id only a log line is written and no event is sent. A group
        // already in the list or table is handed to refreshGroupAllData, which writes only if
        // something changed; otherwise a new row is inserted here on the calling thread. The
        // method lock is shared with the other synchronized methods on this instance.
        if (UserStorage.getInstance().getRongYunUserId() != null) {
            if (!isGroupById(groupParamBean.getGroupId())) {
                if (getDbDao() != null) {
                    GroupModel groupModel;
                    // A null group id becomes the string "0" and so row id 0; "1024" becomes 1024.
                    // A non-numeric id makes parseLong throw NumberFormatException.
                    groupModel = new GroupModel(Long.parseLong("" + ( groupParamBean.getGroupId() != null ? groupParamBean.getGroupId() : 0 ) ), UserStorage.getInstance().getRongYunUserId(), groupParamBean.getGroupName(), groupParamBean.getGroupImg());
                    groupModel.setRole(groupParamBean.getCreatId());
                    groupModel.setDisplayName(groupParamBean.getMasterName());
                    groupModel.setMemberCount(groupParamBean.getMemberCount());

                    // The contains check keeps the id from being listed twice.
                    if (!mGroupIds.contains(groupParamBean.getGroupId())) {
                        mGroupIds.add(groupParamBean.getGroupId());
                    }
                    getDbDao().insertOrReplace(groupModel);

                    // A portrait Uri is passed only when an image string exists; otherwise the
                    // cache entry has no portrait.
                    if (null != groupParamBean.getGroupImg()) {
                        Group group = new Group(groupParamBean.getGroupId(), groupParamBean.getGroupName(), Uri.parse(groupParamBean.getGroupImg()));
                        RongIM.getInstance().refreshGroupInfoCache(group);
                    } else {
                        Group group = new Group(groupParamBean.getGroupId(), groupParamBean.getGroupName(), null);
                        RongIM.getInstance().refreshGroupInfoCache(group);
                    }
                }
                // The add event is posted on the calling thread, and is posted even when the DAO
                // was null and nothing was stored.
                sendAddEvent(groupParamBean);
            } else {
                refreshGroupAllData(groupParamBean);
            }
        } else {
            groupMakeLog("加群时，自己的id为null");
        }
    }

    //从数据库中删除一条记录
    private void deletGroupByID(String groupId) {
        // Requires a non-empty RongYun user id; otherwise it logs and posts no event. The row is
        // fetched first and deleted as an entity, and the delete event is posted whether or not a
        // row was found.
        if (UserStorage.getInstance().getRongYunUserId() != null && UserStorage.getInstance().getRongYunUserId().length() > 0) {
            if (getDbDao() != null && groupId != null) {
                GroupModel groupModel = getGroupByID(groupId);
                if (groupModel != null) {
                    getDbDao().delete(groupModel);
                    mGroupIds.remove(groupId);
                }
            }
            sendSubEvent(groupId);
        } else {
            groupMakeLog("删除群组数据时,自己的id为null");
        }
    }

    /**
     * Hides a group by setting its role to "-1" instead of deleting the row, so isGroupById still
     * finds it and isJoinAnyGroup still counts it. Example: role "1234" becomes "-1", and
     * fetchGroupStateType then parses -1 and returns NOEXIST. Runs on the calling thread.
     */
    public void hiddenGroupByID(String groupId) {
        GroupModel groupModel = getGroupByID(groupId);
        if (groupModel != null  && getDbDao() != null) {
            if (!groupModel.getRole().equals("-1")) {
                groupModel.setRole("-1");
                if (!mGroupIds.contains(groupId)) {
                    mGroupIds.add(groupId + "");
                }
                getDbDao().insertOrReplace(groupModel);
            }
        }
    }

    //判断群组数据中是否有此群组
    public boolean isGroupById(String groupId) {
        // Checks the in-memory list first; on a miss it queries the table for this id and user,
        // and adds a hit to the list so the next check skips the database. Runs on the calling
        // thread.
        if (UserStorage.getInstance().getRongYunUserId() != null && UserStorage.getInstance().getRongYunUserId().length() > 0) {
            // An empty or null group id returns false before any lookup.
            if (TextUtils.isEmpty(groupId)) { return false; }
            if (mGroupIds.contains(groupId + "")) {
                return true;
            } else {
                if (getDbDao() != null) {
                    GroupModel groupModel = getDbDao().queryBuilder()
                            .where(GroupModelDao.Properties.Id.eq(groupId),
                                    GroupModelDao.Properties.MRId.eq(UserStorage.getInstance().getRongYunUserId())).unique();
                    if (groupModel != null) {
                        if (!mGroupIds.contains(groupId + "")) {
                            mGroupIds.add(groupId + "");
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } else {
            groupMakeLog("查找群组数据时,自己的id为null");
        }
        return false;
    }

    //查询所有群组数据
    public void fetchGroupListByPage(final GroupListBack groupListBack) {
        // Hands the callback every row of the current user in one list, with no page size. The
        // worker thread only checks the DAO; the query and the callback both run on the main
        // looper. With no user id the callback is never called.
        if (UserStorage.getInstance().getRongYunUserId() != null && UserStorage.getInstance().getRongYunUserId().length() > 0) {
            getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (getDbDao() != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (groupListBack != null) {
                                    List<GroupModel> groupModels = getDbDao().queryBuilder()
                                            .where(GroupModelDao.Properties.MRId.eq(UserStorage.getInstance().getRongYunUserId())).list();
                                    groupListBack.onGroupList(groupModels);
                                }
                            }
                        });
                    }
                }
            });

        } else {
            groupMakeLog("查找所有群组数据时,自己的id为null");
        }
    }

    //从数据库中为群组设置属性
    private synchronized void refreshGroupAllData(final GroupParamBean groupParamBean) {
        // The lock covers only the post; the runnable runs later on the worker thread. An existing
        // row is rewritten only when isNeedUpdate says a field differs, and a missing row is built
        // from the parameters; in both write cases the add event goes to the main looper. The
        // RongIM cache is refreshed from the row whenever it has a name, even with no update.
        getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                final String groupId = groupParamBean.getGroupId();
                final String creatId = groupParamBean.getCreatId();
                final String groupName = groupParamBean.getGroupName();
                final String groupImg = groupParamBean.getGroupImg();
                final String masterName = groupParamBean.getMasterName();
                final String memberCount = groupParamBean.getMemberCount();
                GroupModel groupModel = getGroupByID(groupParamBean.getGroupId());
                if (groupModel != null) {
                    if (isNeedUpdate(groupModel, creatId, groupName, groupImg, masterName, memberCount)) {
                        if (getDbDao() != null) {
                            groupModel.setRole(creatId);
                            groupModel.setName(groupName);
                            groupModel.setPortraitUri(groupImg);
                            groupModel.setDisplayName(masterName);
                            groupModel.setMemberCount(memberCount);
                            if (!mGroupIds.contains(groupId)) {
                                mGroupIds.add(groupId);
                            }
                            getDbDao().insertOrReplace(groupModel);
                        }

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                sendAddEvent(groupParamBean);
                            }
                        });
                    }
                } else {
                    if (getDbDao() != null) {
                        // Here the group id must be a decimal number string, since parseLong
                        // throws on anything else.
                        groupModel = new GroupModel(Long.parseLong(groupId), UserStorage.getInstance().getRongYunUserId());
                        groupModel.setName(groupName);
                        groupModel.setPortraitUri(groupImg);
                        groupModel.setRole(creatId);
                        groupModel.setDisplayName(masterName);
                        groupModel.setMemberCount(memberCount);
                        if (!mGroupIds.contains(groupId)) {
                            mGroupIds.add(groupId);
                        }
                        getDbDao().insertOrReplace(groupModel);
                    }

                   mHandler.post(new Runnable() {
                       @Override
                       public void run() {
                           sendAddEvent(groupParamBean);
                       }
                   });
                }

                // groupModel can only be null here when the row was missing and the DAO was null.
                if (groupModel != null && groupModel.getName() != null) {
                    if (groupModel.getPortraitUri() != null) {
                        Group group = new Group(groupId, groupModel.getName(), Uri.parse(groupModel.getPortraitUri()));
                        RongIM.getInstance().refreshGroupInfoCache(group);
                    } else {
                        Group group = new Group(groupId, groupModel.getName(), null);
                        RongIM.getInstance().refreshGroupInfoCache(group);
                    }
                }
            }
        });
    }

    //从数据库中更改为某个群组设置属性
    public synchronized void refreshGroupName(final String groupId, final String groupName) {
        // Does nothing when no row exists for this id and user. The portrait Uri is used only when
        // the stored string is non-empty, so an empty string gives a cache entry with no portrait.
        getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                GroupModel groupModel = getGroupByID(groupId);
                if (groupModel != null) {
                    if (getDbDao() != null) {
                        groupModel.setName(groupName);
                        getDbDao().insertOrReplace(groupModel);
                        if (StringUtils.isNotEmpty(groupModel.getPortraitUri())) {
                            Group group = new Group(groupId, groupModel.getName(), Uri.parse(groupModel.getPortraitUri()));
                            RongIM.getInstance().refreshGroupInfoCache(group);
                        } else {
                            Group group = new Group(groupId, groupModel.getName(), null);
                            RongIM.getInstance().refreshGroupInfoCache(group);
                        }
                    }
                }
            }
        });
    }

    /**
     * Updates the master name and member count columns only; the RongIM cache is not touched,
     * since the Group objects built here carry only id, name and portrait.
     */
    public synchronized void refreshGroupMasterNameAndCount(final String groupId, final String masterName, final String memberCount) {
        getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                GroupModel groupModel = getGroupByID(groupId);
                if (groupModel != null) {
                    if (getDbDao() != null) {
                        groupModel.setDisplayName(masterName);
                        groupModel.setMemberCount(memberCount);
                        getDbDao().insertOrReplace(groupModel);
                    }
                }
            }
        });
    }

    /**
     * Master name and count are written first; only if the new name is non-null and differs from a
     * non-null stored name is the row written again and the cache refreshed. Example: stored "A",
     * new "B" gives two writes and a cache entry named "B"; new "A" gives one write.
     */
    public synchronized void refreshGroupNameAndMasterNameAndCount(final String groupId, final String groupName, final String masterName, final String memberCount) {
        getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                GroupModel groupModel = getGroupByID(groupId);
                if (groupModel != null) {
                    if (getDbDao() != null) {
                        groupModel.setDisplayName(masterName);
                        groupModel.setMemberCount(memberCount);
                        getDbDao().insertOrReplace(groupModel);

                        if (groupName != null
                                && groupModel.getName() != null
                                && !groupModel.getName().equals(groupName)) {
                            groupModel.setName(groupName);
                            getDbDao().insertOrReplace(groupModel);
                            if (StringUtils.isNotEmpty(groupModel.getPortraitUri())) {
                                Group group = new Group(groupId, groupModel.getName(), Uri.parse(groupModel.getPortraitUri()));
                                RongIM.getInstance().refreshGroupInfoCache(group);
                            } else {
                                Group group = new Group(groupId, groupModel.getName(), null);
                                RongIM.getInstance().refreshGroupInfoCache(group);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns true at once when the creator id, stored portrait or new image is null. Otherwise
     * any difference in name, role, portrait, master name, count or owning user id means an
     * update; name, master name and count are compared null-safely. Example: stored count "10",
     * new "11" gives true. Without a user id it logs and returns false.
     */
    private boolean isNeedUpdate(GroupModel groupModel, String creatId, String groupName, String groupImg, String masterName, String memeberCount) {
        if (UserStorage.getInstance().getRongYunUserId() != null && UserStorage.getInstance().getRongYunUserId().length() > 0) {
            if (creatId == null || groupModel.getPortraitUri() == null || groupImg == null) { return true; }
            if (!TextUtils.equals(groupModel.getName(), groupName)
                    || !creatId.equals(groupModel.getRole())
                    || !groupModel.getPortraitUri().equals(groupImg)
                    || !TextUtils.equals(groupModel.getDisplayName(), masterName)
                    || !TextUtils.equals(groupModel.getMemberCount(), memeberCount)
                    || !groupModel.getMRId().equals(UserStorage.getInstance().getRongYunUserId())) {
                return true;
            }
        } else {
            groupMakeLog("更新群组数据时,自己的id为null");
        }
        return false;
    }

    //从数据库中查询此群组
    public synchronized GroupModel getGroupByID(String groupId) {
        // Returns the row matching both the group id and the current RongYun user id, or null when
        // that user id or the group id is empty, the DAO is null, or no row matches.
        if (UserStorage.getInstance().getRongYunUserId() != null && UserStorage.getInstance().getRongYunUserId().length() > 0) {
            if (TextUtils.isEmpty(groupId)) { return null; }
            if (getDbDao() != null) {
                return getDbDao().queryBuilder()
                        .where(GroupModelDao.Properties.Id.eq(groupId),
                                GroupModelDao.Properties.MRId.eq(UserStorage.getInstance().getRongYunUserId())).unique();
            }
        } else {
            groupMakeLog("判断群组数据时,自己的id为null");
        }
        return null;
    }

    /**
     * 获取群详情
     * @param groupsId
     */
    public void fetchGroupInfo(final String groupsId) {
        // On the worker thread, a stored row with a name feeds the RongIM cache directly and no
        // request is sent; otherwise the details are fetched from the server.
        if (TextUtils.isEmpty(groupsId)) { return; }
        getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                GroupModel groupModel = getGroupByID(groupsId);
                if (groupModel != null && groupModel.getName() != null) {
                    if (groupModel.getPortraitUri() != null) {
                        Group group = new Group(groupsId, groupModel.getName(), Uri.parse(groupModel.getPortraitUri()));
                        RongIM.getInstance().refreshGroupInfoCache(group);
                    } else {
                        Group group = new Group(groupsId, groupModel.getName(), null);
                        RongIM.getInstance().refreshGroupInfoCache(group);
                    }
                } else {
                    fetchGroupInfoToServer(groupsId);
                }
            }
        });
    }

    //获取最新群组信息
    private void fetchGroupInfoToServer(final String groupsId) {
        try {
            requestDateNoLog(NetService.getInstance().groupDetail(groupsId + ""), new BaseCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // The creator id is kept only when getData().isIsin() is true; otherwise the
                    // role becomes "-1", the hidden marker. The member count comes from
                    // getData().getGroupcount() rather than the group object. addSynGroupByInfo
                    // inserts or hands off to refreshGroupAllData, and the second call then queues
                    // a comparison against the stored row and refreshes the cache.
                    GroupDetailBean detailBean = (GroupDetailBean) data;
                    GroupInfo groupInfo = detailBean.getData().getGroup();
                    final long id = groupInfo.getId();
                    final String creatId = groupInfo.getCreateId() + "";
                    final String groupName = groupInfo.getGroupName();
                    final String groupImg = groupInfo.getGroupImg();
                    final String masterName = groupInfo.getMasterName();
                    final String memeberCount = String.valueOf(detailBean.getData().getGroupcount());
                    GroupParamBean paramBean = new GroupParamBean();
                    paramBean.setGroupId(id + "");
                    if (detailBean.getData().isIsin()) {
                        paramBean.setCreatId(creatId);
                    } else {
                        paramBean.setCreatId("-1");
                    }
                    paramBean.setGroupImg(groupImg);
                    paramBean.setGroupName(groupName);
                    paramBean.setMasterName(masterName);
                    paramBean.setMemberCount(memeberCount);
                    addSynGroupByInfo(paramBean);
                    refreshGroupAllData(paramBean);
                }
                @Override
                public void onFaild(Object error_data) {
                    BaseBean baseBean = (BaseBean) error_data;
                    // A 400 reply removes the local row, list entry and RongIM group conversation
                    // for this id; other failures and network errors leave local data as it is.
                    if (baseBean.getCode() == 400) {
                        if (groupsId != null && groupsId.length() > 0) {
                            deletGroupByID(groupsId);
                            RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupsId + "", null);
                        }
                    }
                }
                @Override
                public void onNetWorkError(String message) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the role with the current uid, not the RongYun id. Example with uid 77: role "77"
     * gives MANAGER, "12" gives MEMBER, "-1" or "0" gives NOEXIST; no row also gives NOEXIST. The
     * role must parse as an int.
     */
    public GroupStateType fetchGroupStateType(String groupId) {
        GroupModel groupModel = getGroupByID(groupId);
        if (groupModel != null) {
            if (groupModel.getRole().equals(UserStorage.getInstance().getUid() + "")) {
                return GroupStateType.MANAGER;
            } else {
                if (Integer.parseInt(groupModel.getRole()) > 0) {
                    return GroupStateType.MEMBER;
                } else {
                    return GroupStateType.NOEXIST;
                }
            }
        }
        return GroupStateType.NOEXIST;
    }

    //是否加入群组
    public boolean isJoinAnyGroup() {
        // Reads only the in-memory list, so it is false after releaseData, at the start of
        // fetchGroupList or after a failed cache read, whatever the table holds.
        return  mGroupIds.size() > 0;
    }

    //添加群组 通知
    private void sendAddEvent(GroupParamBean groupParamBean) {
        // The event carries id, creator, name and image but not master name or member count, and
        // is posted on whichever thread calls this.
        IMGroupAddEvent groupAddEvent = new IMGroupAddEvent();
        groupAddEvent.setGroupId(groupParamBean.getGroupId());
        groupAddEvent.setCreatId(groupParamBean.getCreatId());
        groupAddEvent.setGroupName(groupParamBean.getGroupName());
        groupAddEvent.setGroupImg(groupParamBean.getGroupImg());
        EventBusUtil.postEventByEventBus(groupAddEvent, "IMGroupAddEvent");
    }

    //去除群组 通知
    private void sendSubEvent(String groupId) {
        // Only the group id travels with the delete event.
        IMGroupDelEvent groupDelEvent = new IMGroupDelEvent();
        groupDelEvent.setGroupId(groupId);
        EventBusUtil.postEventByEventBus(groupDelEvent, "IMGroupDelEvent");
    }

    /*
     * 群解除回调
     */
    public interface GroupDelCallBack {
        /**
         * onDelGroupSuccess runs after the local row is removed and the delete event posted;
         * onError gets the server message, a fixed fallback, or the network message.
         */
        void onDelGroupSuccess();
        void onError(String message);
    }
    /**
     * 加入群回调
     */
    public interface GroupAddCallBack {
        /**
         * onAddGroupSuccess runs after the row is written or its refresh queued; onError gets the
         * server code, or -400 for a network or request-building failure.
         */
        void onAddGroupSuccess();
        void onError(int code);
    }
    /*
     * 查询群列表
     */
    public interface GroupListBack {
        /**
         * Receives the current user's rows on the main looper; the list may be empty.
         */
        void onGroupList(List<GroupModel> groupModels);
    }

    //未读信息
    public boolean isUnRead() {
        // The key is the digit 0 followed by the RongYun user id, e.g. "0abc" for user "abc". The
        // default "1" makes this report unread until saveReadState(false) stores "0". The stored
        // value must parse as an int.
        String read_num_group = (String) AppSPUtils.get(0 + UserStorage.getInstance().getRongYunUserId(), "1");
        if (read_num_group != null) {
            return Integer.parseInt(read_num_group) > 0;
        }
        return false;
    }

    /**
     * Writes "1" for true and "0" for false under the same key that isUnRead reads.
     */
    public void saveReadState(boolean num) {
        if (num) {
            AppSPUtils.put(0 + UserStorage.getInstance().getRongYunUserId(), "1");
        } else {
            AppSPUtils.put(0 + UserStorage.getInstance().getRongYunUserId(), "0");
        }
    }

    /**
     * Static so the worker runnables and network callbacks can log; each entry is tagged with this
     * class.
     */
    public static void groupMakeLog(String msg) {
        AsyncBaseLogs.makeLog(GroupManager.class, msg);
    }

    /**
     * 销毁时调用
     */
    @Override
    public void onDestroy() {

    }
}
