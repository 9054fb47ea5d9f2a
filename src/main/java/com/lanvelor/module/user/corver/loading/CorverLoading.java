/*
 * Builds a loading dialog in builder style. The setters only store values; create reads them all
 * at once to build a new transparent_dialog from dialog_corver_loading, tinting the spinner and
 * filling the hint. The setters therefore have to be called before create. create does not show
 * the dialog, and dismiss closes the dialog from the latest create only if it is showing.
 */
package com.lanvelor.module.user.corver.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvelor.R;
import com.zyao89.view.zloading.Z_TYPE;

/**
 * 视频页的加载圈: 透明背景的对话框, 中间一个转圈和一行提示
 */
public class CorverLoading {

    private Context context;
    private Dialog dialog;
    private int loadingColor;
    private String hintText;
    private int hintTextColor;
    private int backgroundColor;

    public CorverLoading(Context context) {
        this.context = context;
    }

    public CorverLoading setLoadingBuilder(Z_TYPE type) {
        return this;
    }

    public CorverLoading setLoadingColor(int color) {
        this.loadingColor = color;
        return this;
    }

    public CorverLoading setHintText(String hintText) {
        this.hintText = hintText;
        return this;
    }

    public CorverLoading setHintTextColor(int color) {
        this.hintTextColor = color;
        return this;
    }

    public CorverLoading setDialogBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public Dialog create() {
        dialog = new Dialog(context, R.style.transparent_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_corver_loading, null);
        TextView hintView = view.findViewById(R.id.corver_loading_hint);
        hintView.setText(hintText);
        hintView.setTextColor(hintTextColor);
        // A null or empty hint hides the hint row entirely instead of leaving a blank line.
        hintView.setVisibility(hintText == null || hintText.length() == 0 ? View.GONE : View.VISIBLE);
        ProgressBar progressBar = view.findViewById(R.id.corver_loading_progress);
        if (progressBar.getIndeterminateDrawable() != null) {
            // SRC_IN keeps the spinner's shape and replaces its colour with loadingColor; the null
            // check skips bars that have no indeterminate drawable.
            progressBar.getIndeterminateDrawable().setColorFilter(loadingColor, PorterDuff.Mode.SRC_IN);
        }
        dialog.setContentView(view);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
        }
        // Touches outside the dialog don't close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
