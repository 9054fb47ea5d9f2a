/*
 * Callback that the row providers call on user taps: subclasses must handle card clicks and long
 * clicks, while auto-view and apply clicks default to doing nothing unless overridden.
 */
package com.melrivel.match.livekit.common.component.screen.provides;

import com.melrivel.calllib.bean.CallMsgCmdBean;

public abstract class IMatchMessageProvider {

    public abstract void onClickUserCardInfo(CallMsgCmdBean callMsgCmdBean);

    public abstract void onLongClickUserCardInfo(CallMsgCmdBean callMsgCmdBean);
    public void onClickAutoView(CallMsgCmdBean callMsgCmdBean){

    }
    public void onClickApply(CallMsgCmdBean bean){

    }
}
