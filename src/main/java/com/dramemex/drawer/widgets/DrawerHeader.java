/*
 * Builds a drawer header view from a layout, background, logo and subtitle set through chained
 * with* calls. The setters only store values. buildView inflates the layout, binds the logo,
 * subtitle and container views through ButterKnife, and then applies the stored values. All
 * setters must therefore run before buildView, and unset resource ids stay 0.
 */
package com.dramemex.drawer.widgets;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dramemex.R;
import com.dramemex.glide.RequestOptionsUtils;

public class DrawerHeader {
    @BindView(R.id.logo)
    ImageView mImageLogo;

    @BindView(R.id.subtitle)
    TextView mTextSubtitle;

    @BindView(R.id.container)
    View mViewContainer;

    private int backgroundRes;
    private int layoutRes;
    private int logoRes;
    private String subtitle;

    private Context context;

    public DrawerHeader(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    public View buildView() {
        // Inflated without a parent, so the caller must attach the view. layoutRes must be set
        // first, because 0 is not a layout.
        final View view = LayoutInflater.from(context).inflate(layoutRes, null);
        // Fills the three annotated fields. Each id must exist in the inflated layout, since the
        // lookups are required.
        ButterKnife.bind(this, view);

        mTextSubtitle.setText(subtitle);

        // With no background set, resource 0 is passed.
        mViewContainer.setBackgroundResource(backgroundRes);

        // Glide loads the logo resource into the image view with options from RequestOptionsUtils
        // and animation turned off.
        Glide.with(context)
                .load(logoRes)
                .apply(RequestOptionsUtils.fitCenter().dontAnimate())
                .into(mImageLogo);

        return view;
    }

    @NonNull
    public DrawerHeader withBackground(@DrawableRes int res) {
        backgroundRes = res;
        return this;
    }

    @NonNull
    public DrawerHeader withLayout(@LayoutRes int res) {
        layoutRes = res;
        return this;
    }

    @NonNull
    public DrawerHeader withLogo(@DrawableRes int res) {
        logoRes = res;
        return this;
    }

    @NonNull
    public DrawerHeader withSubtitle(@StringRes int res) {
        return withSubtitle(context.getString(res));
    }

    @NonNull
    public DrawerHeader withSubtitle(@StringRes int res, Object... format) {
        // The string resource is formatted with the given arguments before being stored.
        return withSubtitle(context.getString(res, format));
    }

    @NonNull
    public DrawerHeader withSubtitle(@Nullable String subtitle) {
        this.subtitle = subtitle;
        return this;
    }
}
