/*
 * Prompts the user to get the Acestream app through the base app dialog's yes/no prompt and store
 * launch, supplying only the name and package.
 */
package com.dramemex.dialogs.apps;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.dramemex.dialogs.bases.BaseAppDialog;
import com.dramemex.utils.DeviceUtils;

public class AcestreamDialog extends BaseAppDialog
{
    @NonNull
    @Override
    protected String getAppName()
    {
        return "Acestream";
    }

    @NonNull
    @Override
    protected String getAppPackage()
    {
        // TV devices are sent to the separate TV package.
        return DeviceUtils.isTv(getContext()) ? "org.acestream.media.atv" : "org.acestream.core";
    }

    public static void showDialog(@NonNull FragmentActivity activity)
    {
        new AcestreamDialog().showAllowingStateLoss(activity);
    }
}
