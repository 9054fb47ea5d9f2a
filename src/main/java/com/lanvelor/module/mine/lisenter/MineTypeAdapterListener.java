/*
 * Declares one callback per action that a row of the mine list can trigger, so the list adapter
 * and its rows can call back into a single host without knowing its pages. Most callbacks take no
 * arguments. The others pass the row's int type or state, the clicked View, or the row's MineBean
 * or MatchBannerInfo for the host to act on.
 */
package com.lanvelor.module.mine.lisenter;

import android.view.View;

import com.melrivel.common.entity.match.info.MatchBannerInfo;
import com.melrivel.common.entity.person.MineBean;

/**
 * Row actions of the mine list, handled by MineFragment.
 */
public interface MineTypeAdapterListener {

    void mineTypeClickCertification(int type);

    void mineTypeGotoAudit();

    void mineTypeGotoRecharge();

    void mineTypeGotoEarning();

    void mineTypeGotoSayHello();

    void mineTypeGotoShare();

    void mineTypeChangeScore(View view, int type);

    void mineTypeGotoMineDataPage();

    void mineTypeGoDetailInfo();

    void mineTypeGotoBannerDetail(MatchBannerInfo bean);

    void mineTypeGotoHelpPage();

    void mineTypeGotoRobot();

    void mineTypeGotoMorePage(int type);

    void mineTypeUploadImage(MineBean bean);

    void mineTypeChangeUpdateCall(int type);

    void mineTypeUpdateVideoStatus(int state);

    void mineTypeUpdateActiveVideo(int state);

    void mineTypeGotoMineMyData();

    void mineTypeGotoCondition();

    void mineTypeGotoVip();

    void mineTypeGotoJiangLi();

    void mineTypeClickLoginOut();

    void mineTypeGoMyDynamic();
}
