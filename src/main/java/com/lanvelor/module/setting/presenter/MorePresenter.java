/*
 * Backs the settings "more" screen: it sends the user's pair and receive-video switches to the
 * server, and it collects local log files from app directories and SDK log locations to upload
 * them one by one. updatePair and updateReceiveVideo each build a request and, on success, store a
 * value in UserStorage and refresh the view; on failure they show a toast. uploadFiles clears
 * operationFiles, lets the add and fetch helpers append paths to it, then starts
 * uploadFileToService at index 0. Each upload success advances the shared allSize index and
 * uploads the next path, so uploads run strictly in sequence.
 */
package com.lanvelor.module.setting.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.FileUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.module.setting.iview.IMoreView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.net.upload.UploadImageListener;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.tencent.imsdk.TIMManager;
import com.melrivel.common.config.Constants;
import com.melrivel.common.entity.match.MatchPairBean;

import io.rong.imlib.common.SavePathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Presenter attached to an IMoreView through BasePresenter; every callback below drives the screen
 * through the inherited iView field.
 */
public class MorePresenter extends BasePresenter<IMoreView> {

    /**
     * Holds the last upload request made in the normal-user branch of uploadFileToService, so
     * cancelUpload can cancel it; each such upload replaces it.
     */
    private Call<ResponseBody> call;
    /**
     * Paths waiting to upload, kept in the order the collection steps append them; uploadFiles
     * clears the list at the start of each run.
     */
    private List<String> operationFiles = new ArrayList<>();
    /**
     * Index into operationFiles of the file now uploading; uploadFiles sets it to 0 before the
     * first upload, and each success increments it.
     */
    private int allSize = 0;

    /**
     * Picks the request by user type: MARK_USER accounts go through girlUpdatePair, every other
     * type through userUpdatePair. isPair is sent as its decimal string, so 1 becomes "1". An
     * OpensnsException thrown while the request is built is only printed, and no toast is shown
     * then.
     */
    public void updatePair(final int isPair) {
        try {
            if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                requestDateNoLog(NetService.getInstance().girlUpdatePair(String.valueOf(isPair)), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        // The callback object is cast to MatchPairBean. Its data, not the
                        // requested isPair, becomes the stored pair state before the view
                        // refreshes.
                        MatchPairBean matchPairBean = (MatchPairBean) o;
                        UserStorage.getInstance().setIsPair(matchPairBean.getData());
                        iView.makeUpdatePair();
                    }

                    @Override
                    public void onFaild(Object o) {
                        ToastUtil.showToast("设置失败");
                    }

                    @Override
                    public void onNetWorkError(String error) {
                        ToastUtil.showToast("设置失败");
                    }
                });
            } else {
                requestDateNoLog(NetService.getInstance().userUpdatePair(String.valueOf(isPair)), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        MatchPairBean matchPairBean = (MatchPairBean) o;
                        UserStorage.getInstance().setIsPair(matchPairBean.getData());
                        iView.makeUpdatePair();
                    }

                    @Override
                    public void onFaild(Object o) {
                        ToastUtil.showToast("设置失败");
                    }

                    @Override
                    public void onNetWorkError(String error) {
                        ToastUtil.showToast("设置失败");
                    }
                });
            }

        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike updatePair, success stores the requested isReceive value itself and ignores the
     * response object. The view is refreshed only while iView is not null.
     */
    public void updateReceiveVideo(final int isReceive) {
        try {
            requestDateNoLog(NetService.getInstance().updateReceiveVideo(isReceive), new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {
                    UserStorage.getInstance().setReceiveVideo(isReceive);
                    if (iView != null) {
                        iView.refreshReceiveVideo(isReceive);
                    }
                }

                @Override
                public void onFaild(Object o) {
                    ToastUtil.showToast("设置失败");
                }

                @Override
                public void onNetWorkError(String e) {
                    ToastUtil.showToast("设置失败");
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a File only when the path is non-empty and exists on disk, else null. It checks both
     * directories and, for the Agora SDK log, a single file.
     */
    private File fetchOprationLogFiles(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }

        return file;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Shows the loading dialog first and rebuilds the queue from scratch. The order of the
     * collection calls below becomes the upload order. If nothing is queued, the dialog closes and
     * a toast says no files were found.
     */
    public void uploadFiles(Context context) {
        iView.showDialogLoading("正在上传...");
        operationFiles.clear();

        addLoginLog();
        addMatchLog();
        addAudioLog();
        addOneToneLog();
        addGiftLog();
        addSignalLog();
        addBusinessLog();
        addFaceuLog();
        addRongLog(context);
        addRongBusinessLog(context);
        addTxImlog(context);
        addTxTrtcLog(context);

        // Agora and RTM log paths are queued whenever FileUtils.createMkdirsAndFiles returns a
        // non-null path; there is no existence check here, unlike the SDK log below.
        String agoraLogPath = FileUtils.createMkdirsAndFiles("/呼呼极速版agoraLog", "agora_log.txt");
        if(agoraLogPath != null){
            operationFiles.add(agoraLogPath);
        }
        String agoraLogPath1 = FileUtils.createMkdirsAndFiles("/呼呼极速版agoraLog", "agora_1.txt");
        if(agoraLogPath1 != null){
            operationFiles.add(agoraLogPath1);
        }
        String agoraSdkLogPath = fetchAgoraCacheSdkLogPath(context);
        // The resolved path can be an empty string or name a missing file; fetchOprationLogFiles
        // filters out both before the path is queued.
        if(fetchOprationLogFiles(agoraSdkLogPath) != null){
            operationFiles.add(agoraSdkLogPath);
        }

        String rtmLogPath = FileUtils.createMkdirsAndFiles("/呼呼极速版agoraLog", "rtm_log.txt");
        if (rtmLogPath != null) {
            operationFiles.add(rtmLogPath);
        }
        String rtmLogPath1 = FileUtils.createMkdirsAndFiles("/呼呼极速版agoraLog", "rtm_log_1.txt");
        if (rtmLogPath1 != null) {
            operationFiles.add(rtmLogPath1);
        }

        if (operationFiles.size() > 0) {
            allSize = 0;
            // Starts the chain with the first queued path; later files are uploaded from the
            // success callbacks, not from here.
            uploadFileToService(operationFiles.get(allSize));
        } else {
            iView.hideDialogLoading();
            ToastUtil.showToast("未查到文件");
        }

    }

    /**
     * Each of the add helpers from here through addFaceuLog builds one subdirectory under the SD
     * card root plus Constants.LOCAL_DIRPATH. It skips the directory if it is missing and queues
     * the .txt files found directly inside it.
     */
    @Deprecated
    private void addLoginLog() {
        String loginDirPath = FileUtils.getSDCardRoot() + Constants.LOCAL_DIRPATH + "/login";
        File loginFilesDir = fetchOprationLogFiles(loginDirPath);
        if (loginFilesDir != null) {
            fetchOprationFiles(loginFilesDir, loginDirPath);
        }
    }

    @Deprecated
    private void addMatchLog() {
        String matchLogPath = FileUtils.getSDCardRoot() + Constants.LOCAL_DIRPATH + "/match";
        File matchFilesDir = fetchOprationLogFiles(matchLogPath);
        if (matchFilesDir != null) {
            fetchOprationFiles(matchFilesDir, matchLogPath);
        }
    }

    @Deprecated
    private void addAudioLog() {
        String audioLogPath = FileUtils.getSDCardRoot() + Constants.LOCAL_DIRPATH + "/audio";
        File audioFilesDir = fetchOprationLogFiles(audioLogPath);
        if (audioFilesDir != null) {
            fetchOprationFiles(audioFilesDir, audioLogPath);
        }
    }

    @Deprecated
    private void addOneToneLog() {
        String one2oneLogPath = FileUtils.getSDCardRoot() + Constants.LOCAL_DIRPATH + "/one2one";
        File one2oneFilesDir = fetchOprationLogFiles(one2oneLogPath);
        if (one2oneFilesDir != null) {
            fetchOprationFiles(one2oneFilesDir, one2oneLogPath);
        }
    }

    @Deprecated
    private void addGiftLog() {
        String giftLogPath = FileUtils.getSDCardRoot() + Constants.LOCAL_DIRPATH + "/gift";
        File giftFilesDir = fetchOprationLogFiles(giftLogPath);
        if (giftFilesDir != null) {
            fetchOprationFiles(giftFilesDir, giftLogPath);
        }
    }

    @Deprecated
    private void addSignalLog() {
        String signalLogPath = FileUtils.getSDCardRoot() + Constants.LOCAL_DIRPATH + "/signal";
        File signalFilesDir = fetchOprationLogFiles(signalLogPath);
        if (signalFilesDir != null) {
            fetchOprationFiles(signalFilesDir, signalLogPath);
        }
    }

    private void addBusinessLog() {
        String businessLogPath = FileUtils.getSDCardRoot() + Constants.LOCAL_DIRPATH + "/business";
        File businessFilesDir = fetchOprationLogFiles(businessLogPath);
        if (businessFilesDir != null) {
            fetchOprationFiles(businessFilesDir, businessLogPath);
        }
    }

    private void addFaceuLog() {
        String faceuLogPath = FileUtils.getSDCardRoot() + Constants.LOCAL_DIRPATH + "/faceu";
        File faceuFilesDir = fetchOprationLogFiles(faceuLogPath);
        if (faceuFilesDir != null) {
            fetchOprationFiles(faceuFilesDir, faceuLogPath);
        }
    }

    /**
     * The crashlog directory is read with fetchRongFiles, so only .log files are queued from it;
     * the context argument is not used.
     */
    private void addRongLog(Context context) {
        String rongLogPath = FileUtils.getSDCardRoot() + Constants.LOCAL_DIRPATH + "/crashlog";
        File rongFilesDir = fetchOprationLogFiles(rongLogPath);
        if (rongFilesDir != null) {
            fetchRongFiles(rongFilesDir, rongLogPath);
        }
    }

    /**
     * Runs only when SavePathUtils.getSavePath() is non-null. It then queues the .log files from
     * the directory that fetchRongSdkLogPath resolves.
     */
    private void addRongBusinessLog(Context context) {
        String savePath = SavePathUtils.getSavePath();
        if (savePath != null) {
            String rongLogPath = fetchRongSdkLogPath(context);
            File rongFilesDir = fetchOprationLogFiles(rongLogPath);
            if (rongFilesDir != null) {
                fetchRongFiles(rongFilesDir, rongLogPath);
            }
        }
    }

    /**
     * Reads the log directory from the Tencent IM SDK config and writes that path to the app log.
     * It then queues the .xlog and .mmap3 files from that directory.
     */
    private void addTxImlog(Context context) {
        String txImLogPath = TIMManager.getInstance().getSdkConfig().getLogPath();
        AsyncBaseLogs.makeELog("addTxImlog--->" + txImLogPath);
        File txImFilesDir = fetchOprationLogFiles(txImLogPath);
        if (txImFilesDir != null) {
            fetchTxImFiles(txImFilesDir, txImLogPath);
        }
    }

    private void addTxTrtcLog(Context context) {
        // TRTC logs are read from log/liteav under the app's internal files directory, with the
        // same extension filter as the IM logs.
        String txTrtcLogPath = context.getFilesDir() + "/log/liteav";
        AsyncBaseLogs.makeELog("addTxTrtcLog--->" + txTrtcLogPath);
        File txTrtcFilesDir = fetchOprationLogFiles(txTrtcLogPath);
        if (txTrtcFilesDir != null) {
            fetchTxImFiles(txTrtcFilesDir, txTrtcLogPath);
        }
    }

    /**
     * Resolves the Rong log directory in three steps. It uses the SavePathUtils save path plus
     * rong_log if that is set, else the external rong_log files dir, else the internal files dir
     * plus rong_log. An ArrayIndexOutOfBoundsException from getExternalFilesDir is printed, and
     * the code falls through to the internal dir. If that also fails, the empty string is returned
     * and callers treat it as absent.
     */
    private String fetchRongSdkLogPath(Context context) {
        String logPath = "";
        if (!SavePathUtils.isSavePathEmpty()) {
            logPath = SavePathUtils.getSavePath() + File.separator + "rong_log";
        } else {
            File dir = null;
            try {
                dir = context.getExternalFilesDir("rong_log");
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            if (dir != null) {
                logPath = dir.getAbsolutePath();
            } else {
                try {
                    logPath = context.getFilesDir().getAbsoluteFile() + File.separator + "rong_log";
                } catch (Exception e2) {
                }
            }
        }

        return logPath;
    }

    /**
     * Uses the same fallback order as fetchRongSdkLogPath, but resolves the single file
     * agorasdk.log. getExternalFilesDir("") asks for the root of the external files directory.
     */
    private String fetchAgoraCacheSdkLogPath(Context context) {
        String logPath = "";
        if (!SavePathUtils.isSavePathEmpty()) {
            logPath = SavePathUtils.getSavePath() + File.separator + "agorasdk.log";
        } else {
            File dir = null;
            try {
                dir = context.getExternalFilesDir("");
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            if (dir != null) {
                logPath = dir.getAbsolutePath() + "/agorasdk.log";
            } else {
                try {
                    logPath = context.getFilesDir().getAbsoluteFile() + File.separator + "agorasdk.log";
                } catch (Exception e2) {
                }
            }
        }

        return logPath;
    }

    /**
     * Uploads one path; on success it calls itself with the next queued path. The dialog closes
     * after the last success or at the first failure, so a failure skips the remaining files. With
     * three queued files, successes move allSize from 0 to 1, 2 and 3, and at 3 the success toast
     * appears.
     */
    private void uploadFileToService(final String path) {
        try {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                call = NetService.getInstance().userUploadLog(path);
                uploadFilesNoLoding(call, new UploadImageListener() {
                    @Override
                    public void uploadImageSuccess(String s) {
                        allSize++;
                        if (allSize < operationFiles.size()) {
                            uploadFileToService(operationFiles.get(allSize));
                        } else {
                            iView.hideDialogLoading();
                            ToastUtil.showToast("上传成功");
                        }
                    }

                    @Override
                    public void uploadImageFailed(int code, String msg) {
                        iView.hideDialogLoading();
                        // Code -1003 shows the server message alone. Any other code is shown as
                        // the code, an underscore, then the message, so 500 and "busy" become
                        // "500_busy".
                        if (code == -1003) {
                            ToastUtil.showToast(msg);
                        } else {
                            ToastUtil.showToast(code + "_" + msg);
                        }
                    }

                    @Override
                    public void uploadImageFailed(int i) {
                    }
                });
            } else {
                // Other user types upload through girlUpload. This request is not stored in call,
                // and every failure code is prefixed to the message.
                uploadFilesNoLoding(NetService.getInstance().girlUpload(path), new UploadImageListener() {
                    @Override
                    public void uploadImageSuccess(String s) {
                        allSize++;
                        if (allSize < operationFiles.size()) {
                            uploadFileToService(operationFiles.get(allSize));
                        } else {
                            iView.hideDialogLoading();
                            ToastUtil.showToast("上传成功");
                        }
                    }

                    @Override
                    public void uploadImageFailed(int code, String msg) {
                        iView.hideDialogLoading();
                        ToastUtil.showToast(code + "_" + msg);
                    }

                    @Override
                    public void uploadImageFailed(int i) {
                    }
                });
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues the regular .txt files directly inside the directory, without going into
     * subdirectories. Each queued path is dirPath joined with the file name by "/". A null result
     * from listFiles, such as for an unreadable directory, adds nothing.
     */
    private void fetchOprationFiles(File loginFilesDir, String loginDirPath) {
        File[] files = loginFilesDir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    continue;
                }
                String name = file.getName();
                if (name.endsWith(".txt")) {
                    String filePath = loginDirPath + "/" + name;
                    operationFiles.add(filePath);
                }
            }
        }
    }

    /**
     * Works like fetchOprationFiles but keeps only .xlog and .mmap3 files; both Tencent log
     * directories share it.
     */
    private void fetchTxImFiles(File txImFilesDir, String txImLogPath) {
        File[] files = txImFilesDir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    continue;
                }
                String name = file.getName();
                if (name.endsWith(".xlog") || name.endsWith(".mmap3")) {
                    String filePath = txImLogPath + "/" + name;
                    operationFiles.add(filePath);
                }
            }
        }
    }

    /**
     * Works like fetchOprationFiles but keeps only .log files; both Rong directories use it.
     */
    private void fetchRongFiles(File rongFilesDir, String rongLogPath) {
        File[] files = rongFilesDir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    continue;
                }
                String name = file.getName();
                if (name.endsWith(".log")) {
                    String filePath = rongLogPath + "/" + name;
                    operationFiles.add(filePath);
                }
            }
        }
    }

    /**
     * Cancels the stored request if there is one. Only the normal-user branch of
     * uploadFileToService sets call, so a girlUpload request is not reached here.
     */
    public void cancelUpload() {
        if (call != null) {
            call.cancel();
        }
    }
}
