/*
 * Plays one audio clip from a local path or a URL with MediaPlayer and tells the listener when
 * playback ends. start builds and prepares a fresh player synchronously. Completion, a player
 * error or a failed start all run stop, which releases the player and fires onPlayStop.
 */
package com.lanvelor.widget;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.android.baselibrary.logger.AsyncBaseLogs;

/**
 * 播放一段语音(本地路径或网址), 播完或停止时通知
 */
public class UPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public interface UPlayerLisenter {
        void onPlayStop();
    }

    private final String url;
    private MediaPlayer mPlayer;
    private UPlayerLisenter lisenter;

    public UPlayer(String url) {
        this.url = url;
    }

    public void setOnUPlayerLisenter(UPlayerLisenter lisenter) {
        this.lisenter = lisenter;
    }

    public void start() {
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
            mPlayer.setDataSource(url);
            // prepare blocks until the source is ready, so a remote URL holds up the calling
            // thread while it loads.
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            AsyncBaseLogs.makeELog("UPlayer start: " + e.getMessage());
            // Releases the half-built player and still reports onPlayStop, so callers see a failed
            // start as a stop.
            stop();
        }
    }

    public void stop() {
        if (mPlayer != null) {
            try {
                // stop throws IllegalStateException when the player never reached a started or
                // prepared state. It is caught here so that release still runs.
                mPlayer.stop();
            } catch (IllegalStateException e) {
                AsyncBaseLogs.makeELog("UPlayer stop: " + e.getMessage());
            }
            mPlayer.release();
            mPlayer = null;
        }
        // Fires even when no player existed, so calling stop twice reports twice.
        if (lisenter != null) {
            lisenter.onPlayStop();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion after it.
        return true;
    }
}
