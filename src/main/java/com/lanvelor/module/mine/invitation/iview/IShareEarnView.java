package com.lanvelor.module.mine.invitation.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.person.ShareEarnBean;
import com.melrivel.common.entity.person.WithDrawBean;

/**
 * Invitation earnings: account, balance and withdraw history; a withdraw and an account change.
 */
public interface IShareEarnView extends IBaseView {

    void refreshEaringView(ShareEarnBean earnBean);

    void refreshWithDraw(WithDrawBean withDrawBean);

    void updateAliAccountSuccess();
}
