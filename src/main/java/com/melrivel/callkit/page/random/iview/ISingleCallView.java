package com.melrivel.callkit.page.random.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.call.TimeBean;
import com.melrivel.common.entity.user.SingleGirlInfo;
import com.melrivel.common.entity.user.SingleUserInfo;

/**
 * Random call page: the matched girl may be called (balance checked), there is no balance, or
 * matching failed; and the peer's profile arrived.
 */
public interface ISingleCallView extends IBaseView {
    void startCallPhone(String targetId, TimeBean timeBean, CallEnums.CallMediaType mediaType);

    void randomNoBlance();

    void randomFailed();

    void refreshUserInfo(SingleUserInfo userInfo);

    void refreshGirlInfo(SingleGirlInfo girlInfo);
}
