/*
 * Gathers local log file paths into one queue and uploads them one by one. uploadFiles clears the
 * queue, adds six fixed .txt log directories, then reads a log type from the message extra to pick
 * which further sources to add. Each post method resets the counter allSize to 0 and uploads the
 * first path. From then on, each success callback increments allSize and uploads the next path
 * until the queue is used up. The first failure or thrown OpensnsException ends the chain, so
 * later files are not sent.
 */
package com.lanvelor.widget;

import android.content.Context;
import android.text.TextUtils;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.FileUtils;
import com.google.gson.Gson;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.im.message.LogMessage;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.net.upload.UploadImageListener;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.tencent.imsdk.TIMManager;
import com.melrivel.common.config.Constants;
import com.melrivel.common.entity.user.LogTypeBean;

import io.rong.imlib.common.SavePathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class
RomoteUploadLogUtil extends BasePresenter{

    /**
     * Set only on the normal-user branch of uploadFileToService; the other branch passes its call
     * straight to uploadFilesNoLoding without storing it.
     */
    private Call<ResponseBody> call;

    /**
     * Ordered list of absolute paths for the current run. The add and fetch helpers append to it,
     * and the upload callbacks read it by index allSize. It may hold duplicate entries only if a
     * helper adds the same path twice.
     */
    private List<String> operationFiles = new ArrayList<>();

    //已上传的文件个数
    private int allSize= 0;

    public RomoteUploadLogUtil(){
    }

    /**
     * The six default directories are queued before the type is known, so they are part of every
     * upload that starts. If the type is outside 0 to 5, no post method runs, and the queued paths
     * are never uploaded.
     */
    public void uploadFiles(Context context, LogMessage message){
        operationFiles.clear();

        //add默认上传的日志
        addLoginLog();
        addMatchLog();
        addAudioLog();
        addOneToneLog();
        addGiftLog();
        addSignalLog();

        // Stays 0, which means upload everything, when the extra is empty or Gson returns null for
        // it.
        int logType = 0;
        if (!TextUtils.isEmpty(message.getExtra())) {
            LogTypeBean bean = new Gson().fromJson(message.getExtra(), LogTypeBean.class);
            if(bean != null){
                logType = bean.getLogtype();
            }
        }
        if (logType == 0){
            postAllFiles(context);
        }else if (logType == 1){
            postBussiness(context);
        }else if (logType == 2){
            postAgoraLog(context);
        }else if (logType == 3){
            postTencentLog(context);
        }else if (logType == 4){
            postRongLog(context);
        }else if (logType == 5){
            postCrashLog(context);
        }
    }

    /**
     * Queues business, faceu, crashlog, Rong SDK, Tencent IM and TRTC logs, plus the agora files,
     * after the defaults already queued.
     */
    private void postAllFiles(Context context) {
        AsyncBaseLogs.makeELog("上传全部日志");
        // add第三方日志
        addBusinessLog();
        addFaceuLog();
        addRongLog(context);
        addRongBusinessLog(context);
        addTxImlog(context);
        addTxTrtcLog(context);
        // Any non-null path returned here is queued. Existence is not checked, unlike the agorasdk
        // path below.
        String agoraLog = FileUtils.createMkdirsAndFiles("/呼呼极速版agoraLog", "agora_log.txt");
        if (agoraLog != null) {
            operationFiles.add(agoraLog);
        }
        String agoraLog1 = FileUtils.createMkdirsAndFiles("/呼呼极速版agoraLog", "agora_1.txt");
        if (agoraLog1 != null) {
            operationFiles.add(agoraLog1);
        }

        // fetchAgoraCacheSdkLogPath can return an empty string. fetchOprationLogFiles turns that,
        // or a path that does not exist, into null, so only an existing file is queued.
        String agorasdkLog = fetchAgoraCacheSdkLogPath(context);
        if (fetchOprationLogFiles(agorasdkLog) != null) {
            operationFiles.add(agorasdkLog);
        }

        String rtm_log = FileUtils.createMkdirsAndFiles("/呼呼极速版agoraLog", "rtm_log.txt");
        if (rtm_log != null) {
            operationFiles.add(rtm_log);
        }
        String rtm_log1 = FileUtils.createMkdirsAndFiles("/呼呼极速版agoraLog", "rtm_log_1.txt");
        if (rtm_log1 != null) {
            operationFiles.add(rtm_log1);
        }

        // allSize must be 0 before the first upload, because the success callbacks use it as the
        // index of the file just finished. If nothing was queued, no request is made.
        if (operationFiles.size() >0){
            allSize = 0;
            uploadFileToService(operationFiles.get(allSize));
        }
    }

    /**
     * Adds only the business and faceu .txt logs to the defaults, then starts the chain.
     */
    private void postBussiness(Context context){
        AsyncBaseLogs.makeELog("上传业务日志");
        addBusinessLog();
        addFaceuLog();
        if (operationFiles.size() >0){
            allSize = 0;
            uploadFileToService(operationFiles.get(allSize));
        }
    }

    /**
     * Same agora file set as postAllFiles, added to the defaults only.
     */
    private void postAgoraLog(Context context){
        AsyncBaseLogs.makeELog("上传声网日志");
        String agoraLog = FileUtils.createMkdirsAndFiles("/呼呼极速版agoraLog","agora_log.txt");
        if (agoraLog != null){
            operationFiles.add(agoraLog);
        }
        String agoraLog1 = FileUtils.createMkdirsAndFiles("/呼呼极速版agoraLog","agora_1.txt");
        if (agoraLog1 != null){
            operationFiles.add(agoraLog1);
        }
        String agorasdkLog = fetchAgoraCacheSdkLogPath(context);
        if (fetchOprationLogFiles(agorasdkLog) != null) {
            operationFiles.add(agorasdkLog);
        }

        String rtm_log = FileUtils.createMkdirsAndFiles("/呼呼极速版agoraLog","rtm_log.txt");
        if (rtm_log != null) {
            operationFiles.add(rtm_log);
        }
        String rtm_log1 = FileUtils.createMkdirsAndFiles("/呼呼极速版agoraLog","rtm_log_1.txt");
        if (rtm_log1 != null) {
            operationFiles.add(rtm_log1);
        }
        if (operationFiles.size() >0){
            allSize = 0;
            uploadFileToService(operationFiles.get(allSize));
        }
    }

    /**
     * Adds the files from the Tencent IM log path and from filesDir/log/liteav that end in .xlog
     * or .mmap3.
     */
    private void postTencentLog(Context context) {
        AsyncBaseLogs.makeELog("上传腾讯日志");
        addTxImlog(context);
        addTxTrtcLog(context);
        if (operationFiles.size() >0){
            allSize = 0;
            uploadFileToService(operationFiles.get(allSize));
        }
    }

    /**
     * Adds the .log files from the Rong SDK log directory, found by fetchRongSdkLogPath.
     */
    private void postRongLog(Context context){
        AsyncBaseLogs.makeELog("上传融云日志");
        addRongBusinessLog(context);
        if (operationFiles.size() >0){
            allSize = 0;
            uploadFileToService(operationFiles.get(allSize));
        }
    }


    /**
     * addRongLog reads the crashlog directory under the app log directory and keeps its .log
     * files.
     */
    private void postCrashLog(Context context){
        AsyncBaseLogs.makeELog("上传崩溃日志");
        addRongLog(context);
        if (operationFiles.size() >0){
            allSize = 0;
            uploadFileToService(operationFiles.get(allSize));
        }
    }

    /**
     * Returns a File only when the path is non-empty and exists on disk. It serves both the
     * directories and the single agorasdk.log file.
     */
    private File fetchOprationLogFiles(String file){
        if (TextUtils.isEmpty(file)){
            return null;
        }
        File faceFile = new File(file);
        if (!faceFile.exists()){
            return null;
        }
        return faceFile;
    }

    /**
     * Like the five helpers after it, builds the directory as SD card root +
     * Constants.LOCAL_DIRPATH + a subfolder, then queues the .txt files in it through
     * fetchOprationFiles.
     */
    @Deprecated
    private void addLoginLog(){
        String loginPath = FileUtils.getSDCardRoot() + Constants.LOCAL_DIRPATH + "/login";
        File loginFiles = fetchOprationLogFiles(loginPath);
        if (loginFiles != null) {
            fetchOprationFiles(loginFiles, loginPath);
        }
    }

    @Deprecated
    private void addMatchLog(){
        String matchPath = FileUtils.getSDCardRoot() + Constants.LOCAL_DIRPATH + "/match";
        File matchFiles = fetchOprationLogFiles(matchPath);
        if (matchFiles != null) {
            fetchOprationFiles(matchFiles, matchPath);
        }
    }

    @Deprecated
    private void addAudioLog(){
        String audioPath = FileUtils.getSDCardRoot() + Constants.LOCAL_DIRPATH + "/audio";
        File audioFiles = fetchOprationLogFiles(audioPath);
        if (audioFiles != null) {
            fetchOprationFiles(audioFiles, audioPath);
        }
    }

    @Deprecated
    private void addOneToneLog(){
        String one2onePath = FileUtils.getSDCardRoot() + Constants.LOCAL_DIRPATH + "/one2one";
        File one2oneFiles = fetchOprationLogFiles(one2onePath);
        if (one2oneFiles != null) {
            fetchOprationFiles(one2oneFiles, one2onePath);
        }
    }

    @Deprecated
    private void addGiftLog(){
        String giftPath = FileUtils.getSDCardRoot() + Constants.LOCAL_DIRPATH + "/gift";
        File giftFiles = fetchOprationLogFiles(giftPath);
        if (giftFiles != null) {
            fetchOprationFiles(giftFiles, giftPath);
        }
    }

    @Deprecated
    private void addSignalLog(){
        String signalPath = FileUtils.getSDCardRoot() + Constants.LOCAL_DIRPATH + "/signal";
        File signalFiles = fetchOprationLogFiles(signalPath);
        if (signalFiles != null) {
            fetchOprationFiles(signalFiles, signalPath);
        }
    }

    /**
     * Same pattern for the business subfolder. It is queued only for log type 0 or 1.
     */
    private void addBusinessLog(){
        String businessPath = FileUtils.getSDCardRoot() + Constants.LOCAL_DIRPATH + "/business";
        File businessFiles = fetchOprationLogFiles(businessPath);
        if (businessFiles != null) {
            fetchOprationFiles(businessFiles, businessPath);
        }
    }

    private void addFaceuLog(){
        String facePath = FileUtils.getSDCardRoot() + Constants.LOCAL_DIRPATH + "/faceu";
        File faceFiles = fetchOprationLogFiles(facePath);
        if (faceFiles != null) {
            fetchOprationFiles(faceFiles, facePath);
        }
    }

    private void addRongLog(Context context){
        String rongPath = FileUtils.getSDCardRoot() + Constants.LOCAL_DIRPATH + "/crashlog";
        File rongFiles = fetchOprationLogFiles(rongPath);
        if (rongFiles != null) {
            fetchRongFiles(rongFiles, rongPath);
        }
    }

    /**
     * Goes on only when SavePathUtils.getSavePath() is non-null. That is checked even though
     * fetchRongSdkLogPath has its own fallbacks for an empty save path.
     */
    private void addRongBusinessLog(Context context){
        String savePath = SavePathUtils.getSavePath();
        if(savePath != null){
            String scRongLog = fetchRongSdkLogPath(context);
            File msLogFiles = fetchOprationLogFiles(scRongLog);
            if (msLogFiles != null) {
                fetchRongFiles(msLogFiles, scRongLog);
            }
        }
    }

    /**
     * The directory comes from the Tencent IM SDK config at call time. It is logged, then its
     * .xlog and .mmap3 files are queued.
     */
    private void addTxImlog(Context context){
        String TrtcLog = TIMManager.getInstance().getSdkConfig().getLogPath();
        AsyncBaseLogs.makeELog("addTxImlog--->"+TrtcLog);
        File imFiles = fetchOprationLogFiles(TrtcLog);
        if (imFiles != null) {
            fetchTxImFiles(imFiles, TrtcLog);
        }
    }

    private void addTxTrtcLog(Context context){
        String TrtcLog = context.getFilesDir() + "/log/liteav";
        AsyncBaseLogs.makeELog("addTxTrtcLog--->"+TrtcLog);
        File trtcFiles = fetchOprationLogFiles(TrtcLog);
        if (trtcFiles != null) {
            fetchTxImFiles(trtcFiles, TrtcLog);
        }
    }

    /**
     * 获取融云SDK默认存储路径
     *
     */
    private String fetchRongSdkLogPath(Context context) {
        // Resolution order: the save path plus rong_log, then the app's external files dir
        // rong_log, then the internal filesDir rong_log. It stays an empty string if every step
        // fails, and callers then treat it as absent.
        String scRongLog = "";
        if (!SavePathUtils.isSavePathEmpty()) {
            scRongLog = SavePathUtils.getSavePath() + File.separator + "rong_log";
        } else {
            File extDir = null;
            try {
                extDir = context.getExternalFilesDir("rong_log");
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            if (extDir != null) {
                scRongLog = extDir.getAbsolutePath();
            } else {
                try {
                    scRongLog = context.getFilesDir().getAbsoluteFile() + File.separator + "rong_log";
                } catch (Exception e) {
                }
            }
        }
        return scRongLog;
    }

    /**
     * 获取声网sdk默认存储路径
     *
     * @param context
     * @return
     */
    private String  fetchAgoraCacheSdkLogPath(Context context) {
        // Same order as the Rong path, but for the single file agorasdk.log.
        String agoraLog = "";
        if (!SavePathUtils.isSavePathEmpty()) {
            agoraLog = SavePathUtils.getSavePath() + File.separator + "agorasdk.log";
        } else {
            File extDir = null;
            try {
                // An empty type name asks for the root of the app's external files directory, so
                // the file sits directly under it.
                extDir = context.getExternalFilesDir("");
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            if (extDir != null) {
                agoraLog = extDir.getAbsolutePath() + "/agorasdk.log";
            } else {
                try {
                    agoraLog = context.getFilesDir().getAbsoluteFile() + File.separator + "agorasdk.log";
                } catch (Exception e) {
                }
            }
        }
        return agoraLog;
    }

    /**
     * Sends one file, and its success callback starts the next one. Recursion therefore happens
     * only through the callbacks and only while files remain.
     */
    private void uploadFileToService(String picturePath){
        try {
            // NOMAL_USER accounts go through userUploadLog. Every other user type goes through
            // girlUpload, with the same callback logic.
            if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                call = NetService.getInstance().userUploadLog(picturePath);
                uploadFilesNoLoding(call, new UploadImageListener() {
                    @Override
                    public void uploadImageSuccess(String imgUrl) {
                        // Example with three queued files: after the first success allSize is 1,
                        // and 1 < 3, so index 1 is sent. After the third success allSize is 3, and
                        // the chain stops.
                        allSize ++;
                        if (allSize < operationFiles.size()){
                            uploadFileToService(operationFiles.get(allSize));
                        }
                    }

                    @Override
                    public void uploadImageFailed(int errorCode) {

                    }

                    @Override
                    public void uploadImageFailed(int errorCode, String errormessage) {

                    }


                });
            }else{
                uploadFilesNoLoding(NetService.getInstance().girlUpload(picturePath), new UploadImageListener() {
                    @Override
                    public void uploadImageSuccess(String imgUrl) {
                        allSize ++;
                        if (allSize < operationFiles.size()){
                            uploadFileToService(operationFiles.get(allSize));
                        }
                    }

                    @Override
                    public void uploadImageFailed(int errorCode) {

                    }

                    @Override
                    public void uploadImageFailed(int errorCode, String errormessage) {

                    }
                });
            }
        } catch (OpensnsException opensnsException) {
            opensnsException.printStackTrace();
        }
    }

    /**
     * Looks only at the direct children of the directory. It builds each path from the given
     * filePath string plus the name, and keeps the order that listFiles returns. listFiles gives
     * null for a non-directory or an I/O error, and then nothing is added.
     */
    private void fetchOprationFiles(File file ,String filePath){
        File[] matchFiles = file.listFiles();
        if (matchFiles != null && matchFiles.length > 0) {
            for (File file1 : matchFiles) {
                if (!file1.isDirectory()) {
                    String filename = file1.getName();
                    if (filename.endsWith(".txt")){//判断文件名是否以.txt结尾
                        String strFileName = filePath + "/" + filename;
                        operationFiles.add(strFileName);
                    }
                }
            }
        }
    }

    /**
     * Same scan as fetchOprationFiles, but it keeps the .xlog and .mmap3 files that the Tencent
     * SDKs write.
     */
    private void fetchTxImFiles(File file ,String filePath){
        File[] matchFiles = file.listFiles();
        if (matchFiles != null && matchFiles.length > 0) {
            for (File file1 : matchFiles) {
                if (!file1.isDirectory()) {
                    String filename = file1.getName();
                    if (filename.endsWith(".xlog")||filename.endsWith(".mmap3")){//判断文件名是否以.xlog或.mmap3结尾
                        String strFileName = filePath + "/" + filename;
                        operationFiles.add(strFileName);
                    }
                }
            }
        }
    }

    /**
     * Same scan, keeping .log files. Both the crashlog directory and the Rong SDK log directory
     * use it.
     */
    private void fetchRongFiles(File file ,String filePath){
        File[] matchFiles = file.listFiles();
        if (matchFiles != null && matchFiles.length > 0) {
            for (File file1 : matchFiles) {
                if (!file1.isDirectory()) {
                    String filename = file1.getName();
                    if (filename.endsWith(".log")){//判断文件名是否以.log结尾
                        String strFileName = filePath + "/" + filename;
                        operationFiles.add(strFileName);
                    }
                }
            }
        }
    }
    /**
     * Nothing is released here; call and the queue keep their last values.
     */
    @Override
    public void onDestroy() {

    }
}
