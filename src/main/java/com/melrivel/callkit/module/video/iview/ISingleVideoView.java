package com.melrivel.callkit.module.video.iview;

import com.garsatix.manager.base.IBaseView;

/**
 * Follow / unfollow results of the call screen's follow button.
 */
public interface ISingleVideoView extends IBaseView {
    void onAddFocusSuccess(String userId);

    void onRemoveFocusSuccess(String userId);
}
