/*
 * Wraps one inflated icon, label and slider row and forwards its slider events to a single
 * BeautyItemViewListener, passing the row itself so one listener can serve many rows. Owners fill
 * it with setTitleAndImage and setMaxAndProgress and get drag updates back through the listener.
 */
package com.garsatix.uikit.beauty.moreset.subview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garsatix.uikit.R;

/**
 * 美颜界面的ItemView
 */
public class BeautyItemView extends FrameLayout {

    private ImageView imageView;
    private TextView textView;
    private SeekBar seekBar;

    /**
     * Callbacks for a row's slider. onStartTrackingTouch is not forwarded, so only progress
     * changes and the end of a drag reach the listener.
     */
    public interface BeautyItemViewListener {

        void onProgressChanged(BeautyItemView itemView, SeekBar seekBar, int progress, boolean fromUser);

        void onStopTrackingTouch();

    }

    private BeautyItemViewListener iBeautyItemViewListener;

    public void setBeautyItemViewListener(BeautyItemViewListener iBeautyItemViewListener) {
        this.iBeautyItemViewListener = iBeautyItemViewListener;
    }

    public BeautyItemView(@NonNull Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's children to this view, so the
        // lookups in initUI can find them; it must come before initUI.
        LayoutInflater.from(context).inflate(R.layout.item_beauty_sel, this);
        initUI();
    }

    public BeautyItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_beauty_sel, this);
        initUI();
    }

    private void initUI() {
        imageView = findViewById(R.id.beauty_item_image);
        textView = findViewById(R.id.beauty_item_text);
        seekBar = findViewById(R.id.beauty_item_seek);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (iBeautyItemViewListener != null) {
                    // The row itself is passed so a listener shared by several rows can tell which
                    // one moved by comparing identity.
                    iBeautyItemViewListener.onProgressChanged(BeautyItemView.this, seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (iBeautyItemViewListener != null) {
                    iBeautyItemViewListener.onStopTrackingTouch();
                }
            }
        });
    }

    public void setTitleAndImage(String title, int image) {
        imageView.setImageResource(image);
        textView.setText(title);
    }

    public void setMaxAndProgress(int max, int progress) {
        // Max is set before progress so the new progress is not clamped to the old max: with an
        // old max of 20, a new max of 100 and progress 45, the reverse order would leave 20. A
        // programmatic setProgress reaches onProgressChanged with fromUser false.
        seekBar.setMax(max);
        seekBar.setProgress(progress);
    }


}
