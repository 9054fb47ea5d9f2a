/*
 * Bottom dialog that hosts two beauty-setting pages and is built through the nested Builder. The
 * Builder inflates the layout, and create connects both page views to the caller's
 * BeautyControlListener and to the Builder itself as page listener, which swaps their visibility
 * on page requests. show sizes the window to the screen below the status bar with a slide
 * animation, then drops the window animation shortly after. dismissIntercept restores that
 * animation before dismissing.
 */
package com.garsatix.uikit.beauty.moreset;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.baselibrary.util.ScreenUtils;
import com.garsatix.uikit.R;
import com.garsatix.uikit.beauty.moreset.view.BeautyFirstPageView;
import com.garsatix.uikit.beauty.moreset.view.BeautySecondPageView;
import com.garsatix.uikit.beauty.protocol.BeautyControlListener;
import com.garsatix.uikit.beauty.protocol.BeautyPageListener;

public class LiveBeautySetDialog extends Dialog {
    private Activity activity;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public LiveBeautySetDialog(Context context) {
        super(context);
    }

    public LiveBeautySetDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Only this constructor records the Activity; with the one-argument constructor the field
        // stays null and dismiss skips the finishing check.
        activity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full screen height minus the status bar: for example, a 2340 px screen with an 80 px bar
        // gives a 2260 px dialog.
        layoutParams.height = ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.getStatusBarHeight();
        getWindow().setWindowAnimations(R.style.dialog_up_down_style);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
        // 152 ms after showing, the window switches to the no-slide style; dismissIntercept
        // removes this callback if it has not run yet.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getWindow() != null) {
                    getWindow().setWindowAnimations(R.style.dialog_no_up_down_style);
                }
            }
        } , 100 + 52);
    }

    /**
     * dismiss
     * 防止消失动画没有展示完全
     */
    public void dismissIntercept() {
        if (mHandler != null) {
            // Removes the pending style switch so it cannot overwrite the slide style set just
            // below.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.dialog_up_down_style);
            Handler handler = new Handler(Looper.getMainLooper());
            // The dismiss runs 100 ms after the slide style is restored. This handler is separate
            // from mHandler, so a later dismissIntercept does not cancel it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 100);
        }

    }

    @Override
    public void dismiss() {
        // Skipped while the owning Activity is finishing, which leaves the dialog undismissed.
        if (activity != null && activity.isFinishing()) {
            return;
        }
        super.dismiss();
    }

    public static class Builder implements BeautyPageListener {
        private Context mContext;
        private LiveBeautySetDialog dialog;
        private View layout;

        private BeautyFirstPageView mFirstView;
        private BeautySecondPageView mSecondView;

        private BeautyControlListener iBeautyControlListener ;

        /**
         * Must be called before create, because the listener reaches the page views only in
         * initUI.
         */
        public Builder setBeautyControlListener(BeautyControlListener iBeautyControlListener) {
            this.iBeautyControlListener = iBeautyControlListener ;
            return this ;
        }

        public Builder(Context context) {
            this.mContext = context;
            dialog = new LiveBeautySetDialog(context, R.style.MyDialog);
            // The dialog stays non-cancelable until create, which makes it cancelable both by back
            // and by touches outside.
            dialog.setCancelable(false);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout.dialog_beauty_set, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public LiveBeautySetDialog create() {
            initUI();
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            return dialog;
        }

        private void initUI() {
            // Taps on the space area close the dialog through dismissIntercept, so the exit slide
            // style is in place.
            layout.findViewById(R.id.beauty_space_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != dialog) {
                        dialog.dismissIntercept();
                    }
                }
            });

            mFirstView = layout.findViewById(R.id.beauty_first_view);
            mFirstView.setBeautyControlListener(iBeautyControlListener);
            mFirstView.setBeautyPageListener(this);
            mFirstView.initRender();

            mSecondView = layout.findViewById(R.id.beauty_second_view);
            mSecondView.setBeautyControlListener(iBeautyControlListener);
            mSecondView.setBeautyPageListener(this);
            mSecondView.initRender();
        }

        @Override
        public void pageToGoBack() {
            // Shows the first page and hides the second; pageToShowMoreSet does the reverse.
            mFirstView.setVisibility(View.VISIBLE);
            mSecondView.setVisibility(View.GONE);
        }

        @Override
        public void pageToShowMoreSet() {
            mFirstView.setVisibility(View.GONE);
            mSecondView.setVisibility(View.VISIBLE);
        }

        @Override
        public void pageToRefresh() {
            // Re-renders both pages, including the hidden one.
            mFirstView.initRender();
            mSecondView.initRender();
        }
    }
}
