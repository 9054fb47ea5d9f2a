// Stand-in for SVGAPlayer-Android (com.github.yyued:SVGAPlayer-Android, not served by any registry; a renderer):
// an ImageView that "plays" its SVGADrawable: each loop lasts LOOP_MILLIS; after the set number of
// loops (loops <= 0: until stopped) the drawable is cleared and the callback's onFinished is called.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private static final long LOOP_MILLIS = 2000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int loops;
    private SVGACallback callback;
    private int playedLoops;

    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            playedLoops++;
            if (loops > 0 && playedLoops >= loops) {
                setImageDrawable(null);
                if (callback != null) {
                    callback.onFinished();
                }
            } else {
                if (callback != null) {
                    callback.onRepeat();
                }
                mainHandler.postDelayed(this, LOOP_MILLIS);
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void startAnimation() {
        mainHandler.removeCallbacks(loopEnd);
        if (!(getDrawable() instanceof SVGADrawable)) {
            return;
        }
        playedLoops = 0;
        mainHandler.postDelayed(loopEnd, LOOP_MILLIS);
    }

    public void stopAnimation() {
        stopAnimation(true);
    }

    public void stopAnimation(boolean clear) {
        mainHandler.removeCallbacks(loopEnd);
        if (clear) {
            setImageDrawable(null);
        }
    }
}
