/*
 * Adapts an Agora-style audio effect manager interface onto a TRTCCloud instance, so callers
 * written against IAudioEffectManager drive TRTC sound effects. Public methods cast double volumes
 * to int and pass them to private helpers, which skip the call when the cloud is null.
 * mEffectsVolume holds the last volume passed to playback or to setEffectsVolume, and
 * getEffectsVolume reports that value. Each int-returning method returns 0 whatever happens.
 */
package com.melrivel.calllib.adapter.iengine.tencent;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import io.agora.rtc.IAudioEffectManager;

public class TRTCEffectManager implements IAudioEffectManager {

    /**
     * May be null; every helper checks it first, so with a null cloud the calls do nothing.
     */
    private TRTCCloud mTRTCCloud;
    /**
     * Kept locally and never read back from TRTC.
     */
    private double    mEffectsVolume;

    /**
     * Stops all effects but keeps the cloud reference, so the manager can still be used
     * afterwards.
     */
    public void destory() {
        stopAllAudioEffects();
    }

    public TRTCEffectManager(TRTCCloud mTRTCCloud) {
        this.mTRTCCloud = mTRTCCloud;
    }

    /**
     * startTime receives the gain from playEffect and becomes both the stored volume and the new
     * effect's volume.
     */
    private void playAudioEffect(int effectId, String path, int loopCount, boolean isPlush, double startTime) {
        if (mTRTCCloud != null) {
            /**混音配置*/
            TRTCCloudDef.TRTCAudioEffectParam audioEffectParam = new TRTCCloudDef.TRTCAudioEffectParam(effectId, path);
            audioEffectParam.loopCount = loopCount;//0:表示不开启循环，1：表示播放两次
            audioEffectParam.publish = isPlush;//同时本地推流
            audioEffectParam.effectId = effectId;
            mEffectsVolume = startTime;
            mTRTCCloud.playAudioEffect(audioEffectParam);
            // The cast truncates, so a gain of 80.9 sets volume 80 while mEffectsVolume keeps
            // 80.9.
            mTRTCCloud.setAudioEffectVolume(audioEffectParam.effectId, (int) startTime);
        }
    }

    private void stopAudioEffect(int effectId) {
        if (mTRTCCloud != null) {
            mTRTCCloud.stopAudioEffect(effectId);
        }
    }

    private void setAudioEffectVolume(int effectId, int volume) {
        if (mTRTCCloud != null) {
            mTRTCCloud.setAudioEffectVolume(effectId, volume);
        }
    }

    private void stopAllAudioEffects() {
        if (mTRTCCloud != null) {
            mTRTCCloud.stopAllAudioEffects();
        }
    }

    private void setAllAudioEffectsVolume(int volume) {
        mEffectsVolume = volume;
        if (mTRTCCloud != null) {
            mTRTCCloud.setAllAudioEffectsVolume(volume);
        }
    }

    @Override
    public double getEffectsVolume() {
        return mEffectsVolume;
    }

    @Override
    public int setEffectsVolume(double volume) {
        // A volume of 50.7 becomes 50 both in TRTC and in mEffectsVolume.
        setAllAudioEffectsVolume((int) volume);
        return 0;
    }

    @Override
    public int setVolumeOfEffect(int soundId, double volume) {
        setAudioEffectVolume(soundId, (int) volume);
        return 0;
    }

    @Override
    public int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain) {
        // This overload always publishes the effect, the same as calling the next overload with
        // publish set to true.
        playAudioEffect(soundId, filePath, loopCount, true, gain);
        return 0;
    }

    @Override
    public int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish) {
        playAudioEffect(soundId, filePath, loopCount, publish, gain);
        return 0;
    }

    @Override
    public int stopEffect(int soundId) {
        stopAudioEffect(soundId);
        return 0;
    }

    @Override
    public int stopAllEffects() {
        stopAllAudioEffects();
        return 0;
    }

    @Override
    public int pauseEffect(int soundId) {
        return 0;
    }

    @Override
    public int pauseAllEffects() {
        return 0;
    }

    @Override
    public int preloadEffect(int soundId, String filePath) {
        return 0;
    }

    @Override
    public int resumeAllEffects() {
        return 0;
    }

    @Override
    public int resumeEffect(int soundId) {
        return 0;
    }

    @Override
    public int unloadEffect(int soundId) {
        return 0;
    }
}
