/*
 * Shows a full-screen dialog with a transparent background, built from the turn-suggest layout and
 * closed by its back icon. The Builder inflates the layout and attaches it when it is constructed.
 * create() then wires the back icon and sets the content and cancel flags, so call create() before
 * showing the dialog. show() calls the superclass first, so the window exists before its
 * attributes are changed to fill the screen.
 */
package com.melrivel.callkit.module.turntable.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melrivel.callkit.R;

public class SingleTurnSuggestDialog extends Dialog {

    /**
     * Set only by the two-argument constructor. With the one-argument form it stays null, so
     * dismiss() skips its finishing check.
     */
    private Activity activity;

    public SingleTurnSuggestDialog(Context context) {
        super(context);
    }

    public SingleTurnSuggestDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The cast throws ClassCastException if the context is not an Activity.
        activity = (Activity)context;
    }

    @Override
    public void show() {
        // The window is created by super.show(), so the size, gravity, background and animation
        // changes below must come after this call.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setWindowAnimations(R.style.transparent_dialog);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }


    /**
     * Does nothing while the owning activity is finishing; otherwise it delegates to
     * Dialog.dismiss().
     */
    public void dismiss() {
        if (activity != null && activity.isFinishing())
            return;
        super.dismiss();
    }

    public static class Builder extends SingleDialogBuilder {
        private SingleTurnSuggestDialog dialog;
        private View contentView;
        private ImageView iv_back;

        public Builder(Context context) {
            dialog = new SingleTurnSuggestDialog(context, R.style.transparent_dialog);
            dialog.setCancelable(false);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.dialog_turn_suggest_layout, null);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public SingleTurnSuggestDialog create() {

            iv_back = contentView.findViewById(R.id.iv_back);
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(contentView);
            // This replaces the non-cancelable setting made in the Builder constructor, so Back
            // cancels the dialog while a touch outside it does not.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

    }
}
