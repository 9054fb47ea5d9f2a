// Stand-in for SVGAPlayer-Android (com.github.yyued:SVGAPlayer-Android, not served by any registry; a renderer):
// told when playback pauses, repeats, steps and finishes.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
