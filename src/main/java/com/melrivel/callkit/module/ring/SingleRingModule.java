/*
 * Plays a ringback tone for outgoing calls, and the system ringtone, vibration or both for
 * incoming calls, following the device ringer mode; during audio calls it also blanks the screen
 * when the proximity detector reports the device is near. The constructor stops IM audio playback
 * and recording, briefly wakes the screen if it is off, creates a MediaPlayer that loops and
 * starts as soon as asynchronous preparation finishes, and registers a ringer-mode receiver that
 * stops or restarts an incoming ring when the user changes mode. The proximity path needs
 * createPowerManager, createPickupDetector and registerPickUp in that order, after which
 * PickupDetector calls onPickupDetected. stopRing resets the player for reuse, while onRecycle and
 * onCancelMedia release it and set it to null.
 */
package com.melrivel.callkit.module.ring;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.ViewGroup;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.R;
import com.melrivel.callkit.module.base.SingleBaseModule;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;

import io.rong.common.RLog;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.AudioPlayManager;
import io.rong.imkit.manager.AudioRecordManager;
import io.rong.imkit.utils.NotificationUtil;

import java.io.IOException;

/**
 * 提供声音响铃和震动响铃
 *
 */
public class SingleRingModule extends SingleBaseModule implements PickupDetector.PickupDetectListener {

    public static final String TAG = "SingleRingModule";
    private MediaPlayer mMediaPlayer;
    private Vibrator mVibrator;
    /**
     * Starts from the user type (a normal user gives false) and is then set by the two ringing
     * methods; the ringer receiver acts only while it is true.
     */
    private boolean isIncoming; // 是否为 callee
    /**
     * Makes unregisterReceiver act at most once.
     */
    private boolean isUnregisterReceiver = false;

    //自动切换听筒模式
    protected PickupDetector pickupDetector;
    protected PowerManager.WakeLock wakeLock;
    protected PowerManager powerManager;

    public SingleRingModule(Context context, ViewGroup rootView, CallEnums.CallMediaType mediaType) {
        super(context, rootView, mediaType);
        init();
    }

    private void init(){
        isUnregisterReceiver = false;
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
            isIncoming = false;
        } else {
            isIncoming = true;
        }
        AudioPlayManager.getInstance().stopPlay();
        AudioRecordManager.getInstance().destroyRecord();

        PowerManager pm = (PowerManager)context().getSystemService(Context.POWER_SERVICE);
        // If the screen is off, a dim wake lock with ACQUIRE_CAUSES_WAKEUP is acquired and
        // released at once, which turns the screen on without keeping a lock.
        if (!pm.isScreenOn()) {
            PowerManager.WakeLock screenLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            screenLock.acquire();
            screenLock.release();
        }

        mMediaPlayer = new MediaPlayer();
        // Every prepareAsync in this class ends here, and playback loops until stopRing resets the
        // player or it is released.
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != null) {
                    mp.setLooping(true);
                    mp.start();
                }
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        // Registered for the object's whole life; unregisterReceiver, also run by onRecycle,
        // undoes it.
        context().registerReceiver(mRingModeReceiver, intentFilter);

    }

    @SuppressLint("InvalidWakeLockTag")
    public void createPowerManager(){
        // Creates the power manager and proximity wake lock once; the lock is acquired only by
        // onPickupDetected.
        if (powerManager == null && context() != null){
            powerManager = (PowerManager) context().getSystemService("power");
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "SingleRingModule");
        }
    }

    public void createPickupDetector(){
        if (pickupDetector == null && context() != null){
            pickupDetector = new PickupDetector(context());
        }
    }

    public void registerPickUp(){
        // Registers only after createPickupDetector and only when the current CallWorkService
        // session is an audio call.
        if (pickupDetector != null && CallWorkService.getInstance().getCallSession().getMediaType() == CallEnums.CallMediaType.AUDIO) {
            pickupDetector.register(this);
        }
    }

    public void unRegisterPickUp() {
        if (pickupDetector != null)
            pickupDetector.unRegister();
    }

    @Override
    public void onPickupDetected(boolean isNear) {
        // Near acquires the proximity lock so the screen turns off, and far releases it. Reference
        // counting is turned off first, so one release drops the lock, and any exception from
        // release is ignored.
        if (wakeLock == null) {
            AsyncBaseLogs.makeLog(getClass(),"No PROXIMITY_SCREEN_OFF_WAKE_LOCK");
            return;
        }
        if (isNear && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        if (!isNear && wakeLock.isHeld()) {
            try {
                wakeLock.setReferenceCounted(false);
                wakeLock.release();
            } catch (Exception e) {
            }
        }
    }

    public void onOutgoingCallRinging() {  //拨打电话
        if (context() == null) {
            return;
        }
        // Marks the call as outgoing so ringer-mode changes leave the ringback alone. The tone
        // comes from the raw outgoing ring resource with voice-communication attributes
        // (STREAM_VOICE_CALL before Lollipop), and any IllegalStateException from setDataSource is
        // printed.
        isIncoming = false;
        try {
            try {
                AssetFileDescriptor afd = context().getResources().openRawResourceFd(R.raw.voip_outgoing_ring);
                try {
                    mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    afd.close();
                }
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).build();
                        mMediaPlayer.setAudioAttributes(audioAttributes);
                    } else {
                        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            try {
                // Playback starts in the constructor's OnPreparedListener, not here.
                mMediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // Routes the call audio away from the speaker in communication mode and sets the
            // voice-call stream to volume index 5.
            AudioManager am = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.setSpeakerphoneOn(false);
                am.setMode(AudioManager.MODE_IN_COMMUNICATION);
                am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 5, 0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onIncomingCallRinging() {
        if (context() == null) {
            return;
        }
        isIncoming = true;
        //获取系统的震动和响铃设置，只有在非静音模式下设定
        int soundSetting = NotificationUtil.getRingerMode(context());
        switch (soundSetting) {
            case AudioManager.RINGER_MODE_SILENT:
                return;
            case AudioManager.RINGER_MODE_VIBRATE:
                startVibrator();
                break;
            case AudioManager.RINGER_MODE_NORMAL:
            default:
                if (isVibrateWhenRinging()) {
                    startVibrator();
                }
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // For the matched manufacturers on API 23+, a missing write-settings
                        // permission opens the settings screen and no ring plays. A
                        // RuntimeException from ringing is logged.
                        if (isOpenWritePermission()) {
                            if (!Settings.System.canWrite(context())) { //编辑设置权限没有修改权限
                                Intent gotoSetPermissionIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                gotoSetPermissionIntent.setData(Uri.parse("package:" + context().getPackageName()));
                                gotoSetPermissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context().startActivity(gotoSetPermissionIntent);
                            } else {
                                startRing();
                            }
                        } else {
                            startRing();
                        }
                    } else {
                        startRing();
                    }
                } catch (RuntimeException exception) {
                    exception.printStackTrace();
                    RLog.e(TAG, "Incoming ring failed: " + exception);
                }
                break;
        }
    }

    /**
     * Reads a manufacturer-specific settings key for two manufacturers and vibrate_when_ringing
     * otherwise; a missing key reads as 0 and gives false.
     */
    private boolean isVibrateWhenRinging() {
        if (context() == null) {
            return false;
        }
        ContentResolver resolver = context().getApplicationContext().getContentResolver();
        boolean result;
        if (Build.MANUFACTURER.equals("Xiaomi")) {
            result = Settings.System.getInt(resolver, "vibrate_in_normal", 0) == 1;
        } else if (Build.MANUFACTURER.equals("smartisan")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                result = Settings.Global.getInt(resolver, "telephony_vibration_enabled", 0) == 1;
            } else {
                result = false;
            }
        } else {
            result = Settings.System.getInt(resolver, "vibrate_when_ringing", 0) == 1;
        }
        return result;
    }

    /**
     * Uses the default ringtone URI, and if setDataSource throws IOException falls back to
     * getValidRingtoneUri; a null fallback plays nothing. An IllegalStateException from
     * setDataSource is not caught here and reaches the caller.
     */
    private void startRing() {
        if (mMediaPlayer == null || context() == null) {
            return;
        }
        Uri alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        try {
            mMediaPlayer.setDataSource(context(), alertSound);
            try {
                mMediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
            RLog.e(TAG, "Ringtone not found : " + alertSound);
            try {
                alertSound = RingtoneManager.getValidRingtoneUri(context());
                if (alertSound == null) {
                    return;
                }
                mMediaPlayer.setDataSource(context(), alertSound);
                try {
                    mMediaPlayer.prepareAsync();
                } catch (IllegalStateException e2) {
                    e2.printStackTrace();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                RLog.e(TAG, "Ringtone not found: " + alertSound);
            }
        }
    }

    /**
     * reset returns the player to its idle state so a later start can set a new data source;
     * vibration is cancelled, and the player itself is kept.
     */
    public void stopRing() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    private void startVibrator() {
        if (mVibrator == null) {
            // The vibrator is fetched from the RongIM application context on first use; an
            // existing one is cancelled first so patterns do not stack.
            mVibrator = (Vibrator) RongIM.getInstance().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        } else {
            mVibrator.cancel();
        }
        // The pattern waits 500 ms, vibrates 1000 ms and repeats from index 0 until cancel.
        mVibrator.vibrate(new long[]{500, 1000}, 0);
    }

    private final BroadcastReceiver mRingModeReceiver = new BroadcastReceiver() {

        boolean isFirstReceivedBroadcast = true; // receiver Ringer_mode_change first it will be receive sticky broadcast

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFirstReceivedBroadcast){  //广播是粘性广播，第一次进来是不需要处理
                isFirstReceivedBroadcast = false;
                return;
            }
            // Only an incoming call reacts. Silent stops everything, vibrate stops the ring and
            // vibrates, and normal stops then rings again without restarting vibration; stopRing
            // first puts the player back to idle so startRing can set its source.
            if (isIncoming && intent.getAction().equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                int mode = am.getRingerMode();
                switch (mode) {
                    case AudioManager.RINGER_MODE_SILENT:
                        stopRing();
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        stopRing();
                        startVibrator();
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        stopRing();
                        startRing();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * A second call does nothing, and an IllegalArgumentException from unregistering is printed.
     */
    public void unregisterReceiver(){
        if (!isUnregisterReceiver){
            isUnregisterReceiver = true;
            try {
                if (mRingModeReceiver != null && context() != null)
                    context().unregisterReceiver(mRingModeReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only on API 23 or higher when Build.MANUFACTURER equals or contains one of the
     * listed strings.
     */
    private boolean isOpenWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (Build.MANUFACTURER.equals("samsung") || Build.MANUFACTURER.contains("sam") || Build.MANUFACTURER.equals("gionee") || Build.MANUFACTURER.contains("gionee"))) {
            return true;
        }
        return false;
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
        }
        if (mMediaPlayer != null){
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        unregisterReceiver();
    }

    /**
     * Releases and clears the player but leaves vibration and the receiver as they are; afterwards
     * startRing returns early because the player is null.
     */
    public void onCancelMedia() {
        if (mMediaPlayer != null){
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
