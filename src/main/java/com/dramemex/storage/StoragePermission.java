/*
 * Checks whether the external storage write permission is granted, and shows a long toast warning
 * when a list of denied permissions includes it.
 */
package com.dramemex.storage;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.canelmas.let.DeniedPermission;
import com.dramemex.common.R;
import com.dramemex.utils.PermissionUtils;

import java.util.List;

public class StoragePermission
{

    public static boolean isGranted(@NonNull Context context)
    {
        return PermissionUtils.isGranted(context, WRITE_EXTERNAL_STORAGE);
    }

    public static boolean showWarnIfNeeded(@NonNull Context context, @NonNull List<DeniedPermission> permissions)
    {
        for (DeniedPermission permission : permissions)
        {
            String perm = permission.getPermission();
            // Stops at the first match, so at most one toast appears per call; returns true only
            // when that permission was denied.
            if (!TextUtils.isEmpty(perm) && WRITE_EXTERNAL_STORAGE.equals(perm))
            {
                //Show message
                Toast.makeText(context, R.string.storage_permission_needed, Toast.LENGTH_LONG).show();
                return true;
            }
        }

        return false;
    }

}
