/*
 * Callback through which ShareDetailPresenter hands a loaded detail list to its screen.
 */
package com.lanvelor.module.mine.invitation.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.person.ShareDetailBean;

/**
 * Invitation earnings detail list.
 */
public interface IShareDetailView extends IBaseView {

    void refreshDetailData(ShareDetailBean bean);
}
