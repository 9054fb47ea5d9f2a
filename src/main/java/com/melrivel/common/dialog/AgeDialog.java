/*
 * Builds an age picker on a NumberPicker bounded by the class constants and starting at the
 * default. The builder holds the context and listener, and create() inflates the layout and wires
 * both buttons. The chosen age is read from the picker at the moment commit is tapped, not at
 * create().
 */
package com.melrivel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.android.baselibrary.R;

/**
 * Picks an age from 18 to 70. Commit hands it to the listener; both buttons close the dialog.
 */
public class AgeDialog extends Dialog {

    /**
     * Both bounds are inclusive picker values, and the default must lie between them or the picker
     * clamps it.
     */
    private static final int MIN_AGE = 18;
    private static final int MAX_AGE = 70;
    private static final int DEFAULT_AGE = 25;

    public AgeDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public interface AgeDialogLisenter {
        void onAgeValue(int value);
    }

    public static class Builder {
        private Context context;
        private AgeDialogLisenter mAgeDialogLisenter;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setmAgeDialogLisenter(AgeDialogLisenter lisenter) {
            this.mAgeDialogLisenter = lisenter;
            return this;
        }

        public AgeDialog create() {
            final AgeDialog dialog = new AgeDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_age, null);
            final NumberPicker picker = layout.findViewById(R.id.common_dialog_picker);
            picker.setMinValue(MIN_AGE);
            picker.setMaxValue(MAX_AGE);
            picker.setValue(DEFAULT_AGE);
            // With wrapping off, scrolling stops at 18 and 70 instead of rolling from 70 back to
            // 18.
            picker.setWrapSelectorWheel(false);
            layout.findViewById(R.id.common_dialog_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the listener runs. The value is read at tap time,
                    // so a user who scrolls to 30 hands 30 to onAgeValue.
                    dialog.dismiss();
                    if (mAgeDialogLisenter != null) mAgeDialogLisenter.onAgeValue(picker.getValue());
                }
            });
            layout.findViewById(R.id.common_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes without calling the listener, so the caller receives no age at
                    // all.
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
