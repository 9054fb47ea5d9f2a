package com.melrivel.calllib.bussiness.listener;

import com.melrivel.calllib.bean.CallExtraBean;

/**
 * An invitation to a 1v1 call has arrived. Returning false means it cannot be taken (busy or in
 * another mode), and the caller is refused as busy.
 */
public interface IReceivedCallListener {
    boolean onReceivedCall(String callId, String channelName, String targetAograId, String extra,
                           CallExtraBean extraBean, boolean isRefByShowBox);
}
