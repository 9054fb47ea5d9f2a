/*
 * onCreate decodes the intent's Uri into mBitmap, shows it and wires both buttons. decode reads
 * the photo in two passes: first the size, then the pixels sampled down. saveSquare cuts the
 * centre square from mBitmap, shrinks it to MAX_SIZE if needed and writes it under cache/clip. If
 * the photo cannot be read, the activity finishes at once. If saving fails, it stays open with a
 * toast.
 */
package com.android.baselibrary.widget.headimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.baselibrary.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops a picked or taken photo to a square avatar. Started with the photo's Uri as the intent
 * data; "确定" saves the centre square (at most 800 px wide) as a JPEG in the app's cache and
 * returns RESULT_OK with that file's Uri as data, "取消" returns RESULT_CANCELED.
 */
public class ClipImageActivity extends Activity {

    /**
     * Bounds both the decoded short side (up to about twice this value) and the saved square's
     * side.
     */
    private static final int MAX_SIZE = 800;

    /**
     * Set once in onCreate. The buttons are wired only after it is known to be non-null, so
     * saveSquare can use it without a check.
     */
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_clip_image);
        ImageView imageView = findViewById(R.id.base_clip_image);
        mBitmap = decode(getIntent().getData());
        // decode returns null for a missing Uri, an IO or permission failure, or data that is not
        // an image.
        if (mBitmap == null) {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        imageView.setImageBitmap(mBitmap);
        findViewById(R.id.base_clip_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.base_clip_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri result = saveSquare();
                // The activity stays open so the user can try again or cancel.
                if (result == null) {
                    Toast.makeText(ClipImageActivity.this, "裁剪失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent data = new Intent();
                data.setData(result);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Reads the photo, scaled down by a power of two so its short side stays near MAX_SIZE.
     */
    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // This first pass only fills in outWidth and outHeight, without allocating pixels.
            bounds.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            if (in != null) {
                in.close();
            }
            // For a short side of 3000: 3000/2 = 1500 ≥ 800 gives sample 2, then 3000/4 = 750 <
            // 800 stops, so the decoded short side is 1500. For 1000, 500 < 800 keeps sample 1. If
            // the size could not be read, the short side is -1 and the sample stays 1.
            int sample = 1;
            int shortSide = Math.min(bounds.outWidth, bounds.outHeight);
            while (shortSide / (sample * 2) >= MAX_SIZE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }
            return bitmap;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Uri saveSquare() {
        // For 1200×1600 the side is 1200, with x = 0 and y = 200, which cuts equal strips from the
        // top and the bottom.
        int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        int x = (mBitmap.getWidth() - side) / 2;
        int y = (mBitmap.getHeight() - side) / 2;
        Bitmap square = Bitmap.createBitmap(mBitmap, x, y, side, side);
        // Only larger squares are scaled, down to exactly 800×800; smaller ones keep their size.
        if (side > MAX_SIZE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
        }
        // The folder is created on first use, and a failure to create it ends the save with null.
        File dir = new File(getCacheDir(), "clip");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The timestamp gives each save a new file name; files from earlier saves are not removed
        // here.
        File file = new File(dir, "clip_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // A file Uri pointing into the app's own cache.
            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // close runs whether or not the write succeeded, and a failure to close is ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
