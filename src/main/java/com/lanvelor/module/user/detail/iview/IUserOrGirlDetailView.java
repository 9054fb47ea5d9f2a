/*
 * Declares the callbacks a user or girl detail screen takes from its presenter. They cover profile
 * and card data, block and follow state, remarks, the moment list and its count, the about-them
 * info list, and like, unlike and delete results for a row position.
 */
package com.lanvelor.module.user.detail.iview;

import com.garsatix.manager.base.IBaseView;
import com.garsatix.mediator.centercall.bean.DetailPersonBean;
import com.melrivel.common.entity.call.UserCardBean;
import com.melrivel.common.entity.home.BlackBean;
import com.melrivel.common.entity.user.DetailPersonInfo;
import com.melrivel.common.entity.user.SingleGirlInfo;
import com.melrivel.common.entity.user.SingleUserInfo;

import java.util.List;

public interface IUserOrGirlDetailView extends IBaseView{

    void refreshUserDetailInfo(SingleUserInfo event);

    void addBlackSuccess();

    void removeBlackSuccess();

    void makeIsBlack(BlackBean bean);

    void refreshReMark();

    void refreshFocusStatus(int status);

    void focusAddSuccess();

    void focusDelSuccess();

    void loadMomentList(boolean sex);

    void refreshGirlCardInfo(UserCardBean event);

    void refreshGirlDetailInfo(SingleGirlInfo infoFromCache);

    void refreshMomentCount(int size, boolean showBtn);

    /**
     * 关于Ta信息
     */
    void refreshPersionInfo(DetailPersonInfo info, List<DetailPersonBean> list);

    /**
     * The pos argument of zanSuccess, unZanSuccess and deleteSuccess is the row position the
     * action started from.
     */
    void zanSuccess(int pos);

    void unZanSuccess(int pos);

    void deleteSuccess(int pos);

}
