/*
 * Sends report events to the server through NetService and BasePresenter's requestDateNoLog, and
 * tells the IReporterView only when an event list has gone through. Two methods post event JSON
 * with addEventData and pass the caller's position back on success. The others post a feature log
 * tagged with the logged-in user's id, a feature name and an event code, and ignore every outcome.
 * Failures and network errors never reach the view, and an OpensnsException is printed and
 * dropped.
 */
package com.garsatix.manager.report;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;

public class ReporterPresenter extends BasePresenter<IReporterView> {

    /**
     * The position passed in is handed back unchanged in reportSuccess, so the view can tell which
     * item was reported; on failure nothing is called, so the view must not wait for it.
     */
    public void reporterList(String jsonString,final int position){
        try {
            requestDateNoLog(NetService.getInstance().addEventData(jsonString), new BaseCallBack() {
                @Override
                public void onSuccess(Object msg) {
                    iView.reportSuccess(position);
                }

                @Override
                public void onFaild(Object msg) {

                }

                @Override
                public void onNetWorkError(String errormsg) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same flow as reporterList, but answers through reportMatchSuccess; a failure only writes an
     * error log line.
     */
    public void reporterMatchList(String jsonString,final int position){
        try {
            requestDateNoLog(NetService.getInstance().addEventData(jsonString), new BaseCallBack() {
                @Override
                public void onSuccess(Object msg) {
                    iView.reportMatchSuccess(position);
                }

                @Override
                public void onFaild(Object msg) {
                    AsyncBaseLogs.makeELog("onFaild--->");
                }

                @Override
                public void onNetWorkError(String errormsg) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }
    public void reporterWaitGirlLog(String jsonString,final int type){
        try {
            // The uid becomes a String by joining it with an empty string; the JSON comes first
            // and the uid second, the reverse of reporterLogByGirl.
            requestDateNoLog(NetService.getInstance().postFeatureLog(jsonString, UserStorage.getInstance().getUid() + "", ReporterConstant.LOG_WAIT, type), new BaseCallBack() {
                @Override
                public void onSuccess(Object msg) {
                }

                @Override
                public void onFaild(Object msg) {
                }

                @Override
                public void onNetWorkError(String errormsg) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * General form of reporterWaitGirlLog: the caller picks both the feature name, such as a
     * ReporterConstant LOG_ string, and the event code.
     */
    public void reporterLog(String jsonString,String feature,final int event){
        try {

            requestDateNoLog(NetService.getInstance().postFeatureLog(jsonString, UserStorage.getInstance().getUid() + "", feature, event), new BaseCallBack() {
                @Override
                public void onSuccess(Object msg) {}
                @Override
                public void onFaild(Object msg) {

                }

                @Override
                public void onNetWorkError(String errormsg) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as reporterLog for a logged-in girl: her own id goes first and the other person's id
     * second.
     */
    public void reporterLogByGirl(String jsonString, String feature, final int event) {
        try {
            requestDateNoLog(NetService.getInstance().postFeatureLog(UserStorage.getInstance().getUid() + "", jsonString, feature, event), new BaseCallBack() {
                @Override
                public void onSuccess(Object msg) {
                }

                @Override
                public void onFaild(Object msg) {
                }

                @Override
                public void onNetWorkError(String errormsg) {
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty: this presenter keeps no state of its own beyond what BasePresenter holds.
     */
    @Override
    public void onDestroy() {

    }

}
