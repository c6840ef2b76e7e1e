/*
 * Deletes every child of the Drive app folder. onConnected lists the folder. onChildren maps each
 * metadata to its DriveId, then to a DriveResource, then to a delete call. The merged Completable
 * reports success after all deletions, or failure on the first error.
 */
package com.dramemex.drive;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.drive.MetadataBuffer;
import com.dramemex.common.R;
import com.dramemex.drive.bases.BaseDriveDialogModule;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DriveClean extends BaseDriveDialogModule {
    public DriveClean(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected int getDialogText() {
        return R.string.drive_clean_message;
    }

    @NonNull
    protected Completable onChildren(@NonNull MetadataBuffer children) {
        // Deletions are merged and may run concurrently. An empty folder completes at once and
        // still counts as success.
        return Flowable.fromIterable(children)
                .map(DriveIdMapper.INSTANCE)
                .map(DriveResourceMapper.INSTANCE)
                .flatMapCompletable(DeleteResourceMapper.create(mDrive));
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onConnected() {
        // Work runs on the io scheduler and the callbacks on the main thread, so exactly one of
        // onSuccess or onError delivers the result.
        mDrive.listChildren(mDrive.getAppFolder())
                .flatMapCompletable(new CleanChildrenMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CleanSuccessAction(this), new CleanErrorConsumer(this));
    }

    public void onError(Throwable throwable) {
        deliverResult(false);
    }

    public void onSuccess() {
        deliverResult(true);
    }
}
