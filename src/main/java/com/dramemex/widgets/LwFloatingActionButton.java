/*
 * A floating action button whose icon is an IconicsDrawable styled with the iiv_ colour, padding
 * and size attributes of the IconicsImageView styleable. The values are read once in the
 * attribute-taking constructors and stored, and every icon set later through setImageIcon gets the
 * same colour, padding and size. The one-argument constructor reads nothing, so all three values
 * stay 0.
 */
package com.dramemex.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.dramemex.R;

public class LwFloatingActionButton extends FloatingActionButton {
    private int iconColor;
    private int iconPadding;
    private int iconSize;

    public LwFloatingActionButton(Context context) {
        super(context);
    }

    public LwFloatingActionButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        applyAttributes(context, attributeSet);
    }

    public LwFloatingActionButton(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);

        applyAttributes(context, attributeSet);
    }

    @SuppressLint("CustomViewStyleable")
    private void applyAttributes(@NonNull Context context, @NonNull AttributeSet attributeSet) {
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.IconicsImageView);
        iconColor = array.getColor(R.styleable.IconicsImageView_iiv_color, 0);
        iconPadding = array.getDimensionPixelSize(R.styleable.IconicsImageView_iiv_padding, 0);
        // Absent attributes default to 0, and unlike IconicsImageButton these values are applied
        // unconditionally rather than skipped.
        iconSize = array.getDimensionPixelSize(R.styleable.IconicsImageView_iiv_size, 0);

        String icon = array.getString(R.styleable.IconicsImageView_iiv_icon);

        // Runs after the three fields are set, so an icon named in XML gets the XML styling.
        if (null != icon) {
            setImageIcon(icon);
        }
        array.recycle();
    }

    private void setImageIcon(@NonNull IconicsDrawable icon) {
        // The public overloads all end here, so every icon gets the stored colour, padding and
        // size.
        setImageDrawable(icon.color(iconColor).paddingPx(iconPadding).sizePx(iconSize));
    }

    public void setImageIcon(@NonNull IIcon icon) {
        setImageIcon(new IconicsDrawable(getContext(), icon));
    }

    public void setImageIcon(@NonNull String icon) {
        setImageIcon(new IconicsDrawable(getContext(), icon));
    }
}
