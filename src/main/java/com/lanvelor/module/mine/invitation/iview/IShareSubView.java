/*
 * Callbacks for one page of invited friends, successful or not, each tagged with the page number
 * that was asked for.
 */
package com.lanvelor.module.mine.invitation.iview;

import com.android.baselibrary.bean.BaseBean;
import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.person.ShareInviteBean;

/**
 * Invited friends list, page by page.
 */
public interface IShareSubView extends IBaseView {

    void refreshDetailData(ShareInviteBean bean, int pageNum);

    void errorDetailData(BaseBean bean, int pageNum);
}
