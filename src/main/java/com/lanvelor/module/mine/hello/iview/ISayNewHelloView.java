package com.lanvelor.module.mine.hello.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.person.SayHelloNewBean;

/**
 * Greetings: the lists, a new greeting added, one sent and one deleted.
 */
public interface ISayNewHelloView extends IBaseView {

    void onRequestListSuccess(SayHelloNewBean sayHelloNewBean);

    void onRefreshSayView();

    void onCommitSuccess();

    void onDelSuccess(String id);
}
