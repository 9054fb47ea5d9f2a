package com.melrivel.match.livekit.mode.audio.presenter.network;

/**
 * Network requests of the audio room. Results come back through the audio context's view and
 * interaction, never as return values. Methods taking a userId expect a five-character "girl_" or
 * "user_" prefix.
 */
public interface LiveAudioNetWorkProtocol {

    /**
     * 上传在线时间
     */
    void requestUploadOnLineHistory();

    /**
     * 获取加入频道的用户昵称
     *
     * @param userId
     */
    void requestFetchJoinUserName(String userId);

    /**
     * 申请上麦
     */
    void requestUserApplyUserOrGirl(int from_type, boolean isShowLoading);

    /**
     * 同意语音请求
     *
     * @param masterId
     */
    void requestAgreeOnVoice(String masterId);

    /**
     * 拒绝视频请求
     *
     * @param masterId
     */
    void requestDisagreeOnVedio(String masterId);

    /**
     * 请求群成员列表
     *
     * @param groupId
     */
    void requestGetGroupMembersList(String groupId);

    /**
     * 添加/删除 黑名单
     *
     * @param isBan
     */
    void requestAddOrDelBan(boolean isBan);

    /**
     * 主持增加/删除 黑名单
     *
     * @param isBan
     * @param userId
     */
    void requestMasterAddOrDelBan(boolean isBan, String userId);

    /**
     * 送赞
     *
     * @param userId
     */
    void requestGiveOnLike(String userId, String userName, String headImg, String receiverUid);

    /**
     * 用户下麦
     */
    void requestUserLeftVoice();

    /**
     * 语音房间转语音
     */
    void requestVoiceRoomToVoice(String userId);

    /**
     * 离开房间 退房
     */
    void requestLeftRoom();

}
