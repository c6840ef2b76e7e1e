/*
 * A FrameLayout button that inflates a shared layout, fills in its background, icon and text from
 * abstract hooks that subclasses supply, and handles its own clicks. Construction runs in a fixed
 * order. The three-argument constructor calls init, which reads the profile attribute when XML
 * attributes are present, inflates and sets up the view, and registers the button as its own click
 * listener. Only after that is mSocial created by onCreateSocial. So getBackgroundDrawable,
 * getDrawableIcon, getText and onCreateView run while mSocial is still null.
 */
package com.telratro.socialbuttons.interfaces;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telratro.socialbuttons.R;
import com.telratro.socialbuttons.social.ISocial;

public abstract class BaseProfileButton extends FrameLayout implements View.OnClickListener {

    /**
     * Assigned once, after init returns, so it is null inside every view-setup hook.
     */
    protected ISocial mSocial;

    /**
     * Comes from the profile XML attribute or from setProfile; stays null when neither has set it.
     */
    private String profile;

    public BaseProfileButton(Context context) {
        this(context, null);
    }

    public BaseProfileButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseProfileButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
        mSocial = onCreateSocial();
    }

    private void init(AttributeSet attrs) {
        Context context = getContext();
        // The one-argument constructor passes null attrs, so a button built in code skips
        // attribute parsing and keeps a null profile until setProfile is called.
        if (attrs != null) {
            onParseAttributes(context, attrs);
        }
        onSetupView(onCreateView(LayoutInflater.from(context)));
        setOnClickListener(this);
    }

    protected abstract int getBackgroundDrawable();

    @NonNull
    protected abstract Drawable getDrawableIcon();

    @Nullable
    public String getProfile() {
        return profile;
    }

    protected abstract int getText();

    @NonNull
    protected abstract ISocial onCreateSocial();

    @NonNull
    protected View onCreateView(@NonNull LayoutInflater inflater) {
        // Inflating with this as root attaches the layout to the button and returns the button
        // itself, so onSetupView then styles this FrameLayout.
        return inflater.inflate(R.layout.sb_button, this);
    }

    protected void onParseAttributes(@NonNull Context context, @NonNull AttributeSet attrs) {
        // getString yields null when the attribute is absent, and the TypedArray must be recycled
        // only after it has been read.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SocialButtons);
        setProfile(a.getString(R.styleable.SocialButtons_profile));
        a.recycle();
    }

    protected void onSetupView(@NonNull View view) {
        ImageView icon = (ImageView) view.findViewById(R.id.sb_icon);
        TextView textView = (TextView) view.findViewById(R.id.sb_text);
        view.setBackgroundResource(getBackgroundDrawable());
        icon.setImageDrawable(getDrawableIcon());
        // getText must return a string resource id, because the int overload of setText resolves a
        // resource.
        textView.setText(getText());
    }

    public void setProfile(@Nullable String profile) {
        this.profile = profile;
    }
}
