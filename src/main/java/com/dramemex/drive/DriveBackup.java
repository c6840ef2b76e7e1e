/*
 * Uploads local files to the Drive app folder. A remote file with the same name is overwritten,
 * and the other files are created. After connecting, onConnected lists the app folder. onChildren
 * then rebuilds the filename index from that listing, releases the buffer and emits one upload per
 * local file through onNextFile. All results are collected, and success or failure is delivered
 * once. With no local files, connect shows a toast and never connects.
 */
package com.dramemex.drive;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.annimon.stream.Stream;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.dramemex.common.R;
import com.dramemex.drive.bases.BaseDriveDialogModule;
import com.dramemex.rx.RxWiselist;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriveBackup extends BaseDriveDialogModule {
    /**
     * Copied from the caller's list, so later changes to that list do not affect this backup.
     */
    private List<File> files = new ArrayList<>();
    /**
     * Remote files keyed by original filename and filled by indexMetadata. When two remote files
     * share a name, the one listed last wins.
     */
    private Map<String, DriveFile> driveFiles = new HashMap<>();

    public DriveBackup(@NonNull FragmentActivity activity) {
        this(activity, RxWiselist.getFileList());
    }

    public DriveBackup(@NonNull FragmentActivity activity, @NonNull List<File> files) {
        super(activity);
        this.files.addAll(files);
    }

    final void indexMetadata(Metadata metadata) {
        String title = metadata.getOriginalFilename();
        // A child without an original filename cannot match any local file, so it is skipped.
        if (TextUtils.isEmpty(title)) {
            return;
        }

        driveFiles.put(title, metadata.getDriveId().asDriveFile());
    }

    @Override
    public void connect() {
        // With nothing to upload, no connection starts and no result is delivered; only the toast
        // is shown.
        if (files.isEmpty()) {
            Toast.makeText(mActivity, R.string.drive_no_files, Toast.LENGTH_LONG).show();
        } else {
            super.connect();
        }
    }

    @Override
    protected int getDialogText() {
        return R.string.drive_backup_message;
    }

    @NonNull
    protected Flowable<?> onChildren(@NonNull MetadataBuffer children) {
        // Cleared first so that a repeated listing keeps no entries for remote files that are
        // gone.
        driveFiles.clear();
        Stream.of(children).forEach(new BackupMetadataConsumer(this));
        // Released after indexing. The map holds DriveFile objects taken from the metadata, not
        // buffer entries.
        children.release();

        // flatMapSingle lets uploads run concurrently and finish in any order.
        return Flowable.fromIterable(files).flatMapSingle(new BackupFileMapper(this));
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onConnected() {
        // Listing runs on the io scheduler and results arrive on the main thread. toList waits for
        // every upload, so success is delivered once; any single failure ends the chain in onError
        // instead.
        mDrive.listChildren(mDrive.getAppFolder())
                .flatMapPublisher(new BackupChildrenMapper(this))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BackupSuccessConsumer(this), new BackupErrorConsumer(this));
    }

    /**
     * Any listing or upload error reports failure. The throwable itself is not used.
     */
    protected void onError(Throwable throwable) {
        deliverResult(false);
    }

    @NonNull
    protected Single<?> onNextFile(@NonNull File file) {
        String filename = file.getName();
        // Example: a local file whose name matches a remote file's original filename is updated in
        // place. A file with no match falls through and is created.
        DriveFile driveFile = driveFiles.get(filename);

        if (driveFile != null) {
            return mDrive.updateFileContent(driveFile, file);
        }

        // New files go into the app folder under the local name, with a JSON MIME type.
        return mDrive.createFile(mDrive.getAppFolder(), file, filename, "application/json");
    }

    /**
     * The results list is ignored. Reaching this point means every upload succeeded.
     */
    protected void onSuccess(Object object) {
        deliverResult(true);
    }
}
