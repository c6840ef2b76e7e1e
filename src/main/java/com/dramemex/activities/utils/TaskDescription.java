/*
 * Sets an activity's entry in the recents screen to the app name, the task icon and the theme's
 * primary colour.
 */
package com.dramemex.activities.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.util.DialogUtils;
import com.dramemex.R;

public class TaskDescription {

    public static void set(@NonNull final Activity activity) {
        // ActivityManager.TaskDescription and setTaskDescription exist only from API 21, so older
        // devices keep the default entry.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        final Resources resources = activity.getResources();
        // Resolved from the activity's own theme, so activities with different themes can show
        // different colours.
        final int color = DialogUtils.resolveColor(activity, R.attr.colorPrimary);
        final Bitmap icon = BitmapFactory.decodeResource(resources, R.mipmap.ic_task);
        final String name = resources.getString(R.string.app_name);

        ActivityManager.TaskDescription info = new ActivityManager.TaskDescription(name, icon, color);
        activity.setTaskDescription(info);
    }

}
