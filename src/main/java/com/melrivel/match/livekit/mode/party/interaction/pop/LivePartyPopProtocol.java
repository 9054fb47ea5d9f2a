package com.melrivel.match.livekit.mode.party.interaction.pop;

import com.melrivel.common.entity.match.MatchGroupMembersBean;
import com.melrivel.common.entity.match.info.MatchRecommendInfo;
import com.melrivel.common.entity.match.info.MatchSortBean;
import com.melrivel.match.livebean.MatchDialogBean;

import java.util.List;

/************************************************************
 * 类描述:处理LIVE房间内所有弹窗显示的动作
 ************************************************************/
public interface LivePartyPopProtocol {

    /**
     * 显示<开通守护>弹出窗
     */
    void popShowMatchGuardDialog(String tips,List<MatchSortBean> data);

    /**
     * 显示<用户详情>弹出页
     * @param data
     */
    void popShowUserDetailPopView(MatchDialogBean data,boolean isSendGift);

    /**
     * 显示<转盘>弹窗
     */
    void popShowMatchTurnTablePopView();


    /**
     * 显示<分享>弹窗
     */
    void popShowSharePopView();

    /*========================================================
            PARTY业务
    ========================================================*/
    /**
     * 显示延迟推荐页
     * @param data
     */
    void popShowTimerRecommendRoom(MatchRecommendInfo data);

    /**
     * 显示专业上麦弹窗
     * @param inviteBean
     */
    void popShowInviteOnWheat(MatchDialogBean inviteBean);

    /**
     * 隐藏专业<上麦>弹窗
     */
    void popHiddenMatchWheatDialog();

    /**
     * 显示变性弹窗
     */
    void popShowChangSexDialog();

    /**
     * 显示变性提交后的弹窗
     */
    void popShowCommitChangeSexDialog();

    /**
     * 显示群成员列表
     */
    void popShowGroupMembersDialog(MatchGroupMembersBean data);

    /**
     * 点赞
     */
    void popShowOnLikeDialog(String hostId, String masterName, String masterHead);

    /**
     * 显示<美颜设置>
     */
        void popShowBeautyDialog();

    /**
     * 显示<更多>
     */
    void popShowMoreDialog();

    /**
     * 显示<举报>弹窗
     */
    void popShowReportDialog(String liveUserId,int sex);

}
