/*
 * Load states for group data: LOADING, then one of three outcomes.
 */
package com.garsatix.manager.im.datamanager.group.type;

/**
 * 群组数据加载状态
 */
public enum DataLoadType {
    LOADING,
    SUCCESS,
    EMPTY,
    ERROR
}
