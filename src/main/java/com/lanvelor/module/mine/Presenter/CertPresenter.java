/*
 * Drives photo certification in three steps: fetchAuditState loads the audit into auditBean,
 * saveCertImage uploads the photo, and commitData submits the audit. auditBean is the only state
 * shared between them. A failed upload takes its audit and card images from auditBean, so it can
 * show earlier photos only after fetchAuditState has stored a bean with data; otherwise it passes
 * empty strings. createCameraTempFile gives the camera a new file under the app's image folder.
 */
package com.lanvelor.module.mine.Presenter;

import android.os.Environment;
import android.text.TextUtils;

import com.android.baselibrary.widget.toast.ToastUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvelor.module.mine.view.ICertView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.net.upload.UploadImageListener;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.config.Constants;
import com.melrivel.common.entity.person.AuditBean;

import java.io.File;

import io.reactivex.Flowable;

/**
 * Photo certification: uploads the photo, reads the audit state and commits the audit. NOMAL_USER
 * uses the user endpoints, every other type the girl ones.
 */
public class CertPresenter extends BasePresenter<ICertView> {

    private boolean isSingle;

    /**
     * The last audit state; a failed upload shows its photos.
     */
    private AuditBean auditBean;

    public void setIsSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }

    /**
     * The file is named after System.currentTimeMillis(), so captures taken in different
     * milliseconds get different names. checkDirPath creates the folder first.
     */
    public File createCameraTempFile() {
        return new File(checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/" + Constants.APP_NAME + "/image/"),
                System.currentTimeMillis() + ".jpg");
    }

    /**
     * Creates any missing folders on the path and returns the path unchanged. An empty or null
     * path returns an empty string without touching the disk.
     */
    private static String checkDirPath(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return "";
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;
    }

    /**
     * Code 1802 (rejected) reaches the view as well, which then shows the rejected photos.
     */
    public void fetchAuditState() {
        try {
            Flowable flowable;
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                flowable = NetService.getInstance().getAuditstatus();
            } else {
                flowable = NetService.getInstance().getGirlAuditstatus();
            }
            // requestDateNoLog takes no dialog tag, unlike commitData, which passes
            // DIALOG_LOADING.
            requestDateNoLog(flowable, new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    // The bean is stored before the data check, so a success without data still
                    // replaces the bean that a later failed upload reads.
                    auditBean = (AuditBean) t;
                    if (auditBean.getData() != null) {
                        iView.onRefreshState(auditBean);
                    }
                }

                @Override
                public void onFaild(Object t) {
                    AuditBean bean = (AuditBean) t;
                    // Of all failures, only code 1802 with data is stored and shown; any other
                    // failure leaves auditBean as it was.
                    if (bean != null && bean.getCode() == 1802 && bean.getData() != null) {
                        auditBean = bean;
                        iView.onRefreshState(bean);
                    }
                }

                @Override
                public void onNetWorkError(String error) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    public void saveCertImage(String path) {
        try {
            retrofit2.Call call;
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                call = NetService.getInstance().postUserCertImage(path);
            } else {
                call = NetService.getInstance().postGirlCertCheckImage(path);
            }
            uploadCheckImage(call, new UploadImageListener() {
                @Override
                public void uploadImageSuccess(String response) {
                    String url = "";
                    // Parses the response as a JSON object and reads img_url. A missing img_url,
                    // or {"img_url":null}, gives the view an empty string.
                    JsonObject data = new JsonParser().parse(response).getAsJsonObject();
                    if (data.has("img_url") && !data.get("img_url").isJsonNull()) {
                        url = data.get("img_url").getAsString();
                    }
                    iView.onRefreshHeadUrl(url);
                }

                @Override
                public void uploadImageFailed(int errorCode) {
                    // Both stay empty when no audit with data has been loaded, and the view then
                    // receives two empty strings.
                    String errorImg = "";
                    String upImg = "";
                    if (auditBean != null && auditBean.getData() != null) {
                        errorImg = auditBean.getData().getAudit_img();
                        upImg = auditBean.getData().getCard_img();
                    }
                    // The error code appears in brackets, so error 500 shows as 照片上传失败(500)，请重新上传.
                    iView.onRefreshHeadFail(errorImg, upImg, "照片上传失败(" + errorCode + ")，请重新上传");
                }

                @Override
                public void uploadImageFailed(int errorCode, String message) {
                    // The server's message is dropped, so both failure forms show the same text.
                    uploadImageFailed(errorCode);
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * State 2 (rejected before) sends the retry; any other state the first commit.
     */
    public void commitData(int auditState) {
        try {
            Flowable flowable;
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                // Example: a NOMAL_USER in state 2 posts postChangeUserAudit, while states 0 and 1
                // post postUserAudit. Girl accounts follow the same rule with the girl endpoints.
                flowable = auditState == 2 ? NetService.getInstance().postChangeUserAudit() : NetService.getInstance().postUserAudit();
            } else {
                flowable = auditState == 2 ? NetService.getInstance().postChangeGirlAudit() : NetService.getInstance().postGirlAudit();
            }
            requestDateNew(flowable, "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    // State 0 is saved before the view is told, so any screen that reads
                    // UserStorage next sees 0.
                    UserStorage.getInstance().saveAuditState(0);
                    iView.onAuditSuccess();
                }

                @Override
                public void onFaild(Object t) {

                }

                @Override
                public void onNetWorkError(String error) {
                    // Only a network error shows a toast; a server failure gives no feedback here.
                    ToastUtil.showToast("提交失败，请检查网络");
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }
}
