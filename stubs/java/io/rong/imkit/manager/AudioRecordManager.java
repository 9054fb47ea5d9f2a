// Stand-in for the RongIM SDK (not served by any registry): voice recording; there is no recorder
// here, so destroying it has nothing to release.
package io.rong.imkit.manager;

public class AudioRecordManager {
    private static final AudioRecordManager INSTANCE = new AudioRecordManager();

    public static AudioRecordManager getInstance() {
        return INSTANCE;
    }

    public void destroyRecord() {
    }
}
