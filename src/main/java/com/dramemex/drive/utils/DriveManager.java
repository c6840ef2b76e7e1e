/*
 * Runs one Drive module at a time for an activity and shows a toast with its outcome. start builds
 * the module reflectively through its public FragmentActivity constructor, registers itself as the
 * listener and connects. Activity results are forwarded to the current module. The activity is
 * held weakly: once it has been collected, no module can be created and outcomes are dropped
 * without a toast.
 */
package com.dramemex.drive.utils;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.dramemex.common.R;
import com.dramemex.drive.bases.BaseDriveModule;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;

public class DriveManager implements BaseDriveModule.Listener {

    private WeakReference<FragmentActivity> activityRef;
    private BaseDriveModule module;

    public DriveManager(@NonNull FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Nullable
    private BaseDriveModule instantiateModule(@NonNull FragmentActivity activity,
                                              @NonNull Class<? extends BaseDriveModule> moduleClazz) {

        try {
            // getConstructor sees only public constructors, so a module needs a public one taking
            // exactly FragmentActivity; any reflection failure, including an exception thrown by
            // the constructor itself, yields null.
            final Constructor<? extends BaseDriveModule> constructor = moduleClazz.getConstructor(FragmentActivity.class);
            return constructor.newInstance(activity);
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    private BaseDriveModule createModule(@NonNull Class<? extends BaseDriveModule> moduleClazz) {
        final FragmentActivity activity = activityRef.get();
        return (activity == null) ? null : instantiateModule(activity, moduleClazz);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (module != null) {
            module.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDriveModuleResult(@NonNull BaseDriveModule module, boolean success) {
        final FragmentActivity activity = activityRef.get();
        // The field is cleared only when the result comes from the current module, so a late
        // result from an earlier module leaves a newer module in place.
        if (this.module == module) {
            this.module = null;
        }
        // The reference is cleared before this check, so even with the activity gone no further
        // activity result reaches the finished module.
        if (activity == null) {
            return;
        }
        Toast.makeText(activity, (success) ? R.string.drive_success : R.string.drive_error,
                Toast.LENGTH_LONG).show();
    }

    public boolean start(@NonNull Class<? extends BaseDriveModule> moduleClazz) {
        BaseDriveModule module = createModule(moduleClazz);
        if (module == null) {
            // False when the activity has been collected or the class could not be instantiated.
            return false;
        }
        this.module = module;
        module.setListener(this);
        module.connect();
        return true;
    }
}
