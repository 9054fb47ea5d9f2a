/*
 * Picks a toast message for a media-engine error code, logs the platform and code through LiveLog,
 * then shows the toast. Codes 4 and 5 get permission hints, and every other code gets a generic
 * message.
 */
package com.melrivel.match.livelog;

import com.android.baselibrary.widget.toast.ToastUtil;

/**
 * 媒体引擎错误提示
 */
public class LiveErrorToast {

    /**
     * @param platForm 媒体平台 0:声网 1:腾讯
     * @param errCode  引擎错误码（4 为摄像头启动失败）
     */
    public static void showError(int platForm, int errCode) {
        String msg;
        switch (errCode) {
            case 4:
                msg = "摄像头启动失败，请检查相机权限";
                break;
            case 5:
                msg = "麦克风启动失败，请检查录音权限";
                break;
            default:
                // Example: platform 1 with code 110 reads "(T110)", and any platform other than 1
                // is tagged "A".
                msg = "音视频服务异常(" + (platForm == 1 ? "T" : "A") + errCode + ")";
                break;
        }
        LiveLog.W(LiveErrorToast.class, "引擎错误 platForm:" + platForm + " errCode:" + errCode);
        ToastUtil.showToast(msg);
    }
}
