/*
 * A FrameLayout that inflates match_loading_layout into itself and lets the caller pick its
 * background by call mode.
 */
package com.melrivel.match.livekit.common.popview.loading;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.melrivel.calllib.config.CallEnums;
import com.melrivel.match.R;

public class MatchLoadingView extends FrameLayout {
    public MatchLoadingView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.match_loading_layout,this);
    }

    public MatchLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.match_loading_layout,this);
    }
    public void setCallModelType(CallEnums.CallModeType callModeType) {
        // PARTY_MODE gets party_empty_gradient; every other mode, null included, gets
        // match_empty_gradient, applied to the root_match_loading child of the inflated layout.
        if (callModeType == CallEnums.CallModeType.PARTY_MODE) {
            findViewById(R.id.root_match_loading).setBackgroundResource(R.drawable.party_empty_gradient);
        } else {
            findViewById(R.id.root_match_loading).setBackgroundResource(R.drawable.match_empty_gradient);
        }
    }
}
