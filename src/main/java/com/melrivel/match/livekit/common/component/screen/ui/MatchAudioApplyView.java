/*
 * Shows the voice-room button for asking to go on the mic and forwards taps to one listener.
 * Callers push the state with setApplyState. Each call sets the label and selected flag; state 2
 * hides the button.
 */
package com.melrivel.match.livekit.common.component.screen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrivel.match.R;

/**
 * 语音房申请上麦按钮
 * 状态 0:可申请 1:已申请 2:在麦上（隐藏） 3:免费上麦
 */
public class MatchAudioApplyView extends RelativeLayout {

    /**
     * Callback raised on each tap of the button text; the view itself does not change state on a
     * tap.
     */
    public interface MatchAudioApplyViewLisenter {
        void onClickAudiApply();
    }

    /**
     * Set in the constructor before setApplyState runs, because that method reads it without a
     * null check.
     */
    private TextView applyTextView;
    private MatchAudioApplyViewLisenter matchAudioApplyViewLisenter;

    public MatchAudioApplyView(Context context) {
        this(context, null);
    }

    public MatchAudioApplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.match_audio_apply_view, this);
        applyTextView = findViewById(R.id.match_audio_apply_text);
        applyTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set, or after it is set to null, are dropped silently.
                if (matchAudioApplyViewLisenter != null) {
                    matchAudioApplyViewLisenter.onClickAudiApply();
                }
            }
        });
        // Puts the view in state 0 ("申请上麦", not selected) until the caller reports a real state.
        setApplyState(0);
    }

    public void setMatchAudioApplyViewLisenter(MatchAudioApplyViewLisenter matchAudioApplyViewLisenter) {
        this.matchAudioApplyViewLisenter = matchAudioApplyViewLisenter;
    }

    /**
     * State 2 hides the text but still falls into the default branch, so the label is reset to
     * "申请上麦" while hidden. Any value outside 1 and 3 (for example 5) is shown like state 0.
     */
    public void setApplyState(int applyState) {
        applyTextView.setVisibility(applyState == 2 ? GONE : VISIBLE);
        switch (applyState) {
            case 1:
                applyTextView.setText("已申请上麦");
                // Selected is true only in state 1, so a selector background or text color can
                // mark the applied state.
                applyTextView.setSelected(true);
                break;
            case 3:
                applyTextView.setText("免费上麦");
                applyTextView.setSelected(false);
                break;
            default:
                applyTextView.setText("申请上麦");
                applyTextView.setSelected(false);
                break;
        }
    }
}
