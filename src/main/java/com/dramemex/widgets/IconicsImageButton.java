/*
 * An AppCompat image button that shows an IconicsDrawable built from the iiv_ attributes of the
 * IconicsImageView styleable: icon, color, size and padding. The constructor builds the drawable,
 * and the tint read from XML is kept so later setIcon calls reuse it. Each styling setter forwards
 * to whatever drawable is currently shown, as long as it is an IconicsDrawable. onSizeChanged
 * resizes that drawable to the larger side of the view.
 */
package com.dramemex.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.dramemex.common.R;

/**
 * Helper class which is able to use ImageView and IconicsDrawable as ImageButton
 */
public class IconicsImageButton extends AppCompatImageButton {
    /**
     * The drawable last set through the constructor or setIcon; the styling setters work on
     * getDrawable() instead, so they reach whatever IconicsDrawable is actually shown.
     */
    private IconicsDrawable icon = null;
    /**
     * Tint from iiv_color, with 0 meaning none; setIcon applies it to every later icon, so the XML
     * colour survives icon changes.
     */
    private
    @ColorInt
    int color = 0;

    public IconicsImageButton(Context context) {
        this(context, null);
    }

    public IconicsImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("CustomViewStyleable")
    public IconicsImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Check for IDE preview
        if (isInEditMode()) {
            return;
        }

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IconicsImageView, defStyleAttr, 0);
        String iconString = ta.getString(R.styleable.IconicsImageView_iiv_icon);

        // -1 marks a size or padding not given in XML, leaving the drawable's own default in
        // place.
        int iconSize = -1;
        int iconPadding = -1;

        // Read before the icon check, so a button declared without an icon still keeps the colour
        // for later setIcon calls.
        color = ta.getColor(R.styleable.IconicsImageView_iiv_color, 0);

        setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        if (iconString == null) {
            return;
        }

        // The current -1 is passed as the default, so an absent attribute keeps the "not given"
        // marker.
        iconSize = ta.getDimensionPixelSize(R.styleable.IconicsImageView_iiv_size, iconSize);
        iconPadding = ta.getDimensionPixelSize(R.styleable.IconicsImageView_iiv_padding, iconPadding);
        icon = new IconicsDrawable(context, iconString);
        // Because 0 means unset, a fully transparent colour cannot be applied from XML.
        if (color != 0) {
            icon.color(color);
        }
        if (iconSize != -1) {
            icon.sizePx(iconSize);
        }
        if (iconPadding != -1) {
            icon.paddingPx(iconPadding);
        }

        ta.recycle();

        setImageDrawable(icon);
    }

    /**
     * Reads the shown drawable rather than the icon field, so it returns null whenever something
     * other than an IconicsDrawable is displayed.
     */
    public IconicsDrawable getIcon() {
        if (getDrawable() instanceof IconicsDrawable) {
            return (IconicsDrawable) getDrawable();
        }
        return null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // check which size is bigger more width || height
        if (getDrawable() instanceof IconicsDrawable) {
            // Example: a 120x80 px view sizes the icon to 120 px, and CENTER_INSIDE, set in the
            // constructor, then scales it down to fit the 80 px height.
            if (w > h) {
                ((IconicsDrawable) getDrawable()).sizePx(w); // set the icon to match_parent of width
            }
            else {
                ((IconicsDrawable) getDrawable()).sizePx(h); // set the icon to match_parent of height
            }
        }
    }

    /**
     * Overrides View's method: only the icon's own background is coloured and the view background
     * is left as it is; nothing happens when no IconicsDrawable is shown.
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        if (getDrawable() instanceof IconicsDrawable) {
            ((IconicsDrawable) getDrawable()).backgroundColor(color);
        }
    }

    /**
     * This and the setters below share one pattern: forward to the shown drawable if it is an
     * IconicsDrawable, otherwise do nothing, so calls made before an icon is set are not
     * remembered.
     */
    public void setBackgroundColorRes(@ColorRes int backgroundColorResId) {
        if (getDrawable() instanceof IconicsDrawable) {
            ((IconicsDrawable) getDrawable()).backgroundColorRes(backgroundColorResId);
        }
    }

    public void setColor(@ColorInt int color) {
        if (getDrawable() instanceof IconicsDrawable) {
            ((IconicsDrawable) getDrawable()).color(color);
        }
    }

    public void setColorRes(@ColorRes int colorResId) {
        if (getDrawable() instanceof IconicsDrawable) {
            ((IconicsDrawable) getDrawable()).colorRes(colorResId);
        }
    }

    public void setContourColor(@ColorInt int contourColor) {
        if (getDrawable() instanceof IconicsDrawable) {
            ((IconicsDrawable) getDrawable()).contourColor(contourColor);
        }
    }

    public void setContourColorRes(@ColorRes int contourColorResId) {
        if (getDrawable() instanceof IconicsDrawable) {
            ((IconicsDrawable) getDrawable()).contourColorRes(contourColorResId);
        }
    }

    public void setContourWidthDp(int sizeDp) {
        if (getDrawable() instanceof IconicsDrawable) {
            ((IconicsDrawable) getDrawable()).contourWidthDp(sizeDp);
        }
    }

    public void setContourWidthPx(int sizePx) {
        if (getDrawable() instanceof IconicsDrawable) {
            ((IconicsDrawable) getDrawable()).contourWidthPx(sizePx);
        }
    }

    public void setContourWidthRes(@DimenRes int sizeResId) {
        if (getDrawable() instanceof IconicsDrawable) {
            ((IconicsDrawable) getDrawable()).contourWidthRes(sizeResId);
        }
    }

    /**
     * The passed drawable itself is recoloured with the stored tint, not a copy of it.
     */
    public void setIcon(IconicsDrawable icon) {
        if (color != 0) {
            icon.color(color);
        }
        this.icon = icon;
        setImageDrawable(this.icon);
    }

    /**
     * Both overloads build a new drawable and route it through setIcon(IconicsDrawable), so the
     * stored tint applies to it.
     */
    public void setIcon(IIcon icon) {
        setIcon(new IconicsDrawable(getContext(), icon));
    }

    public void setIcon(String icon) {
        setIcon(new IconicsDrawable(getContext(), icon));
    }

    public void setPaddingDp(int sizeDp) {
        if (getDrawable() instanceof IconicsDrawable) {
            ((IconicsDrawable) getDrawable()).paddingDp(sizeDp);
        }
    }

    public void setPaddingPx(int sizePx) {
        if (getDrawable() instanceof IconicsDrawable) {
            ((IconicsDrawable) getDrawable()).paddingPx(sizePx);
        }
    }

    public void setPaddingRes(@DimenRes int sizeResId) {
        if (getDrawable() instanceof IconicsDrawable) {
            ((IconicsDrawable) getDrawable()).paddingRes(sizeResId);
        }
    }

    public void setRoundedCornersDp(int sizeDp) {
        if (getDrawable() instanceof IconicsDrawable) {
            ((IconicsDrawable) getDrawable()).roundedCornersDp(sizeDp);
        }
    }

    public void setRoundedCornersPx(int sizePx) {
        if (getDrawable() instanceof IconicsDrawable) {
            ((IconicsDrawable) getDrawable()).roundedCornersPx(sizePx);
        }
    }

    public void setRoundedCornersRes(@DimenRes int sizeResId) {
        if (getDrawable() instanceof IconicsDrawable) {
            ((IconicsDrawable) getDrawable()).roundedCornersRes(sizeResId);
        }
    }
}
