/*
 * Checks the server for a newer app version and, when there is one, shows an update dialog whose
 * update button opens the download address with an ACTION_VIEW intent. checkedVersion and
 * updateVersion both go through fetchVersion and differ only in showTip, which decides whether the
 * "latest", failure and network-error toasts appear. isShowDialog is set while the dialog is up
 * and cleared when a button dismisses it, so callers can ask isShowDialog(). onDestroy cancels the
 * pending request through the presenter base.
 */
package com.lanvelor.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.base.IBaseView;
import com.garsatix.manager.net.NetService;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.UpdateDialog;
import com.melrivel.common.entity.home.UpdateCheckBean;

/**
 * 版本更新: 向服务端查询新版本, 有新版本时弹出更新提示, 选择更新后用浏览器打开下载地址
 */
public class MultipleDownload extends BasePresenter<IBaseView> {

    private Activity activity;
    /**
     * True from the moment the update dialog is shown until a button dismisses it; on a forced
     * dialog the update button leaves it true.
     */
    private boolean isShowDialog = false;

    public MultipleDownload(Activity activity, IBaseView view) {
        this.activity = activity;
        setIView(view);
    }

    public boolean isShowDialog() {
        return isShowDialog;
    }

    /**
     * 启动时静默检查, 没有新版本时不提示
     */
    public void checkedVersion() {
        fetchVersion(false);
    }

    /**
     * 设置页手动检查, 没有新版本时提示已是最新版本
     */
    public void updateVersion() {
        fetchVersion(true);
    }

    /**
     * With showTip false, every outcome except a found update stays silent. An exception thrown
     * while building or sending the request is logged and not passed on.
     */
    private void fetchVersion(final boolean showTip) {
        try {
            requestDateNoLog(NetService.getInstance().updateCheck(), new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    UpdateCheckBean bean = (UpdateCheckBean) result;
                    // Only isUpdate == 1 counts as an update. A null data block or any other value
                    // goes to the "latest" branch, so isUpdate 0 shows a toast only when showTip
                    // is true.
                    if (bean.getData() != null && bean.getData().getIsUpdate() == 1) {
                        showUpdateDialog(bean.getData());
                    } else if (showTip) {
                        ToastUtil.showToast("已是最新版本");
                    }
                }

                @Override
                public void onFaild(Object result) {
                    if (showTip) {
                        ToastUtil.showToast("检查更新失败");
                    }
                }

                @Override
                public void onNetWorkError(String error) {
                    if (showTip) {
                        ToastUtil.showToast("网络连接失败");
                    }
                }
            });
        } catch (Exception e) {
            AsyncBaseLogs.makeELog("updateCheck: " + e.getMessage());
        }
    }

    private void showUpdateDialog(final UpdateCheckBean.Data data) {
        // Skips the dialog when there is no activity or it is finishing, since it has no live
        // window to show on; isShowDialog then stays false.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        isShowDialog = true;
        // The version name is appended to the title, or nothing when it is null. isForce == 1
        // makes the dialog forced.
        AppCommon.showUpdateDialog(activity, "发现新版本" + (data.getVersion() == null ? "" : data.getVersion()), data.getContent(),
                data.getIsForce() == 1, "跳过", "更新", new UpdateDialog.UpdateDialogDialogButtonClickLisener() {
                    @Override
                    public void click(UpdateDialog dialog, int which) {
                        // which 0 is the update button. An empty or null url starts nothing, so
                        // Uri.parse is never handed an empty address.
                        if (which == 0 && !TextUtils.isEmpty(data.getUrl())) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getUrl())));
                        }
                        // A forced dialog stays open after the update button (which 0). The skip
                        // button on a forced dialog, or either button on a normal one, clears
                        // isShowDialog and closes it.
                        if (data.getIsForce() != 1 || which != 0) {
                            isShowDialog = false;
                            dialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Cancels any request the presenter still has running, so its callback does not come after
        // the screen is gone.
        this.cancelRequest();
    }
}
