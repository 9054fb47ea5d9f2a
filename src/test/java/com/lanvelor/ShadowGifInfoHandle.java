package com.lanvelor;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

/**
 * android-gif-drawable decodes GIFs with its native library, which has no build for the host JVM:
 * here no resource decodes as a GIF, so GifImageView shows it as a plain drawable (its own fallback).
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) throws IOException {
        throw new IOException("GIF decoding needs the native library");
    }
}
