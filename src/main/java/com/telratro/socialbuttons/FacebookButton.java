/*
 * Configures a Facebook-styled text button for its IntentProfileButton parent by overriding hooks
 * that return resource ids or newly built objects: the background drawable, a white 24dp icon, the
 * label and the Facebook social target. No state is kept here.
 */
package com.telratro.socialbuttons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.telratro.socialbuttons.interfaces.IntentProfileButton;
import com.telratro.socialbuttons.social.Facebook;
import com.telratro.socialbuttons.social.ISocial;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

/**
 * Facebook button.
 */
public class FacebookButton extends IntentProfileButton {

    public FacebookButton(Context context) {
        super(context);
    }

    public FacebookButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FacebookButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getBackgroundDrawable() {
        // Returns a drawable resource id, not a Drawable, so resolving it is left to the caller.
        return R.drawable.sb_facebook_button;
    }

    @NonNull
    @Override
    protected Drawable getDrawableIcon() {
        // Built anew on each call, so callers never share one icon instance.
        return new IconicsDrawable(getContext())
                .color(Color.WHITE)
                .icon(FontAwesome.Icon.faw_facebook)
                .sizeDp(24);
    }

    @Override
    protected int getText() {
        return R.string.sb_facebook_like;
    }

    @NonNull
    @Override
    protected ISocial onCreateSocial() {
        return new Facebook();
    }
}
