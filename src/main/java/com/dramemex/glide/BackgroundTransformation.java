/*
 * Draws a decoded bitmap over a solid color fill for Glide, giving an opaque image of the
 * requested size. The color is fixed at construction and is written into the disk cache key, so
 * images transformed with different colors are cached apart.
 */
package com.dramemex.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BackgroundTransformation extends BitmapTransformation
{
    private static final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    private int color;

    public BackgroundTransformation(@ColorInt int color)
    {
        this.color = color;
    }

    public BackgroundTransformation(@NonNull Context context, @ColorRes int colorRes)
    {
        this(ContextCompat.getColor(context, colorRes));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap bmp, int width, int height)
    {
        // RGB_565 has no alpha channel, so any transparent pixels of the source end up showing the
        // fill color.
        Bitmap result = pool.get(width, height, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(result);
        canvas.drawColor(color);
        // The source is drawn unscaled at the top-left corner, so a 200×200 source on a 100×100
        // target keeps only its top-left quarter.
        canvas.drawBitmap(bmp, 0, 0, paint);
        // Detaches the canvas so it holds no reference to the pooled bitmap being returned.
        canvas.setBitmap(null);

        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest)
    {
        messageDigest.update(("BackgroundTransformation(color=" + color + ")").getBytes(CHARSET));
    }
}
