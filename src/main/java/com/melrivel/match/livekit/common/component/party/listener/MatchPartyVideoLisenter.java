package com.melrivel.match.livekit.common.component.party.listener;

import com.melrivel.common.entity.match.info.MatchSortBean;
import com.melrivel.common.entity.match.list.MatchSortListBean;

import java.util.List;

/**
 * 视频坑位（MatchPartyVideoView）的点击与数据回调，type 为坑位类型 MATCH_VIDEO_TYPE_*
 */
public interface MatchPartyVideoLisenter {

    /*点击头像昵称*/
    void onClickHead(String udid, String agoraUserId, String heads, int type);

    /*点击守护榜*/
    void onClickGudian(List<MatchSortBean> listBean, String udid, String agoraUserId, String picHead, int type);

    /*点击视频画面*/
    void onClickScreen(String udid, String agoraUserId, String picHead, int type);

    /*主持人点击空坑位加人*/
    void matchOnClickAddUsersWithType(int type);

    /*获取到坑位用户信息*/
    void onFetchVideoUserInfo(String agoraUserId, String udid, String headUrl, int type, boolean isMySelf);

    /*守护榜数据需要转发*/
    void onForwardingGuardianData(MatchSortListBean listBean, int type);

    /*点击麦克风*/
    void onMute(String agoraUserId, boolean isMute);
}
