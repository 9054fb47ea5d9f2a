/*
 * Shows a centered, full-width help dialog whose content is an inflated layout with a confirm
 * button that closes it. The Builder creates the dialog with a fixed style and inflates the
 * layout. create() wires the button and returns the dialog, and show() then stretches the window
 * to the screen width.
 */
package com.melrivel.match.livekit.common.page.guard.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.melrivel.match.R;

public class MatchHelpDialog extends Dialog {

    private Activity activity;

    /**
     * This constructor leaves activity null, so dismiss() never skips.
     */
    public MatchHelpDialog(Context context) {
        super(context);
    }

    /**
     * The cast requires context to be an Activity. The Builder uses this constructor, so it must
     * be given an Activity.
     */
    public MatchHelpDialog(Context context, int theme) {
        super(context, theme);
        activity = (Activity) context;
    }

    @Override
    public void dismiss() {
        //当activity不可用的时候就不去关闭dialog
        if (activity != null && activity.isFinishing())
            return;
        super.dismiss();
    }

    @Override
    public void show() {
        // The window attributes are changed after super.show() has set up the window. Clearing the
        // decor view's padding lets the MATCH_PARENT width reach the screen edges.
        super.show();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    public static class Builder {
        private MatchHelpDialog dialog;
        private View layout;

        public Builder(Context context) {
            dialog = new MatchHelpDialog(context, R.style.MyDialog);
            // The dialog stays non-cancelable only until create() makes it cancelable.
            dialog.setCancelable(false);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout.diglog_match_help, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public MatchHelpDialog create() {
            Button commitTv = layout.findViewById(R.id.match_help_commit_btn);
            commitTv.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Sets the same inflated layout again as the sole content, replacing the view added by
            // addContentView.
            dialog.setContentView(layout);
            // After create(), the back key can also close the dialog, not only the confirm button.
            dialog.setCancelable(true);
            return dialog;
        }
    }
}
