package com.melrivel.conversation.iview;

/**
 * 进入房间被拒绝时的回调
 */
public interface IMatchDispatchErrorImp {

    /** 当前处于通话中, 不能进入房间 */
    void hasCallSession();
}
