/*
 * Plays a one-shot SVGA transition animation from assets over the room. The overlay is created
 * hidden. showTransformSvga shows it, brings it to the front and decodes the asset asynchronously,
 * then starts playback for one loop. The finish callback hides the overlay again. A decode error
 * also hides it, so the overlay never stays visible after playback or failure.
 */
package com.melrivel.match.livekit.common.component.transform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melrivel.calllib.config.CallEnums;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.LiveBaseComponent;
import com.melrivel.match.livekit.common.component.LiveBaseParam;
import com.melrivel.match.livelog.LiveLog;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * 切换房间时的转场特效（assets/transform.svga），播放一次后隐藏
 */
public class LiveTransformComponent extends LiveBaseComponent<LiveBaseParam, LiveTransformComponentListener> {

    private RelativeLayout transformRootView;
    private SVGAImageView svgaImageView;
    /**
     * Created last in createComponent, after the root view is assigned, so the null check on the
     * root in showTransformSvga also means the parser exists.
     */
    private SVGAParser parser;

    public LiveTransformComponent(ViewGroup rootView, Context context, LiveTransformComponentListener listener, CallEnums.CallModeType modeType) {
        super(rootView, context, listener, modeType);
    }

    @Override
    protected void createComponent(boolean isRecreate, LiveBaseParam params) {
        View view = LayoutInflater.from(context).inflate(R.layout.match_transform_layout, rootView, false);
        transformRootView = view.findViewById(R.id.match_transform_root_view);
        svgaImageView = view.findViewById(R.id.match_transform_svga_view);
        // Only onFinished does anything; it hides the overlay once the single loop ends.
        svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                transformRootView.setVisibility(View.GONE);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });
        // Hidden at creation so the overlay covers nothing until the first showTransformSvga call.
        transformRootView.setVisibility(View.GONE);
        rootView.addView(transformRootView);
        parser = new SVGAParser(context);
    }

    @Override
    public View componentView() {
        return transformRootView;
    }

    /**
     * 播放转场特效
     */
    public void showTransformSvga() {
        // Calls made before createComponent are ignored.
        if (transformRootView == null) return;
        transformRootView.setVisibility(View.VISIBLE);
        // Raises the overlay above sibling views added to the root after it.
        transformRootView.bringToFront();
        // The asset is decoded again on every call; the callback arrives asynchronously after this
        // method returns.
        parser.decodeFromAssets("transform.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // Guards against the decode finishing when the image view is not available.
                if (svgaImageView == null) return;
                // One loop means onFinished fires after a single play, and that hides the overlay.
                svgaImageView.setLoops(1);
                svgaImageView.setImageDrawable(new SVGADrawable(videoItem));
                svgaImageView.startAnimation();
            }

            @Override
            public void onError() {
                LiveLog.W(getClass(), "转场特效加载失败");
                transformRootView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroyComponent() {
        if (svgaImageView != null) {
            // stopAnimation(true) also clears the drawn frame.
            svgaImageView.stopAnimation(true);
        }
        listener = null;
    }
}
