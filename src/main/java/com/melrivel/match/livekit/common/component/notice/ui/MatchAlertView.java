/*
 * Wraps an inflated layout holding one MarqueeView and exposes setting its text and starting or
 * stopping its scroll. setText stops the roll before changing the content, so start must be called
 * afterwards to scroll again.
 */
package com.melrivel.match.livekit.common.component.notice.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.marquee.dingrui.marqueeviewlib.MarqueeView;
import com.melrivel.match.R;

public class MatchAlertView extends RelativeLayout {

    private MarqueeView alertTextView;

    public MatchAlertView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.match_alert_layout, this);

        initUI();
    }

    public MatchAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.match_alert_layout, this);

        initUI();
    }

    private void initUI(){

        alertTextView = findViewById(R.id.match_alert_text_view);
    }

    public void setText(String str){
        stop();
        alertTextView.setContent(str);
    }

    public void start(){
        alertTextView.continueRoll();
    }

    public void stop(){
        // The null check lets stop run even if the MarqueeView was not found in the layout.
        if(alertTextView != null){
            alertTextView.stopRoll();
        }
    }
}
