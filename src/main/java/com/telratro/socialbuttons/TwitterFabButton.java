/*
 * Configures a Twitter-styled floating action button for its IntentProfileFabButton parent: hooks
 * return normal and pressed background colour resource ids, a white 16dp Twitter icon and a new
 * Twitter social target. Unlike TwitterButton, it has no label hook.
 */
package com.telratro.socialbuttons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.telratro.socialbuttons.interfaces.IntentProfileFabButton;
import com.telratro.socialbuttons.social.ISocial;
import com.telratro.socialbuttons.social.Twitter;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

/**
 * Twitter fab button.
 */
public class TwitterFabButton extends IntentProfileFabButton {

    public TwitterFabButton(Context context) {
        super(context);
    }

    public TwitterFabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * defStyleAttr is forwarded so that a theme attribute can supply default styling, as with the
     * standard View constructors.
     */
    public TwitterFabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getBackgroundColor() {
        // Returns a colour resource id, not an ARGB int.
        return R.color.sb_twitter_background;
    }

    @Override
    protected int getBackgroundColorPressed() {
        return R.color.sb_twitter_background_pressed;
    }

    @NonNull
    @Override
    protected Drawable getDrawableIcon() {
        return new IconicsDrawable(getContext())
                .color(Color.WHITE)
                .icon(FontAwesome.Icon.faw_twitter)
                .sizeDp(16);
    }

    @NonNull
    @Override
    protected ISocial onCreateSocial() {
        // A new Twitter object is created on each call.
        return new Twitter();
    }
}
