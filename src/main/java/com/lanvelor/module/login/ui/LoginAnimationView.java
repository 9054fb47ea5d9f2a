/*
 * A FrameLayout that shows the login background image and moves it with an AnimatorSet loaded from
 * translate_animator. Construction inflates the layout, decodes the image with memory-saving
 * options and falls back to the plain resource if decoding yields nothing. The image stays
 * invisible until setAnimation reveals it and starts the animation 10 ms later. startAnimation and
 * stopAnimation resume or cancel the same set, and onRecycle frees the decoded bitmap.
 */
package com.lanvelor.module.login.ui;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.ScreenUtils;
import com.lanvelor.R;

import java.io.IOException;
import java.io.InputStream;

public class LoginAnimationView extends FrameLayout {


    private AnimatorSet mAnimatorSet;
    private ImageView mImageView;
    private Context mContext;
    private Handler mHandler;
    /**
     * Null when decoding failed, in which case the ImageView shows the resource directly.
     */
    private Bitmap bitmap = null;

    public LoginAnimationView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.login_animation_layout, this);
        mContext = context;
        initUI();
    }

    public LoginAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.login_animation_layout, this);
        mContext = context;
        initUI();
    }

    /**
     * View.getHandler returns null while the view is detached, so this lazily creates one on the
     * calling thread and lets setAnimation post at any time.
     */
    @Override
    public Handler getHandler() {
        if (mHandler == null)
            mHandler = new Handler();

        return mHandler;
    }

    private void initUI() {

        mImageView = findViewById(R.id.de_img_backgroud);
        bitmap = loginImage();
        if (null != bitmap) {
            mImageView.setImageBitmap(bitmap);
        } else {
            mImageView.setImageResource(R.drawable.login_back);
        }
        mAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.translate_animator);
        mAnimatorSet.setTarget(mImageView);
        // Hidden so the image does not appear at its start position before setAnimation runs.
        mImageView.setVisibility(INVISIBLE);
    }


    private Bitmap loginImage() {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bitmapOptions.inPurgeable = true;
        bitmapOptions.inInputShareable = true;

        // Smaller screens get a downsampled, lower-depth image to save memory
        if (ScreenUtils.getScreenHeight(getContext()) <= 1920) {
            // A height of exactly 1920 still takes this branch. Sample size 2 halves width and
            // height, and RGB_565 uses 2 bytes per pixel instead of 4, so the bitmap needs about
            // one eighth of the memory.
            bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmapOptions.inSampleSize = 2;
        }
        InputStream is = null;
        try {
            is = getResources().openRawResource(R.drawable.login_back);
            return BitmapFactory.decodeStream(is, null, bitmapOptions);

        } catch (OutOfMemoryError e) {
            // Out-of-memory is logged instead of thrown, so null is returned and initUI falls back
            // to the resource.
            AsyncBaseLogs.makeLog(getClass(), "IMAGE OOM:" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on both caught errors, so the raw resource stream is closed on
            // every path.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    public void setAnimation() {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mAnimatorSet.start();
                mImageView.setVisibility(VISIBLE);
            }
        }, 10);
    }

    public void startAnimation() {
        // The isRunning check keeps a repeat call from restarting a running animation from its
        // beginning.
        if (mAnimatorSet != null && !mAnimatorSet.isRunning()) {
            mAnimatorSet.start();
        }
    }

    public void stopAnimation() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }

    public void onRecycle() {
        // Use only once the view no longer shows the image, since a recycled bitmap cannot be
        // drawn.
        if (null != bitmap) bitmap.recycle();
    }
}
