/*
 * View side of the recent-visitor screen, receiving each fetched RecentVistBean page through
 * refreshData.
 */
package com.garsatix.chatim.recent.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.conversation.RecentVistBean;

public interface IRecentVisitorView extends IBaseView {

    void refreshData(RecentVistBean recentVistBean);
}
