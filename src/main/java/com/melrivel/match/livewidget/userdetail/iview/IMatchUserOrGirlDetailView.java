/*
 * Contract the profile presenter uses to push results into the screen: profile rows, user or girl
 * details, card info, block state, block changes and the moment count.
 */
package com.melrivel.match.livewidget.userdetail.iview;

import com.garsatix.manager.base.IBaseView;
import com.garsatix.mediator.centercall.bean.DetailPersonBean;
import com.melrivel.common.entity.call.UserCardBean;
import com.melrivel.common.entity.home.BlackBean;
import com.melrivel.common.entity.user.DetailPersonInfo;
import com.melrivel.common.entity.user.SingleGirlInfo;
import com.melrivel.common.entity.user.SingleUserInfo;

import java.util.List;

public interface IMatchUserOrGirlDetailView extends IBaseView {

    /**
     * The list is built from personInfo and is empty when the base info is missing.
     */
    void refreshPersionInfo(DetailPersonInfo personInfo, List<DetailPersonBean> personBeanList);

    void refreshUserDetailInfo(SingleUserInfo singleUserInfo);

    void refreshGirlDetailInfo(SingleGirlInfo singleGirlInfo);

    void refreshGirlCardInfo(UserCardBean userCardBean);

    void addBlackSuccess();

    void removeBlackSuccess();

    void makeIsBlack(BlackBean blackBean);

    /**
     * Given 0 when the response has no moment list at any level.
     */
    void refreshMomentCount(int momentCount);
}
