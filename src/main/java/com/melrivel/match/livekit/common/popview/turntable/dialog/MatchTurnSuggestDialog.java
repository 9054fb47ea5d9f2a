/*
 * Shows a full-screen dialog with a transparent background around one inflated layout whose back
 * image closes it. The nested Builder inflates the layout and attaches it when constructed, then
 * create wires the back image and sets the cancel behaviour before returning the dialog. show
 * stretches the window to fill the screen, and dismiss is skipped while the owning activity is
 * finishing.
 */
package com.melrivel.match.livekit.common.popview.turntable.dialog;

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

import com.melrivel.match.R;
import com.melrivel.match.livekit.common.popview.MatchDialogBuilder;

public class MatchTurnSuggestDialog extends Dialog {

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * so dismiss never skips.
     */
    private Activity activity;
    public MatchTurnSuggestDialog(Context context) {
        super(context);
    }

    public MatchTurnSuggestDialog(Context context, int themeResId) {
        super(context,themeResId);
        // The cast throws ClassCastException when the context is not an Activity, so this
        // constructor needs an Activity context.
        activity = (Activity) context;
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are changed after super.show(), so the match-parent size, transparent
        // background and zero decor padding apply to the window as shown.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setWindowAnimations(R.style.transparent_dialog);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        // A dismiss request while the activity is finishing returns without calling
        // super.dismiss().
        if (activity != null && activity.isFinishing()){
            return;
        }
        super.dismiss();
    }

    public static class Builder extends MatchDialogBuilder {

        private MatchTurnSuggestDialog dialog;
        private ImageView iv_back;
        private View layoutView;

        public Builder(Context context) {
            dialog = new MatchTurnSuggestDialog(context, R.style.transparent_dialog);
            // The dialog is not cancelable while it is only built; create later turns back-key
            // cancelling on but still keeps outside touches from closing it.
            dialog.setCancelable(false);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutView = inflater.inflate(R.layout.dialog_turn_suggest_layout, null);
            dialog.addContentView(layoutView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }


        public MatchTurnSuggestDialog create() {
            iv_back = layoutView.findViewById(R.id.iv_back);
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   dialog.dismiss();
                }
            });

            dialog.setContentView(layoutView);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

    }
}
