/*
 * Configures a Google+ styled floating action button for its IntentProfileFabButton parent: hooks
 * return colour resource ids for the normal and pressed backgrounds, a white 16dp Google+ icon and
 * a new GooglePlus social target. Unlike GooglePlusButton, it has no label hook.
 */
package com.telratro.socialbuttons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.telratro.socialbuttons.interfaces.IntentProfileFabButton;
import com.telratro.socialbuttons.social.GooglePlus;
import com.telratro.socialbuttons.social.ISocial;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

/**
 * Google plus fab button.
 */
public class GooglePlusFabButton extends IntentProfileFabButton {

    public GooglePlusFabButton(Context context) {
        super(context);
    }

    public GooglePlusFabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GooglePlusFabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.sb_google_plus_background;
    }

    @Override
    protected int getBackgroundColorPressed() {
        // Returns the colour resource id for the pressed state; like getBackgroundColor, it is an
        // id to resolve, not a colour value.
        return R.color.sb_google_plus_background_pressed;
    }

    @NonNull
    @Override
    protected Drawable getDrawableIcon() {
        // The icon is 16dp here, against 24dp on GooglePlusButton, and is built anew on each call.
        return new IconicsDrawable(getContext())
                .color(Color.WHITE)
                .icon(FontAwesome.Icon.faw_google_plus)
                .sizeDp(16);
    }

    @NonNull
    @Override
    protected ISocial onCreateSocial() {
        return new GooglePlus();
    }
}
