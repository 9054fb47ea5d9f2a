package com.lanvelor.module.mine.invitation.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.person.ShareBean;

/**
 * Invitation page: the share data (rewards, share link, QR images, profit).
 */
public interface IShareView extends IBaseView {

    void shareGetSuccess(ShareBean shareBean);
}
