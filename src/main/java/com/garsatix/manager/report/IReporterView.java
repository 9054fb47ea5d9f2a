/*
 * Callbacks through which ReporterPresenter tells its view that a report went through.
 */
package com.garsatix.manager.report;

import com.garsatix.manager.base.IBaseView;

public interface IReporterView extends IBaseView{

    void reportSuccess(int position);
    void reportMatchSuccess(int position);
}
