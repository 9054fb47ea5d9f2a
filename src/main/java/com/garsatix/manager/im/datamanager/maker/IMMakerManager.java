/*
 * Records, for each target id, the local ids of messages created toward that target. It keeps them
 * in an in-memory map from target id to message-id strings, and in database rows that pair the
 * target id with the signed-in user's id. insertCacheAndDis writes to both stores and leaves at
 * most one row per target and user. checkCacheExist reads the map first and falls back to the
 * database. deleteMakerMsg removes the map entry and the matching rows. releaseData clears only
 * the map, so checkCacheExist can still return true afterwards from rows already on disk.
 */
package com.garsatix.manager.im.datamanager.maker;

import com.garsatix.manager.base.BaseDBManager;
import com.garsatix.manager.db.bean.MakerMsgModel;
import com.garsatix.manager.db.core.DBOprationManager;
import com.garsatix.manager.db.gen.MakerMsgModelDao;
import com.garsatix.manager.user.UserStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建陌生人的消息的数据缓存和管理器
 */
public class IMMakerManager extends BaseDBManager<MakerMsgModelDao> {
    public IMMakerManager() {
    }

    /**
     * Created lazily by getInstance and reused for the rest of the process.
     */
    public static IMMakerManager instance;

    /**
     * Key is the target id and value is message ids as decimal strings. Unlike the database rows,
     * this map does not record which user was signed in.
     */
    private Map<String, List<String>> cacheMapList = new HashMap<>();

    /**
     * Creation happens under the class lock, so concurrent first calls still build a single
     * instance.
     */
    public static IMMakerManager getInstance() {
        synchronized (IMMakerManager.class) {
            if (instance == null) {
                instance = new IMMakerManager();
            }
        }
        return instance;
    }

    @Override
    public void initData() {
        if (cacheMapList == null) {
            cacheMapList = new HashMap<>();
        }
    }

    @Override
    public MakerMsgModelDao getDbDao() {
        // The DAO is fetched from the current database session on every call rather than being
        // stored.
        return DBOprationManager.getInstance().getSession().getMakerMsgModelDao();
    }

    @Override
    public void releaseData() {
        // Only memory is cleared here; database rows survive and remain visible to checkCacheExist
        // and getMakerMsg.
        if (cacheMapList != null) {
            cacheMapList.clear();
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 通过对方id查询创建者id是否存在（即是否给陌生人发过消息）
     *
     * @param targetRId 对方融云id
     * @return true代表存在，false代表不存在
     */
    public boolean checkCacheExist(String targetRId) {
        //如果缓存不为空，则查询缓存的key是否存在对应的targetId
        if (cacheMapList != null && cacheMapList.containsKey(targetRId)) {

            //根据targetRId获取对应的缓存
            List<String> existList = cacheMapList.get(targetRId);

            //如果缓存为有值，则说明存在即返回true
            if (existList != null && existList.size() > 0) {
                // A cache hit answers without a query. A key whose list is empty falls through to
                // the database.
                return true;
            }
        }

        //缓存无数据，则查询数据库
        if (getDbDao() != null) {
            //查询数据库，看是否存在相关记录
            List<MakerMsgModel> makerList = getDbDao().queryBuilder()
                    .where(MakerMsgModelDao.Properties.TargetRId.eq(targetRId), MakerMsgModelDao.Properties.MyRId.eq(UserStorage.getInstance().getRongYunUserId()))
                    .list();

            //如果数据有值，则说明存在即返回true
            if (makerList != null && makerList.size() > 0) {
                // The database query matched both the target id and the current user id, so rows
                // stored under another signed-in user do not count.
                return true;
            }
        }
        return false;
    }

    /**
     * 根据targetRId从数据库获取对应的消息记录
     *
     * @param targetRId 对方融云id
     * @return 对应的消息记录，不存在时返回null
     */
    public MakerMsgModel getMakerMsg(String targetRId) {
        if (getDbDao() != null) {
            // Same filter as checkCacheExist: target id and current user id.
            List<MakerMsgModel> list = getDbDao().queryBuilder().where(MakerMsgModelDao.Properties.TargetRId.eq(targetRId), MakerMsgModelDao.Properties.MyRId.eq(UserStorage.getInstance().getRongYunUserId())).list();
            if (list != null && list.size() > 0) {
                // Only the first matching row is returned. insertCacheAndDis keeps the count at
                // one per target and user.
                return list.get(0);
            }
        }
        return null;
    }

    /**
     * 添加创建的陌生人消息数据到缓存和数据库
     *
     * @param targetRId 对方融云id
     * @param msgId     本地消息id
     * @param content   消息内容
     */
    public void insertCacheAndDis(String targetRId, long msgId, String content) {
        //添加数据到内存缓存
        if (cacheMapList != null) {
            //如果有targetId的key
            if (cacheMapList.containsKey(targetRId)) {
                //获取以前的缓存消息list
                List<String> cacheDataList = cacheMapList.get(targetRId);
                if (cacheDataList != null) {
                    // The id is stored as its decimal text, e.g. 42 becomes "42".
                    cacheDataList.add(msgId + "");
                } else {
                    // The key exists but maps to null, so a fresh list replaces it.
                    cacheDataList = new ArrayList<>();
                    cacheDataList.add(msgId + "");
                }
                // The put is what stores the newly created list in the null case.
                cacheMapList.put(targetRId, cacheDataList);
            } else {
                // First message for this target starts a one-element list.
                List<String> cacheDataList = new ArrayList<>();
                cacheDataList.add(msgId + "");
                cacheMapList.put(targetRId, cacheDataList);
            }
        }
        //添加缓存消息数据到数据库
        MakerMsgModel model = new MakerMsgModel(msgId, targetRId, UserStorage.getInstance().getRongYunUserId(), content);
        if (getDbDao() != null) {
            // An older row is removed first, so only the newest message per target and user stays
            // in the database. deleteMakerMsg also drops this target's map entry, so after
            // replacing a row the map holds nothing for the target until the next insert.
            if (getMakerMsg(targetRId) != null) {
                deleteMakerMsg(targetRId);
            }
            getDbDao().insertOrReplace(model);
        }
    }

    /**
     * 删除对应的陌生人消息
     * @param targetRId 创建陌生人聊天的消息对象id
     */
    public void deleteMakerMsg(String targetRId) {
        if (cacheMapList != null) {
            //移除内存缓存中对应的记录
            if (cacheMapList.containsKey(targetRId)) {
                cacheMapList.remove(targetRId);
            }

            //移除待定消息数据缓存
            if (getDbDao() != null) {
                // Bulk delete of the rows matching the target and the current user. With
                // greenDAO's WithoutDetaching variant, entities already loaded into the session
                // cache are not evicted.
                getDbDao().queryBuilder().where(MakerMsgModelDao.Properties.TargetRId.eq(targetRId), MakerMsgModelDao.Properties.MyRId.eq(UserStorage.getInstance().getRongYunUserId())).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
    }

    /**
     * 清空所有的陌生人消息缓存
     */
    public void deleteAllCacheAndDisk() {

        if (cacheMapList != null) {
            cacheMapList.clear();
        }

        if (getDbDao() != null) {
            // Unlike deleteMakerMsg, this removes rows for every user id, not just the signed-in
            // user.
            getDbDao().deleteAll();
        }
    }
}
