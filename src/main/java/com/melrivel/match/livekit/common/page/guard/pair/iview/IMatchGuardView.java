/*
 * Declares the view side of the guardian ranking page, with one callback that receives a fetched
 * ranking page.
 */
package com.melrivel.match.livekit.common.page.guard.pair.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.match.list.MatchGirlSortBean;

/**
 * 守护排行页
 */
public interface IMatchGuardView extends IBaseView {

    void onRefresh(MatchGirlSortBean matchGirlSortBean);
}
