/*
 * Media action that plays Acestream links inside the app. It is available only when the
 * external-mode preference is off and the link passes Acestream.isUrl, which mirrors
 * AcestreamExternalPlayer. getInterfaceClass names the inner AcestreamInterface. Its start first
 * checks that Acestream is installed and shows AcestreamDialog if not. Otherwise it opens
 * AcestreamActivity with the media and item through the Henson builder.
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
import com.dramemex.actions.bases.BaseMediaAction;
import com.dramemex.activities.Henson;
import com.dramemex.dialogs.apps.AcestreamDialog;
import com.dramemex.models.interfaces.IMedia;
import com.dramemex.preferences.MobilePreferences;

public class AcestreamPlayer extends BaseMediaAction {

    // region Methods

    @DrawableRes
    @Override
    protected int getIconRes() {
        return R.drawable.ic_acestream;
    }

    @NonNull
    @Override
    protected Class<? extends Interface> getInterfaceClass() {
        return AcestreamInterface.class;
    }

    @StringRes
    @Override
    public int getName() {
        return R.string.acestream;
    }

    @Override
    public boolean isAvailable(@NonNull Context context, @NonNull IMedia item, @NonNull Vimedia media) {
        // Returning false here leaves the link to the external Acestream action.
        if (MobilePreferences.useAcestreamExternal()) {
            return false;
        }

        return Acestream.isUrl(media.link);
    }

    // endregion

    // region Internal classes

    public class AcestreamInterface extends Interface {

        // region Constructor

        public AcestreamInterface(@NonNull FragmentActivity activity, @NonNull IMedia station, @NonNull Vimedia media) {
            super(activity, station, media);
        }

        // endregion

        @Override
        public void start() {
            // Returning right after the dialog means no activity starts while Acestream is
            // missing.
            if (!Acestream.isInstalled(this)) {
                AcestreamDialog.showDialog(getActivity());
                return;
            }

            // The generated builder carries both the Vimedia and the IMedia item, which is passed
            // as the station.
            Intent intent = Henson.with(this)
                .gotoAcestreamActivity()
                .media(mMedia)
                .station(mItem)
                .build();
            startActivity(intent);
        }
    }

    // endregion
}
