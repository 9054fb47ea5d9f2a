/*
 * Loads pictures through Glide into image views or caller targets, behind one shared instance made
 * on first use. Each load first passes canLoad, then builds RequestOptions with options, which
 * sets the placeholder and the error image only for non-zero resource ids, and adds the method's
 * own crop or transformation before into. BlurTransformation is the custom step of the circle blur
 * load; its equals, hashCode and disk cache key let Glide match and reuse results it already
 * cached.
 */
package com.android.baselibrary.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import java.io.File;
import java.security.MessageDigest;

/**
 * Image loading through Glide. Every method takes the placeholder shown while loading and the
 * image shown on failure (0 for none), and does nothing for an activity that is finishing or gone.
 */
public class GlideUtils {

    private static GlideUtils instance;

    private GlideUtils() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each making
     * an instance.
     */
    public static GlideUtils getInstance() {
        if (instance == null) {
            synchronized (GlideUtils.class) {
                if (instance == null) {
                    instance = new GlideUtils();
                }
            }
        }
        return instance;
    }

    private static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        // Only an Activity is checked for finishing or destroyed; an application or other context
        // always passes.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    private static RequestOptions options(int placeholder, int error) {
        RequestOptions options = new RequestOptions();
        // Zero means no image, so options() leaves that setting unset rather than passing 0 to
        // Glide.
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        if (error != 0) {
            options = options.error(error);
        }
        return options;
    }

    /** Fills the view, cropping the centre. */
    public void LoadContextBitmap(Context context, String url, ImageView imageView, int placeholder, int error) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url).apply(options(placeholder, error).centerCrop()).into(imageView);
    }

    /** Fills the view, cropping the centre; the given drawable (e.g. the current image) shows until it loads. */
    public void LoadContextBitmap(Context context, String url, ImageView imageView, Drawable placeholder, int error) {
        if (!canLoad(context)) {
            return;
        }
        // options(0, error) leaves the placeholder unset so the drawable given by the caller can
        // fill it.
        RequestOptions options = options(0, error).placeholder(placeholder);
        Glide.with(context).load(url).apply(options.centerCrop()).into(imageView);
    }

    /** A local picture file, filling the view with the centre cropped. */
    public void LoadContextBitmap(Context context, File file, ImageView imageView, int placeholder, int error) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(file).apply(options(placeholder, error).centerCrop()).into(imageView);
    }

    /** As the image comes, without cropping. */
    public void LoadContextDefaultBitmap(Context context, String url, ImageView imageView, int placeholder, int error) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url).apply(options(placeholder, error)).into(imageView);
    }

    /** Cropped to a circle. */
    public void LoadContextCircleBitmap(Context context, String url, ImageView imageView, int placeholder, int error) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url).apply(options(placeholder, error).circleCrop()).into(imageView);
    }

    /** Blurred and cropped to a circle. */
    public void LoadContextCircleBlurBitmap(Context context, String url, ImageView imageView, int placeholder, int error) {
        if (!canLoad(context)) {
            return;
        }
        // Transforms run in order, so the picture is blurred first and the blurred result is then
        // cut to a circle.
        Glide.with(context).load(url)
                .apply(options(placeholder, error).transforms(new BlurTransformation(), new CircleCrop()))
                .into(imageView);
    }

    /** Centre-cropped with corners rounded by radiusDp. */
    public void LoadContextRoundAndCeterCropBitmapDefault(Context context, String url, ImageView imageView, int placeholder, int error, int radiusDp) {
        if (!canLoad(context)) {
            return;
        }
        // Glide's RoundedCorners rejects a radius of 0, so the converted radius is held at 1 pixel
        // or more; a radiusDp of 0 gives 1.
        int radius = Math.max(1, ScreenUtils.dip2px(context, radiusDp));
        // Cropping comes before rounding so the corners are rounded on the picture as it fills the
        // view.
        Glide.with(context).load(url)
                .apply(options(placeholder, error).transforms(new CenterCrop(), new RoundedCorners(radius)))
                .into(imageView);
    }

    /** Loads a bitmap into the caller's target, which decides how to show it. */
    public void LoadContextBitmapListener(Context context, String url, int placeholder, int error, BitmapImageViewTarget target) {
        if (!canLoad(context)) {
            return;
        }
        // asBitmap makes Glide decode to a Bitmap, the type a BitmapImageViewTarget takes.
        Glide.with(context).asBitmap().load(url).apply(options(placeholder, error)).into(target);
    }

    /** Loads a drawable into the caller's target, which decides how to show it. */
    public void LoadContextDrawableListener(Context context, String url, int placeholder, int error, DrawableImageViewTarget target) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url).apply(options(placeholder, error)).into(target);
    }

    /** Stops a load into the view and frees what it holds. */
    public void clear(Context context, ImageView imageView) {
        // A finishing or destroyed activity skips the clear just as it skips loads.
        if (!canLoad(context) || imageView == null) {
            return;
        }
        Glide.with(context).clear(imageView);
    }

    /**
     * Blur made by shrinking the picture eight times and drawing it back at full size with
     * filtering, then averaging each pixel with its neighbours.
     */
    private static class BlurTransformation extends BitmapTransformation {

        /**
         * One fixed key serves both hashCode and the disk cache key, so every blurred result of
         * one source shares a cache entry.
         */
        private static final String ID = "com.android.baselibrary.util.GlideUtils.BlurTransformation";

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // An 800x600 picture shrinks to 100x75; the floor of 1 keeps pictures under 8 pixels
            // wide or high from giving an empty bitmap.
            int width = Math.max(1, toTransform.getWidth() / 8);
            int height = Math.max(1, toTransform.getHeight() / 8);
            Bitmap small = pool.get(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(small);
            // Scaling the canvas by one eighth draws the whole source into the small bitmap; the
            // filter flag smooths it as it shrinks.
            canvas.scale(1f / 8, 1f / 8);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(toTransform, 0, 0, paint);
            int[] pixels = new int[width * height];
            small.getPixels(pixels, 0, width, 0, 0, width, height);
            int[] out = new int[pixels.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    // Averages the 3x3 block around each pixel; neighbours outside the bitmap are
                    // skipped, so n is 4 at a corner, 6 on an edge and 9 inside.
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dx = -1; dx <= 1; dx++) {
                            int px = x + dx, py = y + dy;
                            if (px < 0 || py < 0 || px >= width || py >= height) {
                                continue;
                            }
                            int c = pixels[py * width + px];
                            // The unsigned shift keeps alpha from 0 to 255; a signed shift would
                            // make it negative for alpha of 128 and above.
                            a += c >>> 24;
                            r += (c >> 16) & 0xFF;
                            g += (c >> 8) & 0xFF;
                            b += c & 0xFF;
                            n++;
                        }
                    }
                    // Each channel's average is packed back into its ARGB place; it comes from the
                    // copy in pixels, so averages already written never feed later pixels.
                    out[y * width + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
                }
            }
            small.setPixels(out, 0, width, 0, 0, width, height);
            // Scaled back to the source's size, not to outWidth and outHeight, with filtering
            // spreading each small pixel smoothly.
            return Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
        }

        @Override
        public boolean equals(Object o) {
            // The blur has no settings, so any two instances count as the same transformation.
            return o instanceof BlurTransformation;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // CHARSET is the encoding Glide's Key gives for cache keys.
            messageDigest.update(ID.getBytes(CHARSET));
        }
    }
}
