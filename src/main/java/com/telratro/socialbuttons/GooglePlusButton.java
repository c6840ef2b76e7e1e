/*
 * Configures a Google+ styled text button for its IntentProfileButton parent in the same way as
 * FacebookButton: hooks return the background drawable id, a white 24dp Google+ icon, the label
 * string id and a new GooglePlus social target, with no state kept here.
 */
package com.telratro.socialbuttons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.telratro.socialbuttons.interfaces.IntentProfileButton;
import com.telratro.socialbuttons.social.GooglePlus;
import com.telratro.socialbuttons.social.ISocial;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

/**
 * Google plus button.
 */
public class GooglePlusButton extends IntentProfileButton {

    public GooglePlusButton(Context context) {
        super(context);
    }

    public GooglePlusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GooglePlusButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getBackgroundDrawable() {
        // Returns a drawable resource id that the caller still has to resolve.
        return R.drawable.sb_google_plus_button;
    }

    @NonNull
    @Override
    protected Drawable getDrawableIcon() {
        return new IconicsDrawable(getContext())
                .color(Color.WHITE)
                .icon(FontAwesome.Icon.faw_google_plus)
                .sizeDp(24);
    }

    @Override
    protected int getText() {
        // Returns a string resource id rather than literal text.
        return R.string.sb_google_plus_one;
    }

    @NonNull
    @Override
    protected ISocial onCreateSocial() {
        // A new instance is created on every call.
        return new GooglePlus();
    }
}
