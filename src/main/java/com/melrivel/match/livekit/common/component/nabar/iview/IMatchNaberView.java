/*
 * Receiver of a fetched MatchSortListBean: the presenter calls refresh on each successful fetch,
 * and push only when asked to.
 */
package com.melrivel.match.livekit.common.component.nabar.iview;

import com.melrivel.common.entity.match.list.MatchSortListBean;

public interface IMatchNaberView {

    void refreshAudioGuardianData(MatchSortListBean bean);

    void pushAudioGuardianData(MatchSortListBean bean);
}
