/*
 * Shows a fixed empty-state layout with a settable error message. Both constructors inflate the
 * same layout into this view and look up the message text view, so it can be built from code or
 * from XML.
 */
package com.lanvelor.module.user.corver.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelor.R;

public class CoverEmptyView extends RelativeLayout {
    private TextView cover_error_msg;
    public CoverEmptyView(Context context) {
        super(context);
        // Passing this as the root attaches the inflated layout as children of this
        // RelativeLayout, so cover_error_msg can then be found within it.
        LayoutInflater.from(context).inflate(R.layout.cover_empty_layout,this);
        cover_error_msg = findViewById(R.id.cover_error_msg);
    }

    /**
     * This constructor inflates the layout for views created from XML.
     */
    public CoverEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cover_empty_layout,this);
        cover_error_msg = findViewById(R.id.cover_error_msg);
    }

    /**
     * Does nothing if the message view was not found in the inflated layout.
     */
    public void setMsg(String msg){
        if(cover_error_msg != null){
            cover_error_msg.setText(msg);
        }
    }
}
