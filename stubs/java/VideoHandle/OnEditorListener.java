// Stand-in for EpMedia (VideoHandle, com.github.yangjie10930:EpMedia, not served by any registry; an FFmpeg video editor):
// told how an edit went.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
