/*
 * A mini floating action button that is styled from subclass hooks and carries a profile id for
 * click handling. init parses the profile attribute when XML attributes exist. It then resolves
 * the colors: normal from getBackgroundColor, ripple from the library's sb_ripple color, and
 * pressed as an 80/20 blend of the two. It also sets the centered icon and the mini type and
 * listens to its own clicks. mSocial is created only after init finishes, so the styling hooks
 * cannot use it.
 */
package com.telratro.socialbuttons.interfaces;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.telratro.socialbuttons.R;
import com.telratro.socialbuttons.social.ISocial;
import com.telratro.socialbuttons.utils.Utils;
import com.melnykov.fab.FloatingActionButton;

public abstract class BaseProfileFabButton extends FloatingActionButton implements View.OnClickListener {

    protected ISocial mSocial;

    private String profile;

    public BaseProfileFabButton(Context context) {
        this(context, null);
    }

    public BaseProfileFabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseProfileFabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
        mSocial = onCreateSocial();
    }

    private void init(AttributeSet attrs) {
        Context context = getContext();
        if (attrs != null) {
            onParseAttributes(context, attrs);
        }
        Resources res = getResources();
        // getBackgroundColor must return a color resource id, not a packed color, because it is
        // resolved through Resources.getColor.
        int color = res.getColor(getBackgroundColor());
        int colorDark = res.getColor(R.color.sb_ripple);
        // The ratio 0.8 weights the normal color, so a red channel of 200 against a ripple red of
        // 0 gives 200*0.8 + 0*0.2 = 160.
        int colorPressed = Utils.blendColors(color, colorDark, 0.8f);
        setColorNormal(color);
        setColorPressed(colorPressed);
        setColorRipple(colorDark);
        setImageDrawable(getDrawableIcon());
        // CENTER draws the icon at its intrinsic size without scaling it to the button.
        setScaleType(ImageView.ScaleType.CENTER);
        setType(FloatingActionButton.TYPE_MINI);
        setOnClickListener(this);
    }

    protected abstract int getBackgroundColor();

    protected abstract int getBackgroundColorPressed();

    @NonNull
    protected abstract Drawable getDrawableIcon();

    @Nullable
    public String getProfile() {
        return profile;
    }

    @NonNull
    protected abstract ISocial onCreateSocial();

    protected void onParseAttributes(@NonNull Context context, @NonNull AttributeSet attrs) {
        // As in the FrameLayout variant, a missing attribute leaves the profile null, and the
        // array is recycled after it is read.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SocialButtons);
        setProfile(a.getString(R.styleable.SocialButtons_profile));
        a.recycle();
    }

    public void setProfile(@Nullable String profile) {
        this.profile = profile;
    }
}
