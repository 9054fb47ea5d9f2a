/*
 * Base class for room dialog builders. It holds the MatchDialogBean that subclasses fill in, and
 * exposes it through getMatchDialogBean.
 */
package com.melrivel.match.livekit.common.popview;

import com.melrivel.match.livebean.MatchDialogBean;

/**
 * 房间弹框 Builder 基类：持有弹框对应的用户数据
 */
public abstract class MatchDialogBuilder {

    protected MatchDialogBean matchDialogBean;

    public MatchDialogBean getMatchDialogBean() {
        return matchDialogBean;
    }
}
