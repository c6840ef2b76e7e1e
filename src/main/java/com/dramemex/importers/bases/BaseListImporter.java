/*
 * Runs a subclass's onExecute once on an RxJava I/O thread and hands its Wiselists to the listener
 * on the Android main thread, through ExecuteCallable and ResultConsumer. A thrown error also
 * reaches onResult, as null. Subclasses read the source through getFile and write to
 * getTargetFile, whose name comes from setFilename or is generated so it does not match a file
 * already in storage.
 */
package com.dramemex.importers.bases;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dramemex.models.Wiselists;
import com.dramemex.models.Wisetype;
import com.dramemex.storage.Storage;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public abstract class BaseListImporter extends ContextWrapper {
    /**
     * Set by the first execute and kept after cancel, so execute never starts a second run.
     */
    private Disposable subscription;

    private Listener listener;
    private String filename;
    private File file;

    public BaseListImporter(@NonNull Context context, @NonNull File file) {
        // Keeps the application context, not the one passed in, so the background work holds no
        // reference to the caller's context.
        super(context.getApplicationContext());

        this.file = file;
    }

    public void cancel() {
        if (this.subscription != null) {
            this.subscription.dispose();
        }
    }

    public void execute() {
        if (this.subscription != null) return;

        // subscribeOn moves onExecute to the I/O scheduler, and observeOn delivers both callbacks
        // on the main thread.
        this.subscription = Single.fromCallable(new ExecuteCallable(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultConsumer(this), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The listener cannot tell a thrown failure from a subclass that returned
                        // null.
                        onResult(null);
                    }
                });
    }

    @NonNull
    protected String getExtensionFromFile(@NonNull File file) {
        return Wisetype.guessExtension(file);
    }

    @NonNull
    protected File getFile() {
        return this.file;
    }

    @NonNull
    protected String getFilename(@NonNull File file) {
        String filename = this.filename;

        // A name from setFilename is kept only if its extension is valid; otherwise a fresh,
        // non-clashing name is built.
        if (filename == null || !Wisetype.isExtensionValid(filename)) {
            filename = getFilenameFromFile(file);
        }

        return filename;
    }

    /**
     * Builds a name not yet in storage, e.g. "list.m3u", then "list 2.m3u", "list 3.m3u" until
     * no such file is in storage.
     */
    @NonNull
    protected String getFilenameFromFile(@NonNull File file) {
        String extension = getExtensionFromFile(file);
        String filename = this.filename;
        int i = 2;

        // With no name set, whether null or empty, the base becomes "imported-" followed by the
        // current time in milliseconds.
        if (TextUtils.isEmpty(filename)) {
            filename = String.format("imported-%s",
                System.currentTimeMillis());
        }

        String target = String.format("%s.%s",
            filename, extension);

        // Check if there is a duplicated file
        while (Storage.getFile(target).exists()) {
            target = String.format("%s %s.%s", filename, i, extension);
            i++;
        }

        return target;
    }

    @NonNull
    protected File getTargetFile(@NonNull File file) {
        String filename = getFilename(file);

        return Storage.getFile(filename);
    }

    @Nullable
    protected abstract Wiselists onExecute();

    /**
     * Runs on the main thread and reads the listener at that moment, so a listener set after
     * execute still gets the result if it is set before the work completes.
     */
    protected void onResult(final Wiselists wiselists) {
        if (this.listener != null) {
            this.listener.onImportFinished(wiselists);
        }
    }

    public void setFilename(final String filename) {
        this.filename = filename;
    }

    public final void setListener(final Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onImportFinished(final Wiselists wiselists);
    }
}
