package com.melrivel.match.livekit.common.component.nabar;

import com.melrivel.common.entity.match.info.MatchSortBean;
import com.melrivel.common.entity.match.list.MatchSortListBean;

import java.util.List;

/**
 * 画面：导航栏相关监听
 * <p>
 */
public interface LiveNavBarComponentListener {

    /**
     * 导航栏返回
     */
    public void onNavBarComponentBack();

    /***
     * 添加群按钮
     */
    public void onNavBarComponentAddGroup();

    /**
     * 显示守护榜
     */
    public void onNavBarComponentShowGuard(List<MatchSortBean> list);

    /**
     * 推送守护数据
     *
     * @param sortMatchBean
     */
    public void onNavBarComponentPushAudioGudianData(MatchSortListBean sortMatchBean);
}
