/*
 * Downloads files from the Drive app folder into local storage, but only files whose local copy is
 * missing. onConnected lists the folder. onChildren filters the children through shouldRestore,
 * maps each remaining file through onRestore, and runs BufferReleaseAction on completion. A copy
 * failure sets the failed flag instead of ending the stream, so onFinished reports the overall
 * outcome once. Errors that reach the subscriber go to onError.
 */
package com.dramemex.drive;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.dramemex.common.R;
import com.dramemex.drive.bases.BaseDriveDialogModule;
import com.dramemex.storage.Storage;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class DriveRestore extends BaseDriveDialogModule {
    /**
     * Set by any failed copy and never reset here. One bad file makes onFinished report false, and
     * the flag stays set if the instance is reused.
     */
    private boolean failed;

    public DriveRestore(@NonNull FragmentActivity activity) {
        super(activity);
    }

    private boolean isMissingLocally(@NonNull Metadata metadata) {
        File local = getLocalFile(metadata);
        // A file without an original filename yields null and is never restored. An existing local
        // file is never overwritten.
        return (local != null && !local.exists());
    }

    @Nullable
    private File getLocalFile(@NonNull Metadata metadata) {
        String filename = metadata.getOriginalFilename();
        if (filename == null) {
            return null;
        }

        return Storage.getFile(filename);
    }

    final Boolean restoreFromStream(@NonNull Metadata metadata, InputStream stream) throws Exception {
        // Resolves the destination from the metadata again. A null destination makes
        // FileOutputStream throw, and onRestore turns that into false.
        return onRestore(stream, getLocalFile(metadata));
    }

    final boolean shouldRestore(Metadata metadata) {
        return isMissingLocally(metadata);
    }

    @Override
    protected int getDialogText() {
        return R.string.drive_restore_message;
    }

    @NonNull
    protected Flowable<Boolean> onChildren(@NonNull MetadataBuffer children) {
        // Example: with remote files a.json and b.json where only a.json exists locally, only
        // b.json passes the filter and is opened.
        return Flowable.fromIterable(children)
                .filter(new RestoreFilter(this))
                .flatMapSingle(new RestoreMapper(this))
                .doOnComplete(BufferReleaseAction.create(children));
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onConnected() {
        // Values are ignored. Errors go to onError and completion to onFinished, so exactly one of
        // them delivers the result.
        mDrive.listChildren(mDrive.getAppFolder())
                .flatMapPublisher(new RestoreChildrenMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.emptyConsumer(), new RestoreErrorConsumer(this), new RestoreFinishAction(this));
    }

    protected void onError(Throwable throwable) {
        deliverResult(false);
    }

    protected void onFinished() {
        // True unless some copy failed. An empty folder, or one whose files all exist locally,
        // also counts as success.
        deliverResult(!failed);
    }

    @NonNull
    protected Single<Boolean> onRestore(@NonNull Metadata metadata) {
        // Opens the Drive file and maps the opened contents through DriveRestoreFunction for this
        // metadata.
        return mDrive.open(metadata.getDriveId()).map(new DriveRestoreFunction(this, metadata));
    }

    /**
     * Copy failures are returned as false, so the stream still completes, and the result is then
     * reported as failed.
     */
    protected boolean onRestore(@NonNull InputStream source, File destination) {
        // try-with-resources closes the output stream on both paths. The source stream is not
        // closed here.
        try (OutputStream outputStream = new FileOutputStream(destination)) {
            IOUtils.copy(source, outputStream);

            return true;
        } catch (Exception ex) {
            /* The partial file is dropped so that it is restored next time. */
            failed = true;
            // destination is null when the filename was missing. The result of delete is ignored.
            if (destination != null) {
                //noinspection ResultOfMethodCallIgnored
                destination.delete();
            }
        }

        return false;
    }
}
