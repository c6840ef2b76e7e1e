/*
 * Shows a one-button hardware acceleration warning; showIfProceeds checks a stored flag and the
 * acceleration setting before showing it and setting the flag.
 */
package com.dramemex.dialogs.player;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwDialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dramemex.R;
import com.dramemex.preferences.Preferences;

/**
 * Warns the user about hardware acceleration, shown only once
 */
public class MediaCodecWarningDialog extends LwDialogFragment {
    public static void showDialog(@NonNull FragmentActivity context) {
        new MediaCodecWarningDialog().showAllowingStateLoss(context);
    }

    public static void showIfProceeds(@NonNull FragmentActivity context) {
        if (Preferences.getBoolean("hwAccelWarningShown", false)) {
            return;
        }
        // When acceleration is disabled the flag stays unset, so the warning can still appear
        // later once it is enabled.
        if (Preferences.isHwAccelerationDisabled()) {
            return;
        }

        showDialog(context);
        // The flag is written right after showing, so the warning is not repeated even if OK is
        // never tapped.
        Preferences.putBoolean("hwAccelWarningShown", true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getActivity())
                .content(R.string.hw_accel_warning)
                .positiveText(R.string.ok)
                .build();
    }
}
