/*
 * Gives Glide a bitmap transformation that centre-crops to the requested output size and then
 * rounds the corners of the cropped bitmap, both through TransformationUtils and Glide's
 * BitmapPool. Equality, hash code and disk cache key all come from the class name plus the radius.
 * Glide therefore treats two instances with the same radius as one transformation in its memory
 * and disk caches.
 */
package com.valdebex.saleskill.wight;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that centre-crops the image to the target size, then rounds its corners by
 * the given radius in pixels.
 */
public class CenterCropRoundCornerTransform extends BitmapTransformation {

    private final int radius;

    public CenterCropRoundCornerTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first places the rounded corners on the edges of the final size; rounding first
        // would let the crop cut them away.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CenterCropRoundCornerTransform && ((CenterCropRoundCornerTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return (CenterCropRoundCornerTransform.class.getName() + radius).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Must agree with equals: a key without the radius would let an image cached at radius 10
        // be served for radius 20.
        messageDigest.update((CenterCropRoundCornerTransform.class.getName() + radius).getBytes(StandardCharsets.UTF_8));
    }
}
