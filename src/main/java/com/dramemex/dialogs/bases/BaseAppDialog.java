/*
 * Base for dialogs that offer to install an app. Subclasses supply a display name and a store
 * package. onCreateDialog builds a yes/no prompt from the name, and a positive click opens the
 * store page for that package.
 */
package com.dramemex.dialogs.bases;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LwDialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramemex.common.R;
import com.dramemex.utils.IntentUtils;

public abstract class BaseAppDialog extends LwDialogFragment implements MaterialDialog.SingleButtonCallback
{
    @NonNull
    protected abstract String getAppName();

    @NonNull
    protected abstract String getAppPackage();

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
    {
        // This runs only on the positive button, because onPositive is the one hook registered.
        // The package is read again here rather than cached.
        IntentUtils.openStore(getContext(), getAppPackage());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final String appName = getAppName();
        final String content = getString(R.string.dialog_app_text, appName);
        final String title = getString(R.string.dialog_app_title, appName);
        return new MaterialDialog.Builder(getContext())
                .content(content)
                .title(title)
                .negativeText(R.string.no)
                .positiveText(R.string.yes)
                .onPositive(this)
                .build();
    }
}
