/*
 * Tracks which dynamics have already been inserted into the conversation with each target, so the
 * same one is not inserted twice. It keeps an in-memory map for this run and mirrors each insert
 * into the RecentDynamicModel table, scoped to the current user's id from UserStorage.
 * checkCacheExist reads the map first and the table second, checkDynamicTimeInBefore compares
 * against stored creation times, and insertCacheAndDis writes to both.
 */
package com.garsatix.manager.im.datamanager.dynamic;

import com.garsatix.manager.base.BaseDBManager;
import com.garsatix.manager.db.bean.RecentDynamicModel;
import com.garsatix.manager.db.core.DBOprationManager;
import com.garsatix.manager.db.gen.RecentDynamicModelDao;
import com.garsatix.manager.user.UserStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已插入会话的对方最近动态的缓存和数据库记录
 */
public class IMRecentDynamicManager extends BaseDBManager<RecentDynamicModelDao> {

    /**
     * Public; set lazily by getInstance, which synchronizes on the class.
     */
    public static IMRecentDynamicManager instance;

    /**
     * 对方融云id -> 本次运行中已插入的动态id
     */
    private Map<String, List<String>> cacheMapList = new HashMap<>();

    public static IMRecentDynamicManager getInstance() {
        synchronized (IMRecentDynamicManager.class) {
            if (instance == null) {
                instance = new IMRecentDynamicManager();
            }
        }
        return instance;
    }

    @Override
    public void initData() {
        // Recreates the map only when it is null; releaseData clears it in place instead of
        // nulling it.
        if (cacheMapList == null) {
            cacheMapList = new HashMap<>();
        }
    }

    @Override
    public RecentDynamicModelDao getDbDao() {
        // Asks DBOprationManager for the session on every call, so a database closed with closeDB
        // is reopened here.
        return DBOprationManager.getInstance().getSession().getRecentDynamicModelDao();
    }

    @Override
    public void releaseData() {
        if (cacheMapList != null) {
            cacheMapList.clear();
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 该动态是否已经插入过对方的会话
     *
     * @param dynamicId 动态id
     * @param targetRId 对方融云id
     */
    public boolean checkCacheExist(String dynamicId, String targetRId) {
        // A map hit answers without a query. The map only holds this run's inserts and is keyed by
        // targetRId alone, while the database lookup also matches the current user's id.
        if (cacheMapList != null && cacheMapList.containsKey(targetRId)) {
            List<String> existList = cacheMapList.get(targetRId);
            if (existList != null && existList.contains(dynamicId)) {
                return true;
            }
        }
        if (getDbDao() != null) {
            List<RecentDynamicModel> list = getDbDao().queryBuilder()
                    .where(RecentDynamicModelDao.Properties.DynamicId.eq(dynamicId),
                            RecentDynamicModelDao.Properties.TargetRId.eq(targetRId),
                            RecentDynamicModelDao.Properties.MyRId.eq(UserStorage.getInstance().getRongYunUserId()))
                    .list();
            // A row matching all three ids means the dynamic was inserted before, including in an
            // earlier run.
            if (list != null && list.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 该动态是否早于已插入对方会话的动态
     *
     * @param targetRId  对方融云id
     * @param createTime 动态创建时间
     */
    public boolean checkDynamicTimeInBefore(String targetRId, long createTime) {
        if (getDbDao() != null) {
            List<RecentDynamicModel> list = getDbDao().queryBuilder()
                    .where(RecentDynamicModelDao.Properties.TargetRId.eq(targetRId),
                            RecentDynamicModelDao.Properties.MyRId.eq(UserStorage.getInstance().getRongYunUserId()))
                    .list();
            if (list != null) {
                for (RecentDynamicModel model : list) {
                    try {
                        // Returns true as soon as any stored row for this target is newer. For
                        // example, createTime 1000 against a stored "2000" gives true, while
                        // against "500" the loop goes on. Rows whose time is not a number are
                        // skipped after the stack trace is printed, and no rows at all gives
                        // false.
                        if (createTime < Long.parseLong(model.getCreateTime())) {
                            return true;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * 记录插入的动态到缓存和数据库
     *
     * @param dynamicId  动态id
     * @param targetRId  对方融云id
     * @param msgId      插入的本地消息id
     * @param createTime 动态创建时间
     */
    public void insertCacheAndDis(String dynamicId, String targetRId, int msgId, String createTime) {
        // Updates the map first, then inserts a row with a null id so the key is auto-incremented.
        // The dynamic id is appended to the list even if it is already there.
        if (cacheMapList != null) {
            List<String> cacheDataList = cacheMapList.get(targetRId);
            if (cacheDataList == null) {
                cacheDataList = new ArrayList<>();
                cacheMapList.put(targetRId, cacheDataList);
            }
            cacheDataList.add(dynamicId);
        }
        if (getDbDao() != null) {
            getDbDao().insert(new RecentDynamicModel(null, dynamicId, targetRId,
                    UserStorage.getInstance().getRongYunUserId(), msgId, createTime));
        }
    }

    /**
     * 清空所有缓存和数据库记录
     */
    public void deleteAllCacheAndDisk() {
        // deleteAll removes every row in the table, whatever user it belongs to.
        if (cacheMapList != null) {
            cacheMapList.clear();
        }
        if (getDbDao() != null) {
            getDbDao().deleteAll();
        }
    }
}
