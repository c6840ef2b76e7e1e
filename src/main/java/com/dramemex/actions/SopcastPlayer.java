/*
 * Intent-based action offered when the media's URI passes ExternalMedia.isSopcast. It overrides
 * only the icon, name and availability, so building and launching the intent is inherited from
 * BaseIntentAction.
 */
package com.dramemex.actions;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.actions.bases.BaseIntentAction;
import com.dramemex.common.R;
import com.dramemex.media.utils.ExternalMedia;
import com.dramemex.models.interfaces.IMedia;

public class SopcastPlayer extends BaseIntentAction {

    // region Methods

    @DrawableRes
    @Override
    protected int getIconRes() {
        // Resources come from com.dramemex.common.R, not from the app's own R.
        return R.drawable.ic_sopcast;
    }

    @StringRes
    @Override
    public int getName() {
        return R.string.sopcast;
    }

    @Override
    public boolean isAvailable(@NonNull Context context, @NonNull IMedia item, @NonNull Vimedia media) {
        return ExternalMedia.isSopcast(media.getUri());
    }

    // endregion
}
