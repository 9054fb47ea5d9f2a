// Stand-in for EpMedia (VideoHandle, com.github.yangjie10930:EpMedia, not served by any registry; an FFmpeg video editor):
// there is no encoder here, so exec writes the video unchanged to the output path (size, frame rate and
// bit rate are not applied), on a worker thread like the library, then reports progress 1 and success,
// or failure when the copy fails.
package VideoHandle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EpEditor {

    public static class OutputOption {
        private final String outPath;
        public int frameRate;
        public int bitRate;
        private int width;
        private int height;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    public static void exec(final EpVideo epVideo, final OutputOption outputOption, final OnEditorListener onEditorListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new FileInputStream(epVideo.getVideoPath());
                     OutputStream out = new FileOutputStream(outputOption.outPath)) {
                    byte[] buffer = new byte[64 * 1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    onEditorListener.onFailure();
                    return;
                }
                onEditorListener.onProgress(1f);
                onEditorListener.onSuccess();
            }
        }, "EpEditor").start();
    }
}
