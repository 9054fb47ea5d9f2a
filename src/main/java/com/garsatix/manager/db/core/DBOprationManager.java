/*
 * Process-wide singleton that owns the greenDAO database. initDB stores the application context
 * and opens the database, getSession reopens it lazily after closeDB, and closeDB clears the
 * session's cached entities and closes the helper. Every method that changes state is synchronized
 * on the instance, so opening and closing never interleave.
 */
package com.garsatix.manager.db.core;

import android.content.Context;

import com.garsatix.manager.db.gen.DaoMaster;
import com.garsatix.manager.db.gen.DaoSession;

/**
 * 本地数据库(greenDAO over SQLite)的打开与关闭
 */
public class DBOprationManager {

    private static final String DB_NAME = "lanvelor.db";

    private static DBOprationManager instance;

    private Context mContext;
    private DaoMaster.DevOpenHelper mHelper;
    private DaoSession mDaoSession;

    public static DBOprationManager getInstance() {
        synchronized (DBOprationManager.class) {
            if (instance == null) {
                instance = new DBOprationManager();
            }
        }
        return instance;
    }

    /**
     * 记录上下文并打开数据库
     */
    public synchronized void initDB(Context context) {
        // The application context is kept so the singleton does not hold on to an activity.
        mContext = context.getApplicationContext();
        openDB();
    }

    /**
     * 打开数据库, 已打开时不重复打开
     */
    public synchronized void openDB() {
        // Before initDB has run there is no context, so this returns early and getSession returns
        // null.
        if (mDaoSession != null || mContext == null) {
            return;
        }
        mHelper = new DaoMaster.DevOpenHelper(mContext, DB_NAME);
        DaoMaster daoMaster = new DaoMaster(mHelper.getWritableDb());
        mDaoSession = daoMaster.newSession();
    }

    /**
     * 关闭数据库, 清除会话缓存
     */
    public synchronized void closeDB() {
        if (mDaoSession != null) {
            mDaoSession.clear();
            mDaoSession = null;
        }
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
    }

    /**
     * 获取会话, 数据库已关闭时重新打开
     */
    public synchronized DaoSession getSession() {
        if (mDaoSession == null) {
            openDB();
        }
        return mDaoSession;
    }
}
