/*
 * Routes activity results to a DriveManager before the superclass sees them, and lets callers
 * start a drive module by its class.
 */
package com.dramemex.activities.bases;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.dramemex.drive.bases.BaseDriveModule;
import com.dramemex.drive.utils.DriveManager;

public abstract class BaseDriveActivity extends BaseThemeActivity {

    /**
     * Created when the activity object is constructed, before onCreate, so it already exists for
     * any result callback.
     */
    private DriveManager driveManager = new DriveManager( this );

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        driveManager.handleActivityResult( requestCode, resultCode, data );
        super.onActivityResult( requestCode, resultCode, data );
    }

    public void startDrive( @NonNull Class<? extends BaseDriveModule> module ) {
        driveManager.start( module );
    }

}
