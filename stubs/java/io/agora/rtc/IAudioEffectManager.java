// Stand-in for the Agora RTC SDK (not served by any registry): the audio effect player.
package io.agora.rtc;

public interface IAudioEffectManager {
    double getEffectsVolume();

    int setEffectsVolume(double volume);

    int setVolumeOfEffect(int soundId, double volume);

    int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain);

    int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish);

    int stopEffect(int soundId);

    int stopAllEffects();

    int pauseEffect(int soundId);

    int pauseAllEffects();

    int preloadEffect(int soundId, String filePath);

    int resumeAllEffects();

    int resumeEffect(int soundId);

    int unloadEffect(int soundId);
}
