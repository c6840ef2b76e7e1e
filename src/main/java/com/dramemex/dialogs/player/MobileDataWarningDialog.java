/*
 * Warns before playing over a mobile connection. showIfProceeds shows the dialog only when the
 * user has not opted out, the Uri is non-null and has a scheme other than file or content, and the
 * device is on mobile data. Button presses all go through onClick: neutral stores the opt-out
 * flag, negative finishes the host activity, and positive only closes the dialog.
 */
package com.dramemex.dialogs.player;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwDialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramemex.R;
import com.dramemex.preferences.Preferences;
import com.dramemex.utils.NetworkUtils;

/**
 * Shows warning message if mobile internet is used
 */
public class MobileDataWarningDialog extends LwDialogFragment implements MaterialDialog.SingleButtonCallback {
    private void setNoMobileWarning(@NonNull Context context, boolean noWarn) {
        // apply() saves the opt-out asynchronously under the key that showIfProceeds reads.
        Preferences.getEditor(context).putBoolean("noMobileWarning", noWarn).apply();
    }

    public static void showDialog(@NonNull FragmentActivity activity) {
        new MobileDataWarningDialog().showAllowingStateLoss(activity);
    }

    public static void showIfProceeds(@NonNull FragmentActivity context, @Nullable Uri uri) {
        SharedPreferences preferences = Preferences.get(context);

        if (preferences.getBoolean("noMobileWarning", false)) {
            return;
        }

        if (null == uri) {
            return;
        }

        String scheme = uri.getScheme();

        // Local files and content-provider Uris need no network, so only other schemes such as
        // http reach the connection check; a Uri with no scheme is skipped as well.
        if (null == scheme || scheme.equals("file") || scheme.equals("content")) {
            return;
        }

        if (!NetworkUtils.isMobileConnection(context)) {
            return;
        }

        showDialog(context);
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        FragmentActivity activity = getActivity();

        switch (which) {
            case NEUTRAL:
                setNoMobileWarning(activity, true);
                break;

            case NEGATIVE:
                // Declining closes the host activity, not just the dialog.
                activity.finish();
                break;

            default:
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getActivity())
                .content(R.string.mobile_data_detected)
                .negativeText(R.string.no)
                .neutralText(R.string.no_warn_again)
                .positiveText(R.string.yes)
                .onAny(this)
                .build();
    }
}
