/*
 * Runs the runtime-permission checks needed before audio or video calls, plus the overlay-window
 * and background-start checks, and reports each outcome to a CallPermissonCallBack. On API 23 and
 * above, each audio or video check hands a permission set to PermissionUtils.checkMorePermissions
 * and reacts in one of three callback branches: granted, denied, or denied with "don't ask again".
 * Below API 23 it checks the recorder (and camera) directly. When access is missing, the call and
 * media checks either re-request permissions, show a PermissonDialog whose button index 1 opens
 * the app settings, or both. That dialog is passed back through showDialog so the caller can hold
 * or dismiss it.
 */
package com.melrivel.callkit.permisson;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.permisson.JumpPermissionManagement;
import com.android.baselibrary.permisson.PermissionUtils;
import com.android.baselibrary.widget.dialog.PermissonDialog;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.AlertWindowDialog;

/**
 * Holds only static helpers and constant permission sets, with no per-instance state. Each method
 * is independent and may be called from any screen that has a Context or support Fragment.
 */
public class CallPermissonManager {

    /**
     * Base request code. Only checkAudioPermisson uses it, adding 29, so its permission requests
     * go out with code 31. The other request methods take the code from their caller.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 2;
    /**
     * Permission set for video calls: microphone, camera and external storage. It is requested as
     * a whole even when only one entry is missing.
     */
    private static final String[] VIDEO_ALL_CALL_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Permission set for audio-only calls: microphone and external storage, with no camera.
     */
    private static final String[] AUDIO_CALL_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * 检查音频权限，弹出授权弹框
     *
     * @param mContext             上下文
     * @param callPermissonCallBack 权限检查回调
     */
    public static void checkAudioPermisson(final Context mContext, final CallPermissonCallBack callPermissonCallBack) {
        // Runtime permissions exist only from API 23 (M). Older devices skip the request flow and
        // probe the recorder directly in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.checkMorePermissions(mContext, AUDIO_CALL_PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    // Even when the framework reports the permissions granted, the recorder probe
                    // must also pass. If it fails, no callback method is invoked at all, so
                    // callers must not wait for a guaranteed answer.
                    if (PermissionUtils.checkRecorderPermission(mContext)) {
                        //拍摄权限获取成功
                        if (callPermissonCallBack != null) {
                            callPermissonCallBack.hasPermisson();
                        }
                    }
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    // Re-requests with the fixed code 2 + 29 = 31, since this method has no
                    // requestCode parameter. Result handling that matches on the code must use 31.
                    PermissionUtils.requestMorePermissions(mContext, AUDIO_CALL_PERMISSIONS, REQUEST_CODE_PERMISSIONS + 29);
                    // hasNoPermisson is reported right after the request is issued, not after the
                    // user answers it. The caller learns of the refusal while the system prompt
                    // may still be showing.
                    if (callPermissonCallBack != null) {
                        callPermissonCallBack.hasNoPermisson();
                    }
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    // The request is repeated even in the "don't ask again" case. The explanation
                    // dialog below is what actually leads the user to the settings screen.
                    PermissionUtils.requestMorePermissions(mContext, AUDIO_CALL_PERMISSIONS, REQUEST_CODE_PERMISSIONS + 29);

                    try {
                        // The dialog is built inside try. If showing it throws, the catch shows a
                        // toast instead, and showDialog is never called.
                        PermissonDialog dialog = AppCommon.showPermissonDialog(mContext, new PermissonDialog.PermissonDialogButtonClickLisener() {
                            @Override
                            public void click(PermissonDialog dialog, int witch) {
                                dialog.dismiss();
                                if (witch == 1) {
                                    // Clicking index 1 casts mContext to Activity, so this path
                                    // expects the Context passed in to be an Activity. Any other
                                    // index only dismisses the dialog.
                                    JumpPermissionManagement.GoToSetting((Activity) mContext);
                                }
                            }
                        });

                        if (callPermissonCallBack != null) {
                            // Hands the shown dialog to the caller, for example so it can dismiss
                            // it when the screen closes.
                            callPermissonCallBack.showDialog(dialog);
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast("请打开录音权限");
                    }
                }
            });
        } else {
            // On pre-M devices the recorder probe alone decides the outcome. There is no request
            // step, so a failure goes straight to the settings dialog.
            if (PermissionUtils.checkRecorderPermission(mContext)) {
                //拍摄权限获取成功
                if (callPermissonCallBack != null) {
                    callPermissonCallBack.hasPermisson();
                }
            } else {
                // If the dialog cannot be shown, the exception is swallowed and no callback method
                // runs. The caller then hears nothing for this check.
                try {
                    PermissonDialog dialog = AppCommon.showPermissonDialog(mContext, new PermissonDialog.PermissonDialogButtonClickLisener() {
                        @Override
                        public void click(PermissonDialog dialog, int witch) {
                            dialog.dismiss();
                            if (witch == 1) {
                                JumpPermissionManagement.GoToSetting((Activity) mContext);
                            }
                        }
                    });
                    if (callPermissonCallBack != null) {
                        callPermissonCallBack.showDialog(dialog);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 检查视频权限，弹出授权弹框
     *
     * @param mContext
     * @param requestCode
     * @param callPermissonCallBack
     */
    public static void checkVideoPermisson(final Context mContext, final int requestCode, final CallPermissonCallBack callPermissonCallBack) {
        // Same flow as checkAudioPermisson, but for the video set and with the caller's
        // requestCode. That code must match whatever handles the permission result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.checkMorePermissions(mContext, VIDEO_ALL_CALL_PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    // Both the recorder probe and PermissionUtils.cameraIsCanUse must pass. A
                    // camera held by another app, for instance, leaves the caller with no callback
                    // even though permissions are granted.
                    if (PermissionUtils.checkRecorderPermission(mContext) && PermissionUtils.cameraIsCanUse()) {
                        //拍摄权限获取成功
                        if (callPermissonCallBack != null) {
                            callPermissonCallBack.hasPermisson();
                        }
                    }
                }


                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    // Re-requests with the caller's code before reporting hasNoPermisson, in the
                    // same order as the audio variant.
                    PermissionUtils.requestMorePermissions(mContext, VIDEO_ALL_CALL_PERMISSIONS, requestCode);
                    if (callPermissonCallBack != null) {
                        callPermissonCallBack.hasNoPermisson();
                    }
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    // In the "don't ask again" case it re-requests and then shows the settings
                    // dialog. A failure to show it falls back to a toast.
                    PermissionUtils.requestMorePermissions(mContext, VIDEO_ALL_CALL_PERMISSIONS, requestCode);
                    try {
                        PermissonDialog dialog = AppCommon.showPermissonDialog(mContext, new PermissonDialog.PermissonDialogButtonClickLisener() {
                            @Override
                            public void click(PermissonDialog dialog, int witch) {
                                dialog.dismiss();
                                if (witch == 1) {
                                    JumpPermissionManagement.GoToSetting((Activity) mContext);
                                }
                            }
                        });

                        if (callPermissonCallBack != null) {
                            callPermissonCallBack.showDialog(dialog);
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast("请打开录音和摄像头权限");
                    }
                }
            });
        } else {
            // Pre-M path, which uses the same recorder-and-camera test as the granted branch
            // above.
            if (PermissionUtils.checkRecorderPermission(mContext) && PermissionUtils.cameraIsCanUse()) {
                //拍摄权限获取成功
                if (callPermissonCallBack != null) {
                    callPermissonCallBack.hasPermisson();
                }
            } else {
                // The dialog is shown only when the combined probe fails. Any exception here is
                // swallowed without a callback.
                try {
                    PermissonDialog dialog = AppCommon.showPermissonDialog(mContext, new PermissonDialog.PermissonDialogButtonClickLisener() {
                        @Override
                        public void click(PermissonDialog dialog, int witch) {
                            dialog.dismiss();
                            if (witch == 1) {
                                JumpPermissionManagement.GoToSetting((Activity) mContext);
                            }
                        }
                    });
                    if (callPermissonCallBack != null) {
                        callPermissonCallBack.showDialog(dialog);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 检查视频权限，不弹出授权弹框
     *
     * @param mContext
     * @param requestCode
     * @param callPermissonCallBack
     */
    public static void checkVideoPermissonByNoDialog(final Context mContext, final int requestCode, final CallPermissonCallBack callPermissonCallBack) {
        // Variant that never shows a PermissonDialog. Callers that need the settings prompt must
        // use checkVideoPermisson instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.checkMorePermissions(mContext, VIDEO_ALL_CALL_PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    if (PermissionUtils.checkRecorderPermission(mContext) && PermissionUtils.cameraIsCanUse()) {
                        //拍摄权限获取成功
                        if (callPermissonCallBack != null) {
                            callPermissonCallBack.hasPermisson();
                        }
                    }
                }


                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    PermissionUtils.requestMorePermissions(mContext, VIDEO_ALL_CALL_PERMISSIONS, requestCode);
                    if (callPermissonCallBack != null) {
                        callPermissonCallBack.hasNoPermisson();
                    }
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    // For "don't ask again" it only repeats the request. No callback method runs,
                    // so the caller gets no signal from this branch.
                    PermissionUtils.requestMorePermissions(mContext, VIDEO_ALL_CALL_PERMISSIONS, requestCode);
                }
            });
        } else {
            // Before API 23 a failed probe ends silently, with neither hasNoPermisson nor a
            // dialog.
            if (PermissionUtils.checkRecorderPermission(mContext) && PermissionUtils.cameraIsCanUse()) {
                //拍摄权限获取成功
                if (callPermissonCallBack != null) {
                    callPermissonCallBack.hasPermisson();
                }
            }
        }
    }
    /**
     * 检查视频权限，在fragment中
     *
     * @param fragment
     * @param requestCode
     * @param callPermissonCallBack
     */
    public static void checkVideoPermissonByFragment(final Fragment fragment, final int requestCode, final CallPermissonCallBack callPermissonCallBack) {
        // Fragment variant. It reads the Context from fragment.getContext(), so the fragment must
        // be attached when this is called, or the context passed on is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.checkMorePermissions(fragment.getContext(), VIDEO_ALL_CALL_PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    if (PermissionUtils.checkRecorderPermission(fragment.getContext()) && PermissionUtils.cameraIsCanUse()) {
                        //拍摄权限获取成功
                        if (callPermissonCallBack != null) {
                            callPermissonCallBack.hasPermisson();
                        }
                    }
                }


                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    // The order here is the reverse of the Context variants: hasNoPermisson runs
                    // before the request. A caller that reacts synchronously sees the callback
                    // before the request is made.
                    if (callPermissonCallBack != null) {
                        callPermissonCallBack.hasNoPermisson();
                    }
                    // Using Fragment.requestPermissions routes the result to this fragment's
                    // onRequestPermissionsResult with requestCode, rather than to the hosting
                    // Activity.
                    fragment.requestPermissions(VIDEO_ALL_CALL_PERMISSIONS, requestCode);
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    // Requests again through the fragment, then shows the settings dialog for the
                    // "don't ask again" case.
                    fragment.requestPermissions(VIDEO_ALL_CALL_PERMISSIONS, requestCode);
                    try {
                        PermissonDialog dialog = AppCommon.showPermissonDialog(fragment.getContext(), new PermissonDialog.PermissonDialogButtonClickLisener() {
                            @Override
                            public void click(PermissonDialog dialog, int witch) {
                                dialog.dismiss();
                                if (witch == 1) {
                                    // Uses fragment.getActivity() for the settings jump instead of
                                    // casting a Context, so no Activity cast is needed here.
                                    JumpPermissionManagement.GoToSetting(fragment.getActivity());
                                }
                            }
                        });

                        if (callPermissonCallBack != null) {
                            callPermissonCallBack.showDialog(dialog);
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast("请打开录音和摄像头权限");
                    }
                }
            });
        } else {
            // Pre-M path for fragments, with the same recorder-and-camera probe as the granted
            // branch.
            if (PermissionUtils.checkRecorderPermission(fragment.getContext()) && PermissionUtils.cameraIsCanUse()) {
                //拍摄权限获取成功
                if (callPermissonCallBack != null) {
                    callPermissonCallBack.hasPermisson();
                }
            } else {
                try {
                    // A dialog failure is swallowed here, as in the Context variants, leaving the
                    // caller without a callback.
                    PermissonDialog dialog = AppCommon.showPermissonDialog(fragment.getContext(), new PermissonDialog.PermissonDialogButtonClickLisener() {
                        @Override
                        public void click(PermissonDialog dialog, int witch) {
                            dialog.dismiss();
                            if (witch == 1) {
                                JumpPermissionManagement.GoToSetting(fragment.getActivity());
                            }
                        }
                    });
                    if (callPermissonCallBack != null) {
                        callPermissonCallBack.showDialog(dialog);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 检查音频权限，在fragment中
     *
     * @param fragment
     * @param requestCode
     * @param callPermissonCallBack
     */
    public static void checkAudioPermissonByFragment(final Fragment fragment, final int requestCode, final CallPermissonCallBack callPermissonCallBack) {
        // Audio counterpart of checkVideoPermissonByFragment. It checks the audio set and probes
        // only the recorder, never the camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.checkMorePermissions(fragment.getContext(), AUDIO_CALL_PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    if (PermissionUtils.checkRecorderPermission(fragment.getContext())) {
                        //拍摄权限获取成功
                        if (callPermissonCallBack != null) {
                            callPermissonCallBack.hasPermisson();
                        }
                    }
                }


                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    // Reports hasNoPermisson first, then requests through the fragment so the
                    // result arrives with the caller's requestCode.
                    if (callPermissonCallBack != null) {
                        callPermissonCallBack.hasNoPermisson();
                    }
                    fragment.requestPermissions(AUDIO_CALL_PERMISSIONS, requestCode);
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {

                    // Repeats the fragment request, then shows the settings dialog. If showing it
                    // throws, a toast is shown instead.
                    fragment.requestPermissions(AUDIO_CALL_PERMISSIONS, requestCode);
                    try {
                        PermissonDialog dialog = AppCommon.showPermissonDialog(fragment.getContext(), new PermissonDialog.PermissonDialogButtonClickLisener() {
                            @Override
                            public void click(PermissonDialog dialog, int witch) {
                                dialog.dismiss();
                                if (witch == 1) {
                                    JumpPermissionManagement.GoToSetting(fragment.getActivity());
                                }
                            }
                        });

                        if (callPermissonCallBack != null) {
                            callPermissonCallBack.showDialog(dialog);
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast("请打开录音和摄像头权限");
                    }
                }
            });
        } else {
            // Pre-M: the recorder probe alone decides between hasPermisson and the settings
            // dialog.
            if (PermissionUtils.checkRecorderPermission(fragment.getContext())) {
                //拍摄权限获取成功
                if (callPermissonCallBack != null) {
                    callPermissonCallBack.hasPermisson();
                }
            } else {
                try {
                    PermissonDialog dialog = AppCommon.showPermissonDialog(fragment.getContext(), new PermissonDialog.PermissonDialogButtonClickLisener() {
                        @Override
                        public void click(PermissonDialog dialog, int witch) {
                            dialog.dismiss();
                            if (witch == 1) {
                                JumpPermissionManagement.GoToSetting(fragment.getActivity());
                            }
                        }
                    });
                    if (callPermissonCallBack != null) {
                        callPermissonCallBack.showDialog(dialog);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 通过fragment检查悬浮框权限
     *
     * @param fragment
     * @param requestCode
     * @param back
     */

    public static void checkAlertWindowPermissonByFragment(Fragment fragment, int requestCode, CallPermissonCallBack back) {
        // Overlay (draw-over-other-apps) check through PermissionUtils.checkAlertWindowPermission.
        // Both outcomes are logged before a callback is chosen.
        if (PermissionUtils.checkAlertWindowPermission(fragment.getActivity())) {
            AsyncBaseLogs.makeELog("checkAlertWindowPermissonByFragment---" + true);
            //悬浮窗权限获取成功
            if (back != null) {
                back.hasPermisson();
            }
        } else {
            AsyncBaseLogs.makeELog("checkAlertWindowPermissonByFragment---" + false);
            // Below API 23 a failed overlay check is still reported as granted. The early return
            // skips the dialog and hasNoPermisson.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (back != null) {
                    back.hasPermisson();
                }
                return;
            }
            // Local copy of requestCode that the anonymous click listener reads when it later
            // opens the overlay settings.
            final int fina_requestCode = requestCode;
            // Clicking index 1 opens the overlay settings screen through gotoDrawOverlays with the
            // caller's request code. The caller can then recheck when that screen returns.
            AppCommon.showAlertPermissonDialog(fragment.getContext(), new AlertWindowDialog.PermissonDialogButtonClickLisener() {
                @Override
                public void click(AlertWindowDialog dialog, int witch) {
                    dialog.dismiss();
                    if (witch == 1) {
                        JumpPermissionManagement.gotoDrawOverlays(fragment.getActivity(), fina_requestCode);
                    }
                }
            });
            // hasNoPermisson fires right after the dialog is shown, before the user picks a
            // button. The dialog is not passed to the caller here, unlike the call-permission
            // checks.
            if (back != null) {
                back.hasNoPermisson();
            }
        }
    }

    /**
     * 通过fragment检查后台启动权限
     *
     * @param fragment
     * @param requestCode
     * @param back
     */
    public static void checkBackGroundPermissonByFragment(Fragment fragment, int requestCode, CallPermissonCallBack back) {
        // Background-start check through PermissionUtils.hasBackgroundStartPermissionInMIUI.
        // Unlike the overlay check, it has no API-level shortcut, so every version goes through
        // this test.
        if (PermissionUtils.hasBackgroundStartPermissionInMIUI(fragment.getActivity())) {
            AsyncBaseLogs.makeELog("checkAlertWindowPermissonByFragment---" + true);
            if (back != null) {
                back.hasPermisson();
            }
        } else {
            AsyncBaseLogs.makeELog("checkAlertWindowPermissonByFragment---" + false);
            // Clicking index 1 opens the background-start settings screen via
            // gotoBackGroundSetting with the caller's requestCode. Any other index only dismisses
            // the dialog.
            AppCommon.showBackGroundPermissonDialog(fragment.getContext(), new AlertWindowDialog.PermissonDialogButtonClickLisener() {
                @Override
                public void click(AlertWindowDialog dialog, int witch) {
                    dialog.dismiss();
                    if (witch == 1) {
                        JumpPermissionManagement.gotoBackGroundSetting(fragment.getActivity(), requestCode);
                    }
                }
            });
            // As with the overlay check, hasNoPermisson is reported as soon as the dialog is up,
            // without waiting for the user's choice.
            if (back != null) {
                back.hasNoPermisson();
            }
        }
    }
}
