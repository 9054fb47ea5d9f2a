// Stand-in for EpMedia (VideoHandle, com.github.yangjie10930:EpMedia, not served by any registry; an FFmpeg video editor):
// the video to edit, by its path.
package VideoHandle;

public class EpVideo {

    private final String videoPath;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
