/*
 * Configures a Twitter-styled text button for its IntentProfileButton parent: hooks return the
 * background drawable id, a white 24dp Twitter icon, the follow label string id and a new Twitter
 * social target. Nothing is cached between calls.
 */
package com.telratro.socialbuttons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.telratro.socialbuttons.interfaces.IntentProfileButton;
import com.telratro.socialbuttons.social.ISocial;
import com.telratro.socialbuttons.social.Twitter;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

/**
 * Twitter button.
 */
public class TwitterButton extends IntentProfileButton {

    public TwitterButton(Context context) {
        super(context);
    }

    /**
     * Used for XML inflation; attrs goes to the parent unchanged, so any attribute handling
     * happens there.
     */
    public TwitterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwitterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getBackgroundDrawable() {
        return R.drawable.sb_twitter_button;
    }

    @NonNull
    @Override
    protected Drawable getDrawableIcon() {
        // A fresh icon is built on each call, so a caller can tint or resize it without affecting
        // others.
        return new IconicsDrawable(getContext())
                .color(Color.WHITE)
                .icon(FontAwesome.Icon.faw_twitter)
                .sizeDp(24);
    }

    @Override
    protected int getText() {
        return R.string.sb_twitter_follow;
    }

    @NonNull
    @Override
    protected ISocial onCreateSocial() {
        return new Twitter();
    }
}
