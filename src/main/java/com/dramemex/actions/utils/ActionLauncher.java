package com.dramemex.actions.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.actions.bases.BaseMediaAction;
import com.dramemex.common.R;
import com.dramemex.models.interfaces.IMedia;
import com.dramemex.sheets.ActionsBottomSheet;

import java.util.List;

/**
 * ActionLauncher class
 */
public class ActionLauncher {
    /**
     * Shared request code for every action result, so results cannot be told apart by code alone.
     */
    public static final int REQUEST_CODE = 999;

    private static void showLaunchError(@NonNull Context context, @NonNull Throwable e) {
        Toast.makeText(context, R.string.unable_launch_player, Toast.LENGTH_LONG).show();
        Log.e("Wiseplay", "Activity could not be launched.", e);
    }

    /**
     * Shows available actions for given action.
     *
     * @param activity The activity to show ActionsBottomSheet into.
     * @param media    The media to launch.
     */
    public static void launch(@NonNull FragmentActivity activity, @NonNull IMedia media) {
        launch(activity, media, media.getVimedia());
    }

    /**
     * Shows available actions for given action.
     *
     * @param activity The activity to show ActionsBottomSheet into.
     * @param media    The media to launch.
     * @param vimedia  The vimedia to launch.
     */
    public static void launch(@NonNull FragmentActivity activity, @NonNull IMedia media, @NonNull Vimedia vimedia) {
        // Invalid media is dropped silently, with no message.
        if (!vimedia.isValid()) {
            return;
        }

        final List<BaseMediaAction> actions = ActionFactory.getAvailable(activity, media, vimedia);

        // With no usable action nothing is shown; with exactly one it starts directly and skips
        // the sheet.
        if (actions.isEmpty()) {
            return;
        } else if (actions.size() > 1) {
            ActionsBottomSheet.show(activity, media, vimedia);
        } else {
            actions.get(0).start(activity, media, vimedia);
        }
    }

    /**
     * Starts an activity, showing a toast in case of error.
     *
     * @param context The context to call startActivity.
     * @param intent The intent to launch.
     */
    public static void startActivity(@NonNull Context context, @NonNull Intent intent) {
        // Catches any launch failure, such as no activity to handle the intent, and shows a toast
        // instead of crashing.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            showLaunchError(context, e);
        }
    }

    /**
     * Starts an activity for result, showing a toast in case of error.
     *
     * @param activity The context to call startActivityForResult.
     * @param intent The intent to launch.
     */
    public static void startActivityForResult(@NonNull Activity activity, @NonNull Intent intent) {
        startActivityForResult(activity, intent, REQUEST_CODE);
    }

    /**
     * Starts an activity for result, showing a toast in case of error.
     *
     * @param activity The context to call startActivityForResult.
     * @param intent The intent to launch.
     * @param requestCode The identifier for this request.
     */
    public static void startActivityForResult(@NonNull Activity activity, @NonNull Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            showLaunchError(activity, e);
        }
    }
}
