/*
 * Loads one page of recent visitors and hands it to the attached IRecentVisitorView. The endpoint
 * depends on the stored user type. NOMAL_USER users call getUserVisitList and also get their VIP
 * flag in UserStorage refreshed from the response. Every other type calls getGirlVisitList. Both
 * go through requestDateNew with an empty dialog tag, so no loading dialog appears but server
 * error messages are still toasted.
 */
package com.garsatix.chatim.recent.presenter;

import com.android.baselibrary.bean.BaseBean;
import com.garsatix.chatim.recent.iview.IRecentVisitorView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.conversation.RecentVistBean;

public class RecentVisitorPresenter extends BasePresenter<IRecentVisitorView> {


    /**
     * pageNo is passed to NetService as its decimal string, e.g. 3 becomes "3", with no range
     * check here.
     */
    public void fetchRecentVisitorData(int pageNo) {
        try {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                //普通用户
                requestDateNew(NetService.getInstance().getUserVisitList(pageNo+""),"" , new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        RecentVistBean bean = (RecentVistBean) object;
                        // A vip_info status of 0 stores the user as VIP and any other value stores
                        // non-VIP, so the flag is rewritten on every successful page.
                        if(bean.getData().getVip_info().getStatus()==0){
                            UserStorage.getInstance().setVip(true);
                        }else {
                            UserStorage.getInstance().setVip(false);
                        }
                        iView.refreshData(bean);
                    }

                    @Override
                    public void onFaild(Object object) {
                        BaseBean baseBean = (BaseBean) object;
                        // The view gets an empty message and status 0; any server text was already
                        // toasted by requestDateNew because the empty tag is non-null.
                        iView.showNetError("", 0);
                    }

                    @Override
                    public void onNetWorkError(String msg) {
                        iView.showNetError(msg, 0);
                    }
                });
            } else {
                //kol,主播
                requestDateNew(NetService.getInstance().getGirlVisitList(pageNo+""), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        RecentVistBean bean = (RecentVistBean) object;
                        iView.refreshData(bean);
                    }

                    @Override
                    public void onFaild(Object object) {
                        BaseBean baseBean = (BaseBean) object;
                        iView.showNetError("", 0);
                    }

                    @Override
                    public void onNetWorkError(String msg) {
                        iView.showNetError(msg, 0);
                    }
                });

            }
        }catch (OpensnsException e){
            // The exception is only printed, so the view receives neither data nor an error call.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Disposes only the latest request kept in mSubscription, so a page still loading is
        // dropped once the view is destroyed.
        cancelRequest();
    }
}
