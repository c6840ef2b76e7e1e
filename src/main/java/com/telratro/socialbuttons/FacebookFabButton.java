/*
 * Configures a Facebook-styled floating action button for its IntentProfileFabButton parent by
 * overriding hooks that return colour resource ids for the normal and pressed states, a white 16dp
 * icon and the Facebook social target. Unlike FacebookButton it supplies no label, and it uses
 * plain colours instead of a background drawable.
 */
package com.telratro.socialbuttons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.telratro.socialbuttons.interfaces.IntentProfileFabButton;
import com.telratro.socialbuttons.social.Facebook;
import com.telratro.socialbuttons.social.ISocial;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

/**
 * Facebook fab button.
 */
public class FacebookFabButton extends IntentProfileFabButton {

    public FacebookFabButton(Context context) {
        super(context);
    }

    public FacebookFabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FacebookFabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getBackgroundColor() {
        // Returns a colour resource id, not an ARGB value, so it must be resolved through
        // resources before use.
        return R.color.sb_facebook_background;
    }

    @Override
    protected int getBackgroundColorPressed() {
        return R.color.sb_facebook_background_pressed;
    }

    @NonNull
    @Override
    protected Drawable getDrawableIcon() {
        return new IconicsDrawable(getContext())
                .color(Color.WHITE)
                .icon(FontAwesome.Icon.faw_facebook)
                .sizeDp(16);
    }

    @NonNull
    @Override
    protected ISocial onCreateSocial() {
        // A fresh instance is created on each call.
        return new Facebook();
    }
}
