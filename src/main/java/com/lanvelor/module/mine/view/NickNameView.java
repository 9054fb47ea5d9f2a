package com.lanvelor.module.mine.view;

import com.garsatix.manager.base.IBaseView;

/**
 * Nickname page: the saved name.
 */
public interface NickNameView extends IBaseView {

    void refreshUserNickName(String nickName);
}
