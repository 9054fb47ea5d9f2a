/*
 * View callback receiving one page of voice rooms, a last-page flag and the page size.
 */
package com.melrivel.match.livelist.audio.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.match.info.MatchRoomInfo;

import java.util.List;

public interface IMatchAudioView extends IBaseView {

    void refreshListRoom(List<MatchRoomInfo> roomList, Boolean isEnd, int pageSize);
}
