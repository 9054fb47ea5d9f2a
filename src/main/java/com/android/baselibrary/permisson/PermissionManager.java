/*
 * Wraps PermissionUtils runtime-permission checks for camera, microphone, storage and combined
 * video or audio capture, and reports the outcome to a PermissonCallBack. On API 23 and above,
 * each method hands a fixed permission array to PermissionUtils and reacts in an anonymous
 * PermissionCheckCallBack. On the onHasPermission branch it reports success, sometimes after an
 * extra hardware probe. On either turned-down branch it re-requests the same array, then reports
 * denial, shows a toast, or shows a dialog leading to system settings. Below API 23 no request is
 * made, and the result comes from PermissionUtils probes or is assumed granted. All methods are
 * static and share no state.
 */
package com.android.baselibrary.permisson;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.android.baselibrary.widget.BaseCommon;
import com.android.baselibrary.widget.dialog.PermissonDialog;
import com.android.baselibrary.widget.toast.ToastUtil;

/**
 * Holds only static entry points; each call builds its own permission array and anonymous
 * callbacks, so calls are independent of one another.
 */
public class PermissionManager {
    /**
     * Checks storage write plus camera; each branch below calls at most one method of callBack,
     * and a null callBack is tolerated on every branch.
     */
    public static void checkCameraPermisstion(final Context mContext, final PermissonCallBack callBack){
        if (Build.VERSION.SDK_INT >= 23) {
            // The local array is final so the anonymous callbacks can capture it and re-request
            // exactly the same set that was checked.
            final String[] PERMISSIONS = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA};

            // PermissionUtils decides which of the three callback methods runs; this method only
            // supplies the array and the reactions.
            PermissionUtils.checkMorePermissions(mContext, PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
                        public void onHasPermission() {
                            if(callBack != null){
                                // Granted permissions alone are not taken as success:
                                // cameraIsCanUse is probed as well, so a camera the probe rejects
                                // still yields noHasPermisson.
                                if(PermissionUtils.cameraIsCanUse()){
                                    callBack.hasPermisson();
                                }else{
                                    callBack.noHasPermisson();
                                }
                            }
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDown(String... permission) {
                            // Re-requests the whole array, not only the entries passed in
                            // permission, using the fixed request code 11; the callback is then
                            // told of the denial at once, without waiting for the outcome of this
                            // request.
                            PermissionUtils.requestMorePermissions(mContext,
                                    PERMISSIONS,
                                    11);
                            if(callBack != null){
                                callBack.noHasPermisson();
                            }
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDownAndDontAsk(
                                String... permission) {
                            // Same request as the turned-down branch; only the callback method
                            // differs, noHasPermissionAndReject, so callers can tell this case
                            // apart from a plain denial.
                            PermissionUtils.requestMorePermissions(mContext,
                                    PERMISSIONS,
                                    11);
                            if(callBack != null){
                                callBack.noHasPermissionAndReject();
                            }
                        }
                    }
            );
        } else {
            // Below API 23 nothing is requested, so the camera probe alone decides between
            // hasPermisson and noHasPermisson.
            if(callBack != null){
                if(PermissionUtils.cameraIsCanUse()){
                    callBack.hasPermisson();
                }else{
                    callBack.noHasPermisson();
                }
            }
        }
    }
    /**
     * Checks storage write plus audio recording with the same three-way flow as the camera check,
     * but uses checkRecorderPermission as the extra probe after grant.
     */
    public static void checkMicPhone(final Context mContext, final PermissonCallBack callBack){
        if (Build.VERSION.SDK_INT >= 23) {
            final String[] PERMISSIONS = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO};

            PermissionUtils.checkMorePermissions(mContext, PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
                        public void onHasPermission() {
                            if(callBack != null){
                                // Even with RECORD_AUDIO granted, a failing recorder probe turns
                                // the result into noHasPermisson.
                                if(PermissionUtils.checkRecorderPermission(mContext)){
                                    callBack.hasPermisson();
                                }else{
                                    callBack.noHasPermisson();
                                }
                            }
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDown(String... permission) {
                            // Also uses the fixed request code 11, so a result handler cannot tell
                            // this request from the camera or storage ones by code.
                            PermissionUtils.requestMorePermissions(mContext,
                                    PERMISSIONS,
                                    11);
                            if(callBack != null){
                                callBack.noHasPermisson();
                            }
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDownAndDontAsk(
                                String... permission) {
                            PermissionUtils.requestMorePermissions(mContext,
                                    PERMISSIONS,
                                    11);
                            if(callBack != null){
                                callBack.noHasPermissionAndReject();
                            }
                        }
                    }
            );
        } else {
            // Unlike the camera check, no probe runs below API 23; success is reported
            // unconditionally.
            if(callBack != null){
                callBack.hasPermisson();
            }
        }
    }
    /**
     * Checks only WRITE_EXTERNAL_STORAGE through the single-permission helpers; both denial
     * branches also show the READ_STORE toast after notifying the callback.
     */
    public static void checkStorage(final Context mContext, final PermissonCallBack callBack){
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionUtils.checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    new PermissionUtils.PermissionCheckCallBack() {
                        public void onHasPermission() {
                            if(callBack != null){
                                callBack.hasPermisson();
                            }
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDown(String... permission) {
                            PermissionUtils.requestPermission(mContext,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    11);
                            if(callBack != null){
                                callBack.noHasPermisson();
                            }
                            // Runs after the callback, so any UI the callback shows is followed by
                            // this toast.
                            showPermissonDialog("READ_STORE");
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDownAndDontAsk(
                                String... permission) {
                            PermissionUtils.requestPermission(mContext,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    11);
                            if(callBack != null){
                                callBack.noHasPermissionAndReject();
                            }
                            showPermissonDialog("READ_STORE");
                        }
                    }
            );
        } else {
            if(callBack != null){
                callBack.hasPermisson();
            }
        }
    }
    /**
     * Maps a key to a toast prompt; keys other than the four cases show nothing. Passing null
     * makes the String switch throw NullPointerException, which the catch below prints instead of
     * propagating.
     */
    public static void showPermissonDialog(String permission)
    {
        try
        {
            switch (permission)
            {
                case "PLAY_PERMISSION":
                    ToastUtil.showToast("请设置播放权限");
                    break;
                case "RECORD_PERMISSION":
                    ToastUtil.showToast("请设置麦克风权限");
                    break;
                case "CAMERA_PERMISSION":
                    ToastUtil.showToast("请设置相机相册权限");
                    break;
                // The only key this file passes itself, from the storage denial branches.
                case "READ_STORE":
                    ToastUtil.showToast("请设置读取权限");
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    /**
     * Checks audio, camera and storage together, and passes the caller's request_code through to
     * every request instead of the fixed 11 used above.
     */
    public static void checkVideoPermisson(final Context mContext, final int request_code, final PermissonCallBack callPermissonCallBack) {
        if (Build.VERSION.SDK_INT >= 23) {
            final String[] VIDEO_ALL_CALL_PERMISSIONS = {
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,};
            PermissionUtils.checkMorePermissions(
                    mContext,
                    VIDEO_ALL_CALL_PERMISSIONS,
                    new PermissionUtils.PermissionCheckCallBack() {
                        // No extra probe runs after grant here, unlike checkCameraPermisstion and
                        // checkMicPhone.
                        @Override
                        public void onHasPermission() {
                            if (callPermissonCallBack != null) {
                                callPermissonCallBack.hasPermisson();
                            }
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDown(String... permission) {
                            // The callback learns of the denial immediately after the request is
                            // issued, not after the user answers it.
                            PermissionUtils.requestMorePermissions(
                                    mContext,
                                    VIDEO_ALL_CALL_PERMISSIONS,
                                    request_code);
                            if (callPermissonCallBack != null) {
                                callPermissonCallBack.noHasPermisson();
                            }
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDownAndDontAsk(
                                String... permission) {
                            // In the don't-ask case the callback is not called; a PermissonDialog
                            // is shown instead. Any exception from the request or from building
                            // the dialog falls back to a toast asking for recording and camera
                            // permission.
                            try {
                                PermissionUtils.requestMorePermissions(
                                        mContext,
                                        VIDEO_ALL_CALL_PERMISSIONS,
                                        request_code);
                                BaseCommon.showPermissonDialog(mContext, new PermissonDialog.PermissonDialogButtonClickLisener() {
                                    @Override
                                    public void click(PermissonDialog dialog, int positionIndex) {
                                        dialog.dismiss();
                                        // Only button index 1 opens settings through
                                        // JumpPermissionManagement; any other index just
                                        // dismisses. The cast requires mContext to be an Activity
                                        // and runs on click, outside the surrounding try.
                                        if (positionIndex == 1) {
                                            JumpPermissionManagement.GoToSetting((Activity) mContext);
                                        }
                                    }
                                }).show();
                            } catch (Exception e) {
                                ToastUtil.showToast("请打开录音和摄像头权限");
                            }
                        }
                    }
            );
        } else {
            // Below API 23 both the recorder and camera probes must pass; if either fails, the
            // settings dialog is shown and the callback is not called at all.
            if (PermissionUtils.checkRecorderPermission(mContext) && PermissionUtils.cameraIsCanUse()) {
                if (callPermissonCallBack != null)
                    callPermissonCallBack.hasPermisson();
            } else {
                // An exception here is caught with no toast, so the user gets no prompt on this
                // path.
                try {
                    BaseCommon.showPermissonDialog(mContext, new PermissonDialog.PermissonDialogButtonClickLisener() {
                        @Override
                        public void click(PermissonDialog dialog, int positionIndex) {
                            dialog.dismiss();
                            // Same rule as the API 23 branch: index 1 opens settings, and mContext
                            // must be an Activity when the button is clicked.
                            if (positionIndex == 1) {
                                JumpPermissionManagement.GoToSetting((Activity) mContext);
                            }
                        }
                    }).show();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Same flow as checkVideoPermisson, but for RECORD_AUDIO and storage only, again forwarding
     * request_code to each request.
     */
    public static void checkAudioPermisson(final Context mContext, final int request_code, final PermissonCallBack callPermissonCallBack) {
        if (Build.VERSION.SDK_INT >= 23) {
            final String[] AUDIO_CALL_PERMISSIONS = {
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            PermissionUtils.checkMorePermissions(
                    mContext,
                    AUDIO_CALL_PERMISSIONS,
                    new PermissionUtils.PermissionCheckCallBack() {
                        @Override
                        public void onHasPermission() {
                            if (callPermissonCallBack != null) {
                                callPermissonCallBack.hasPermisson();
                            }
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDown(String... permission) {
                            // Re-requests both entries, then reports noHasPermisson without
                            // waiting for the user's answer.
                            PermissionUtils.requestMorePermissions(
                                    mContext,
                                    AUDIO_CALL_PERMISSIONS,
                                    request_code);
                            if (callPermissonCallBack != null) {
                                callPermissonCallBack.noHasPermisson();
                            }
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDownAndDontAsk(
                                String... permission) {
                            // As in the video check, the don't-ask branch reports nothing to the
                            // callback and falls back to a toast on exception.
                            try {
                                PermissionUtils.requestMorePermissions(
                                        mContext,
                                        AUDIO_CALL_PERMISSIONS,
                                        request_code);
                                BaseCommon.showPermissonDialog(mContext, new PermissonDialog.PermissonDialogButtonClickLisener() {
                                    @Override
                                    public void click(PermissonDialog dialog, int positionIndex) {
                                        dialog.dismiss();
                                        if (positionIndex == 1) {
                                            JumpPermissionManagement.GoToSetting((Activity) mContext);
                                        }
                                    }
                                }).show();
                            } catch (Exception e) {
                                ToastUtil.showToast("请打开录音和摄像头权限");
                            }
                        }
                    }
            );
        } else {
            // Below API 23 this path requires only the recorder probe, matching the permission set
            // requested above.
            if (PermissionUtils.checkRecorderPermission(mContext)) {
                // Success is reported only if a callback was given; the failure branch below shows
                // the settings dialog without calling the callback.
                if (callPermissonCallBack != null)
                    callPermissonCallBack.hasPermisson();
            } else {
                try {
                    BaseCommon.showPermissonDialog(mContext, new PermissonDialog.PermissonDialogButtonClickLisener() {
                        @Override
                        public void click(PermissonDialog dialog, int positionIndex) {
                            dialog.dismiss();
                            // Index 1 leads to settings, and the cast needs an Activity context at
                            // click time.
                            if (positionIndex == 1) {
                                JumpPermissionManagement.GoToSetting((Activity) mContext);
                            }
                        }
                    }).show();
                } catch (Exception e) {

                }
            }
        }
    }
}
