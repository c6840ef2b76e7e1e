/*
 * A SeekBar that, on devices before Lollipop, tints its progress drawable with the theme accent
 * colour and replaces its thumb with a 15 dp accent-coloured oval. On Lollipop and later, each
 * constructor leaves the platform styling untouched.
 */
package com.dramemex.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import com.telratro.wrapper.util.ThemeUtils;

public class LwSeekBar extends SeekBar {
    public LwSeekBar(Context context) {
        super(context);

        applyThemeStyle();
    }

    public LwSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyThemeStyle();
    }

    public LwSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyThemeStyle();
    }

    private float dpToPixels(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @SuppressWarnings("deprecation")
    private void applyThemeStyle() {
        // From API 21 the seek bar keeps the look its theme gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Context context = getContext();
        int accentColor = ThemeUtils.getAccentColor(context);

        Drawable progressDrawable = getProgressDrawable();
        ShapeDrawable thumbDrawable = new ShapeDrawable(new OvalShape());

        // Example: 15 dp at density 2.0 is 30 px; at 1.5 it is 22.5, rounded to 23.
        thumbDrawable.setIntrinsicHeight(roundedDpToPixels(15, context));
        thumbDrawable.setIntrinsicWidth(roundedDpToPixels(15, context));

        // SRC_ATOP paints the accent only over the oval's drawn pixels; SRC_IN on the progress
        // layers keeps their alpha and replaces their colour.
        thumbDrawable.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP));
        progressDrawable.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN));

        setProgressDrawable(progressDrawable);
        setThumb(thumbDrawable);
    }

    private int roundedDpToPixels(float dp, Context context) {
        // Adding 0.5 before truncating rounds half up for the positive values used here.
        return (int) (dpToPixels(dp, context) + 0.5f);
    }
}
