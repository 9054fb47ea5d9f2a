package com.android.baselibrary.permisson;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.android.baselibrary.widget.statusbar.OSUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests.
 *
 * A check reports onHasPermission when everything is granted. Otherwise it reports
 * onUserHasAlreadyTurnedDown when the system would explain and ask again (the user refused
 * before), and onUserHasAlreadyTurnedDownAndDontAsk when it would not: the user refused with
 * "don't ask again", or the permission was never asked for. Callers request in both cases.
 */
public class PermissionUtils {

    public interface PermissionCheckCallBack {
        void onHasPermission();

        void onUserHasAlreadyTurnedDown(String... permission);

        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean shouldShowRationale(Context context, String permission) {
        return context instanceof Activity
                && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }

    public static void checkPermission(Context context, String permission, PermissionCheckCallBack callBack) {
        checkMorePermissions(context, new String[]{permission}, callBack);
    }

    public static void checkMorePermissions(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                denied.add(permission);
            }
        }
        report(context, denied, callBack);
    }

    private static void report(Context context, List<String> denied, PermissionCheckCallBack callBack) {
        if (denied.isEmpty()) {
            callBack.onHasPermission();
            return;
        }
        String[] deniedArray = denied.toArray(new String[0]);
        for (String permission : denied) {
            if (shouldShowRationale(context, permission)) {
                callBack.onUserHasAlreadyTurnedDown(deniedArray);
                return;
            }
        }
        callBack.onUserHasAlreadyTurnedDownAndDontAsk(deniedArray);
    }

    /**
     * Asks the system; the answer arrives in the activity's onRequestPermissionsResult with
     * requestCode. Needs an Activity context, otherwise nothing is asked.
     */
    public static void requestPermission(Context context, String permission, int requestCode) {
        requestMorePermissions(context, new String[]{permission}, requestCode);
    }

    public static void requestMorePermissions(Context context, String[] permissions, int requestCode) {
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        }
    }

    /**
     * True when grantResults holds at least one result and all are granted.
     */
    public static boolean isPermissionRequestSuccess(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reports the state of the permissions after a request returned, as checkMorePermissions.
     */
    public static void onRequestMorePermissionsResult(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        checkMorePermissions(context, permissions, callBack);
    }

    /**
     * Opens and closes the camera; false when it cannot be opened (refused or taken).
     */
    public static boolean cameraIsCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            camera.getParameters();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * True when RECORD_AUDIO is granted and the microphone really starts recording.
     */
    public static boolean checkRecorderPermission(Context context) {
        if (!isGranted(context, Manifest.permission.RECORD_AUDIO)) {
            return false;
        }
        AudioRecord record = null;
        try {
            int bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            if (bufferSize <= 0) {
                bufferSize = 4096;
            }
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            record.startRecording();
            boolean recording = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            record.stop();
            return recording;
        } catch (Exception e) {
            return false;
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }

    /**
     * True when the app may draw over other apps (always below Android 6).
     */
    public static boolean checkAlertWindowPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    /**
     * MIUI's own "start in background" switch (app op 10021); true on other systems.
     */
    public static boolean hasBackgroundStartPermissionInMIUI(Context context) {
        if (!OSUtils.isMiui()) {
            return true;
        }
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method method = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int result = (int) method.invoke(ops, 10021, Binder.getCallingUid(), context.getPackageName());
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }
}
