/*
 * Glide transformation that rounds bitmap corners, with the radius converted from dp to pixels
 * once, at construction.
 */
package com.chat.zeda.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds an image's corners by a radius in dp.
 */
public class GlideCornerTransform extends BitmapTransformation {
    private final int radius;

    public GlideCornerTransform(Context context, float radiusDp) {
        radius = DensityUtils.dp2px(context, radiusDp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object other) {
        // equals, hashCode and the disk cache key all depend only on the pixel radius, so Glide
        // treats instances with the same radius as one transformation and caches different radii
        // apart.
        return other instanceof GlideCornerTransform && ((GlideCornerTransform) other).radius == radius;
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the class name followed by the radius digits, e.g. a radius of 24 ends the
        // key with "24".
        messageDigest.update((getClass().getName() + radius).getBytes(Charset.forName("UTF-8")));
    }
}
