/*
 * Callbacks a settings presenter can make on its screen.
 */
package com.lanvelor.module.setting.iview;

import com.garsatix.manager.base.IBaseView;

public interface IMoreView extends IBaseView {
    void makeUpdatePair();
    void refreshReceiveVideo(int receive_switch);
}
