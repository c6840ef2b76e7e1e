/*
 * Stand-in for rxdrive, the Rx wrapper of the Google Drive API (neither is served). A folder on
 * this machine plays the Drive app folder: the one named by the system property
 * "rxdrive.appfolder" if set, else "drive-appfolder" in the files dir of the client's Context.
 * Files are really created, updated, listed, read and deleted there.
 */
package com.francescocervone.rxdrive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResource;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RxDrive {

    public static final String APP_FOLDER_PROPERTY = "rxdrive.appfolder";

    private final File appFolder;
    private Subject<ConnectionState> connectionSubject = PublishSubject.create();
    private boolean connected;

    public RxDrive(@NonNull GoogleApiClient.Builder builder) {
        String path = System.getProperty(APP_FOLDER_PROPERTY);
        appFolder = (path != null) ? new File(path) : new File(contextOf(builder).getFilesDir(), "drive-appfolder");
    }

    /**
     * The builder keeps the Context it was made with, but does not hand it out.
     */
    private static Context contextOf(GoogleApiClient.Builder builder) {
        for (Field field : GoogleApiClient.Builder.class.getDeclaredFields()) {
            if (field.getType() == Context.class) {
                try {
                    field.setAccessible(true);
                    return (Context) field.get(builder);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("no Context in the client builder");
    }

    private static File fileOf(DriveResource resource) {
        return resource.getDriveId().getFile();
    }

    @NonNull
    public Observable<ConnectionState> connectionObservable() {
        return connectionSubject;
    }

    /**
     * Connects when the app folder exists or can be made; otherwise the connection fails.
     */
    public void connect() {
        connected = appFolder.isDirectory() || appFolder.mkdirs();
        connectionSubject.onNext(connected
                ? new ConnectionState(ConnectionState.State.CONNECTED, null)
                : new ConnectionState(ConnectionState.State.FAILED, new ConnectionResult(ConnectionResult.INTERNAL_ERROR)));
    }

    public void disconnect() {
        connected = false;
        // A stream ended by resolveConnection is replaced, so a later connect can be watched.
        if (connectionSubject.hasThrowable()) {
            connectionSubject = PublishSubject.create();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * No failure of a local folder can be resolved, so the connection stream ends with an error.
     */
    public void resolveConnection(@NonNull Activity activity, @NonNull ConnectionResult result) {
        connectionSubject.onError(new IOException("Drive connection failed: " + result));
    }

    /**
     * Nothing is ever resolved in another activity, so there is no result to handle.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The local folder is always up to date.
     */
    @NonNull
    public Completable sync() {
        return Completable.complete();
    }

    @NonNull
    public DriveFolder getAppFolder() {
        return new DriveId(appFolder).asDriveFolder();
    }

    @NonNull
    public Single<MetadataBuffer> listChildren(@NonNull DriveFolder folder) {
        return Single.fromCallable(() -> {
            File[] files = fileOf(folder).listFiles(File::isFile);
            if (files == null) {
                throw new IOException("Cannot list " + fileOf(folder));
            }
            Arrays.sort(files);
            List<Metadata> children = new ArrayList<>();
            for (File file : files) {
                children.add(new Metadata(new DriveId(file)));
            }
            return new MetadataBuffer(children);
        });
    }

    /**
     * Copies the local file into the folder under the given title. A local folder keeps no MIME
     * type, and a title already there is overwritten.
     */
    @NonNull
    public Single<DriveId> createFile(@NonNull DriveFolder folder, @NonNull File file,
                                      @NonNull String title, @NonNull String mimeType) {
        return Single.fromCallable(() -> copy(file, new File(fileOf(folder), title)));
    }

    @NonNull
    public Single<DriveId> updateFileContent(@NonNull DriveFile driveFile, @NonNull File file) {
        return Single.fromCallable(() -> copy(file, fileOf(driveFile)));
    }

    private static DriveId copy(File source, File target) throws IOException {
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return new DriveId(target);
    }

    /**
     * Emits the whole content of the file, read into memory, so the stream needs no closing.
     */
    @NonNull
    public Single<InputStream> open(@NonNull DriveId driveId) {
        return Single.fromCallable(() -> new ByteArrayInputStream(Files.readAllBytes(driveId.getFile().toPath())));
    }

    @NonNull
    public Completable delete(@NonNull DriveResource resource) {
        return Completable.fromAction(() -> Files.delete(fileOf(resource).toPath()));
    }
}
