/*
 * Media action that hands a link to another app through an Intent built by Acestream.getIntent. It
 * is offered only when the external-mode preference is on and the link passes Acestream.isUrl.
 * When no package can handle the intent, AcestreamDialog is shown instead. AcestreamPlayer checks
 * the same preference negated, so for any link at most one of the two Acestream actions is
 * offered.
 */
package com.dramemex.actions;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.R;
import com.dramemex.acestream.Acestream;
import com.dramemex.actions.bases.BaseIntentAction;
import com.dramemex.dialogs.apps.AcestreamDialog;
import com.dramemex.models.interfaces.IMedia;
import com.dramemex.preferences.MobilePreferences;

public class AcestreamExternalPlayer extends BaseIntentAction {

    // region Protected methods

    @DrawableRes
    @Override
    protected int getIconRes() {
        return R.drawable.ic_acestream;
    }

    @Override
    protected boolean useChooser() {
        return false;
    }

    @NonNull
    @Override
    protected Intent getIntent(@NonNull Context context, @NonNull Vimedia media) {
        return Acestream.getIntent(context, media.link);
    }

    @Override
    protected void noAvailablePackage(@NonNull FragmentActivity activity) {
        AcestreamDialog.showDialog(activity);
    }

    // endregion

    // region Public methods

    @StringRes
    @Override
    public int getName() {
        return R.string.acestream;
    }

    @Override
    public boolean isAvailable(@NonNull Context context, @NonNull IMedia item, @NonNull Vimedia media) {
        // The preference is checked first, so isUrl is skipped entirely when external mode is off.
        if (!MobilePreferences.useAcestreamExternal()) {
            return false;
        }

        return Acestream.isUrl(media.link);
    }

    // endregion
}
