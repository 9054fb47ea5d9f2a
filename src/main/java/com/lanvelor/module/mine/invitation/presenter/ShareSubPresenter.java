/*
 * Loads one page of invited friends and routes the outcome to the view. A reply with both data and
 * a page object counts as success; anything else goes to errorDetailData, always with the
 * requested page number.
 */
package com.lanvelor.module.mine.invitation.presenter;

import com.android.baselibrary.bean.BaseBean;
import com.lanvelor.module.mine.invitation.iview.IShareSubView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.person.ShareInviteBean;

/**
 * Invited friends, page by page.
 */
public class ShareSubPresenter extends BasePresenter<IShareSubView> {

    /**
     * page is final so every callback can report which page it answers.
     */
    public void getDetailList(final int page) {
        try {
            requestDateNew(NetService.getInstance().shareInvitedList(page), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    ShareInviteBean bean = (ShareInviteBean) t;
                    if (bean.getData() != null && bean.getData().getPage() != null) {
                        iView.refreshDetailData(bean, page);
                    } else {
                        // ShareInviteBean is passed where a BaseBean is expected, so it is a
                        // BaseBean subtype and the view gets a BaseBean on every failure path.
                        iView.errorDetailData(bean, page);
                    }
                }

                @Override
                public void onFaild(Object t) {
                    iView.errorDetailData((BaseBean) t, page);
                }

                @Override
                public void onNetWorkError(String error) {
                    // A network error has no bean, so null is passed and the view must accept a
                    // null bean.
                    iView.errorDetailData(null, page);
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }
}
