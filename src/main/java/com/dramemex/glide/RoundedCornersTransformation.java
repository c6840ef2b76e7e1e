package com.dramemex.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Rounds the corners on one side of the bitmap, inset by a margin; the area outside is left
 * transparent.
 */
public class RoundedCornersTransformation extends BitmapTransformation
{
    public enum CornerType
    {
        LEFT,
        TOP
    }

    private final CornerType cornerType;
    private final int margin;
    private final int radius;

    public RoundedCornersTransformation(int radius, int margin, @NonNull CornerType cornerType)
    {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap bmp, int width, int height)
    {
        int w = bmp.getWidth();
        int h = bmp.getHeight();

        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        float right = w - margin;
        float bottom = h - margin;

        Canvas canvas = new Canvas(result);
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);

        // Squares off the corners of the other sides by painting over them without rounding.
        switch (cornerType) {
            case LEFT:
                canvas.drawRect(new RectF(margin + radius, margin, right, bottom), paint);
                break;
            case TOP:
                canvas.drawRect(new RectF(margin, margin + radius, right, bottom), paint);
                break;
        }
        canvas.setBitmap(null);

        return result;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof RoundedCornersTransformation)) {
            return false;
        }

        RoundedCornersTransformation other = (RoundedCornersTransformation) o;
        return radius == other.radius && margin == other.margin && cornerType == other.cornerType;
    }

    @Override
    public int hashCode()
    {
        return getKey().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest)
    {
        messageDigest.update(getKey().getBytes(CHARSET));
    }

    @NonNull
    private String getKey()
    {
        return "RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType + ")";
    }
}
