package com.melrivel.callkit.module.videopro;

import com.melrivel.calllib.config.CallEnums;

/**
 * Video chat page events raised by SingleVideoProModule: paging on or off, leave, follow, and the
 * link-up call with the current girl (calling, linked, closed).
 */
public interface ISingleVideoProModule {
    void onVideoProModuleIsScroll(boolean isScroll);

    void onVideoProModuleLeave();

    void onVideoProModuleFocus();

    void onVideoProModuleCalling(String userId, String waitChannel);

    void onVideoProModuleCalled(String userId);

    void onVideoProModuleCloseCall(String userId, CallEnums.CallDisconnectedReason reason, boolean obtainNetWorkEnd);
}
