package com.garsatix.manager.im.datamanager.group.event;

/**
 * 群组列表同步结束, tag "IMGroupLoadEvent"; 结果见GroupManager.getDataLoadType()
 */
public class IMGroupLoadEvent {
}
