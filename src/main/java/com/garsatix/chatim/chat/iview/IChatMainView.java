/*
 * View callback through which the chat main screen receives refreshed ad data.
 */
package com.garsatix.chatim.chat.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.home.ChatAdBean;

public interface IChatMainView extends IBaseView {

    void onRefreshADInfo(ChatAdBean chatAdBean);

}
