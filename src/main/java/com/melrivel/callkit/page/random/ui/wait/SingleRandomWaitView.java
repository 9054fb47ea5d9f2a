/*
 * Waiting panel for random matching: it inflates its layout into itself, keeps references to the
 * GIF, container and cancel button, and forwards a cancel-button tap to the registered listener.
 */
package com.melrivel.callkit.page.random.ui.wait;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melrivel.callkit.R;
import com.melrivel.callkit.page.random.ui.iview.SingleRandomListener;

import pl.droidsonroids.gif.GifImageView;

public class SingleRandomWaitView extends FrameLayout implements View.OnClickListener {
    private GifImageView gifView;
    private RelativeLayout randomView;
    private Button randonCancelButton;

    public SingleRandomWaitView(@NonNull Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.single_random_wait_layout, this);

        gifView = findViewById(R.id.wait_git_view);
        randomView = findViewById(R.id.random_view);
        randonCancelButton = findViewById(R.id.random_cancel_button);
        // The panel itself is the click handler, so onClick filters by view id.
        randonCancelButton.setOnClickListener(this);
    }

    /**
     * Optional; while unset or null, cancel taps are ignored.
     */
    private SingleRandomListener mSingleRandomListener;

    public void setOnSingleRandomListener(SingleRandomListener mSingleRandomListener) {
        this.mSingleRandomListener = mSingleRandomListener;
    }

    public void releaseGif() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.random_cancel_button) {
            if (mSingleRandomListener != null)
                mSingleRandomListener.singleRandomCancel();
        }
    }
}
