/*
 * Lets a view browse, send, delete and compose greetings by turning its actions into network
 * requests and reporting the results back through iView. fetchListData and fetchHotData load a
 * SayHelloNewBean from two different sources. sayHi and delHi show their own progress dialog and
 * hide it on every outcome. The image and voice paths are stored state that the view fills through
 * the setters; auditSay later reads them to build a multi-file upload, so they must be set before
 * it is called.
 */
package com.lanvelor.module.mine.hello.presenter;

import android.os.Environment;

import com.android.baselibrary.util.FileUtils;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.module.mine.hello.iview.ISayNewHelloView;
import com.orhanobut.logger.Logger;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.net.upload.UploadImageListener;
import com.melrivel.common.config.Constants;
import com.melrivel.common.entity.person.SayHelloNewBean;

import java.io.File;

public class SayNewHelloPresenter extends BasePresenter<ISayNewHelloView> {
    /**
     * Path of the picked image, or null; it is read only by auditSay, which passes it to addHi
     * unchanged.
     */
    private String imagePath;
    /**
     * Path of the recorded voice; besides being uploaded, a non-empty value alone is enough to let
     * auditSay submit.
     */
    private String voicePath;


    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }


    /**
     * 创建照相的临时文件
     */
    public File createCameraTempFile() {
        // The file sits under external storage in APP_NAME/image/ and is named by the current time
        // in milliseconds, e.g. 1700000000000.jpg. Two calls in the same millisecond therefore
        // yield the same file.
        return new File(FileUtils.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/" + Constants.APP_NAME + "/image/"), System.currentTimeMillis() + ".jpg");
    }

    public void fetchListData() {
        try {
            // Both list fetches report through the same onRequestListSuccess, so the view cannot
            // tell which list arrived. A result that is not a SayHelloNewBean would throw
            // ClassCastException in the cast.
            requestDateNew(NetService.getInstance().girlhiView(), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    SayHelloNewBean model = (SayHelloNewBean) object;
                    iView.onRequestListSuccess(model);
                }

                @Override
                public void onFaild(Object errormsg) {

                }

                @Override
                public void onNetWorkError(String erormsg) {

                }
            });
        } catch (OpensnsException e) {
            // An exception while building the request is only printed; the view gets no callback.
            e.printStackTrace();
        }
    }

    public void fetchHotData() {
        try {
            // Same flow as fetchListData, with the hot-greeting request as its source.
            requestDateNew(NetService.getInstance().getSayHotHello(), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    SayHelloNewBean model = (SayHelloNewBean) object;
                    iView.onRequestListSuccess(model);
                }

                @Override
                public void onFaild(Object errormsg) {

                }

                @Override
                public void onNetWorkError(String erormsg) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    public void sayHi(String imId, String hiInfoId){
        // The dialog is shown before the request is built, so every branch below, including the
        // catch, has to hide it.
        iView.showDialogLoading("正在发送...");
        try {
            // The tag is empty because this method manages its own dialog, unlike the list
            // fetches.
            requestDateNew(NetService.getInstance().sayHi2(imId, hiInfoId), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    iView.hideDialogLoading();
                    iView.onRefreshSayView();
                }

                @Override
                public void onFaild(Object errormsg) {
                    iView.hideDialogLoading();
                }

                @Override
                public void onNetWorkError(String erormsg) {
                    iView.hideDialogLoading();
                }
            });
        } catch (OpensnsException e) {
            iView.hideDialogLoading();
            e.printStackTrace();
        }
    }

    public void delHi(String hiInfoId){
        iView.showDialogLoading("正在删除...");
        try {
            requestDateNew(NetService.getInstance().delHi(hiInfoId), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    iView.hideDialogLoading();
                    // The captured id is handed back so the view can drop the matching entry.
                    iView.onDelSuccess(hiInfoId);
                }

                @Override
                public void onFaild(Object errormsg) {
                    iView.hideDialogLoading();
                }

                @Override
                public void onNetWorkError(String erormsg) {
                    iView.hideDialogLoading();
                }
            });
        } catch (OpensnsException e) {
            iView.hideDialogLoading();
            e.printStackTrace();
        }
    }

    public void auditSay(String txt) {
        // Text or a voice clip is required; an image alone is not enough. Example: with txt "" and
        // voicePath null, a long toast is shown and no request is made, even if imagePath is set.
        boolean doNext = false;
        if (txt != null &&  txt.length() > 0) {
            doNext = true;
        }
        if (getVoicePath() != null && getVoicePath().length() > 0) {
            doNext = true;
        }

        if (doNext) {
            try {
                // The dialog is shown inside the try so that the catch can hide it if building
                // addHi throws.
                iView.showDialogLoading("提交中...");
                uploadMoreFiles(NetService.getInstance().addHi(getImagePath(), getVoicePath(), txt), new UploadImageListener() {
                    @Override
                    public void uploadImageSuccess(String response) {
                        Logger.e("*******upload image ID=" + response);
                        // The response string is logged as the uploaded id before the view is told
                        // the commit succeeded.
                        iView.onCommitSuccess();
                    }

                    @Override
                    public void uploadImageFailed(int statusCode) {
                        ToastUtil.showToast("上传失败" + statusCode);
                        iView.hideDialogLoading();
                    }

                    @Override
                    public void uploadImageFailed(int statusCode, String failedResult) {
                        // A non-empty server message is preferred; otherwise the status code is
                        // appended to the failure text.
                        if (StringUtils.isNotEmpty(failedResult)) {
                            ToastUtil.showToast(failedResult);
                        } else {
                            ToastUtil.showToast("上传失败" + statusCode);
                        }
                    }
                });
            } catch (OpensnsException e) {
                ToastUtil.showToast("上传失败001");
                iView.hideDialogLoading();
                e.printStackTrace();
            }
        } else {
            ToastUtil.showLongToast("请说点什么");
        }
    }


    @Override
    public void onDestroy() {

    }

}
