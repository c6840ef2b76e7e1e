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

/**
 * A floating action button that reads the IconicsImageView icon attributes from XML.
 */
public class LwFloatingActionButton extends FloatingActionButton {
    private int iconColor;
    private int iconPadding;
    private int iconSize;

    public LwFloatingActionButton(Context context) {
        // No attributes here, so the icon color, padding and size all stay 0.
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
        // Indices are positions in the IconicsImageView styleable array and must follow its order.
        iconColor = array.getColor(3, 0);
        iconPadding = array.getDimensionPixelSize(8, 0);
        iconSize = array.getDimensionPixelSize(9, 0);

        String icon = array.getString(7);

        if (null != icon) {
            setImageIcon(icon);
        }
        array.recycle();
    }

    private void setImageIcon(@NonNull IconicsDrawable icon) {
        // Zero values are passed through as well, so an unset size gives a 0px icon.
        setImageDrawable(icon.color(iconColor).paddingPx(iconPadding).sizePx(iconSize));
    }

    public void setImageIcon(@NonNull IIcon icon) {
        setImageIcon(new IconicsDrawable(getContext(), icon));
    }

    public void setImageIcon(@NonNull String icon) {
        setImageIcon(new IconicsDrawable(getContext(), icon));
    }
}
