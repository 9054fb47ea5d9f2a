/*
 * Adds a loading overlay to a given RelativeLayout and removes it later, keeping one lazily
 * created view for audio mode and one for all other modes and reusing each on later shows.
 */
package com.melrivel.match.livekit.common.popview.loading;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melrivel.calllib.config.CallEnums;

public class LiveLoadingPopView {
    private MatchLoadingView mMatchLoadingView;
    private MatchAudioLoadingView mMatchAudioLoadingView;

    public ViewGroup show (Context context, RelativeLayout root, CallEnums.CallModeType callModeType) {
        // show must not run again before dismiss, because addView on a view that still has a
        // parent throws IllegalStateException.
        if (callModeType == CallEnums.CallModeType.AUDIO_MODE) {
            if (mMatchAudioLoadingView == null) {
                mMatchAudioLoadingView = new MatchAudioLoadingView(context);
            }else {
                mMatchAudioLoadingView.setVisibility(View.VISIBLE);
            }

            root.addView(mMatchAudioLoadingView);
            return mMatchAudioLoadingView;
        }else {
            if (mMatchLoadingView == null) {
                mMatchLoadingView = new MatchLoadingView(context);
                // The background is chosen only on creation, so later shows in a different
                // non-audio mode keep the first mode's background.
                mMatchLoadingView.setCallModelType(callModeType);
            }else {
                mMatchLoadingView.setVisibility(View.VISIBLE);
            }
            root.addView(mMatchLoadingView);
            return mMatchLoadingView;
        }
    }

    public void dismiss () {
        // Removes each attached overlay from whatever parent holds it and hides it; views never
        // created or already detached are skipped.
        if (mMatchAudioLoadingView != null) {
            if (mMatchAudioLoadingView.getParent() != null) {
                ViewGroup vp = (ViewGroup) mMatchAudioLoadingView.getParent();
                vp.removeView(mMatchAudioLoadingView);
                mMatchAudioLoadingView.setVisibility(View.GONE);
            }
        }

        if (mMatchLoadingView != null) {
            if (mMatchLoadingView.getParent() != null) {
                ViewGroup vp = (ViewGroup) mMatchLoadingView.getParent();
                vp.removeView(mMatchLoadingView);
                mMatchLoadingView.setVisibility(View.GONE);
            }
        }
    }
}
