/*
 * Receives guardian-list data for three lists: match, girl and user. Each list has a refresh form
 * for this client and a push form for forwarding to the room, plus one refresh for pair-card
 * state.
 */
package com.melrivel.match.livekit.common.component.video.ui.lisenter;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.match.list.MatchSortListBean;

/**
 * 视频坑位：守护榜数据回调
 * refresh 为刷新自己，push 为需要把数据转发给房间其他人
 */
public interface IMatchVideoView extends IBaseView {

    void refreshMatchGuardianData(MatchSortListBean bean);

    void pushMatchGuardianData(MatchSortListBean bean);

    void refreshGirlGuardianData(MatchSortListBean bean);

    void pushGirlGuardianData(MatchSortListBean bean);

    void refreshUserGuardianData(MatchSortListBean bean);

    void pushUserGuardianData(MatchSortListBean bean);

    void refreshPairCardState();
}
