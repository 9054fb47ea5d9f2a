/*
 * Records microphone audio to an AMR file named by timestamp in the cache's record folder. While
 * recording, it reports loudness and elapsed time by rescheduling itself on the main thread every
 * 200 ms. startRecord sets up the MediaRecorder and starts the polling loop. stopRecord cancels
 * the loop, stops and releases the recorder, and then either reports the file path or deletes the
 * file if stopping failed. A non-null mMediaRecorder marks an active recording, and both the loop
 * and stopRecord check it.
 */
package com.lanvelor.common.play;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.logger.AsyncBaseLogs;

import java.io.File;

/**
 * 录音: 录成 amr 文件, 录音中每 200ms 报一次音量(分贝)和已录时长(毫秒), 停止时报文件路径
 */
public class AudioRecoderUtils {

    public interface OnAudioStatusUpdateListener {
        void onUpdate(double db, long time);

        void onStop(String filePath);
    }

    /**
     * Poll interval in milliseconds.
     */
    private static final int SPACE = 200;

    private MediaRecorder mMediaRecorder;
    private String filePath;
    private long startTime;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mUpdateStatusTimer = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }

    public MediaRecorder getmMediaRecorder() {
        return mMediaRecorder;
    }

    public void startRecord() {
        File dir = new File(BaseApplication.getInstance().getCacheDir(), "record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file is named by the current millisecond, so recordings started in different
        // milliseconds get separate files.
        filePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        try {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            startTime = System.currentTimeMillis();
            // The first update runs at once and then repeats every SPACE ms until stopRecord
            // removes it or the recorder is null.
            updateMicStatus();
        } catch (Exception e) {
            AsyncBaseLogs.makeELog("startRecord: " + e.getMessage());
            // On failure the recorder is released and cleared, so a later stopRecord does nothing
            // and no onStop is sent.
            if (mMediaRecorder != null) {
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }
    }

    public void stopRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        // Removed first so that no update runs against a released recorder.
        mHandler.removeCallbacks(mUpdateStatusTimer);
        boolean stopped = true;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            AsyncBaseLogs.makeELog("stopRecord: " + e.getMessage());
            stopped = false;
        }
        mMediaRecorder.reset();
        mMediaRecorder.release();
        mMediaRecorder = null;
        if (!stopped) {
            new File(filePath).delete();
            return;
        }
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onStop(filePath);
        }
    }

    private void updateMicStatus() {
        if (mMediaRecorder == null) {
            return;
        }
        double ratio = (double) mMediaRecorder.getMaxAmplitude();
        // The peak amplitude since the last call is converted to decibels as 20·log10, so 1000
        // gives 60. Values of 0 or 1 give 0 instead of a negative or infinite result.
        double db = ratio > 1 ? 20 * Math.log10(ratio) : 0;
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onUpdate(db, System.currentTimeMillis() - startTime);
        }
        mHandler.postDelayed(mUpdateStatusTimer, SPACE);
    }
}
