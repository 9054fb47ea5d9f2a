package com.garsatix.manager.base;

/**
 * 本地数据管理基类, 可用BasePresenter的请求方法同步网络数据
 *
 * @param <T> 对应的数据库Dao
 */
public abstract class BaseDBManager<T> extends BasePresenter {

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 获取数据库Dao
     */
    public abstract T getDbDao();

    /**
     * 释放内存数据
     */
    public abstract void releaseData();
}
