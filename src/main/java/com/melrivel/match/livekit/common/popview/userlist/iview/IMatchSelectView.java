package com.melrivel.match.livekit.common.popview.userlist.iview;

import com.garsatix.manager.base.IBaseView;

public interface IMatchSelectView extends IBaseView {
    //SKELETON
}
