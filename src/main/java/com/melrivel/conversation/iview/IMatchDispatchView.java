package com.melrivel.conversation.iview;

/**
 * 进入房间前的检查结果
 */
public interface IMatchDispatchView {

    /** 可以进入房间 */
    void joinRoom();

    /** 嘉宾席位已经有人 */
    void hasUser();

    /** 有挂断标志, 暂时不允许进入 */
    void noEntry();

    /** 查询房间失败 */
    void joinFail();
}
