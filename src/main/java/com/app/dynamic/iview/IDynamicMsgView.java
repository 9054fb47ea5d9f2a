package com.app.dynamic.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.dynamic.DynamicNotifyBean;

import java.util.List;

/**
 * Callbacks for the notices screen: a page of notices (hermit true on the last page), a failed
 * load, and the unread count cleared.
 */
public interface IDynamicMsgView extends IBaseView {

    void resultCallBack(List<DynamicNotifyBean.NotifyData> data, int pageNo, boolean hermit);

    void resultFail();

    void clearMsgSuccess();
}
