/*
 * Base for readers that download a uri into a temporary file and report the outcome to a listener.
 * execute passes the file to the subclass's onExecute, and the subclass ends by calling
 * onFinished. onFinished deletes the file on failure and falls back to a url-derived filename
 * before notifying the listener.
 */
package com.dramemex.readers.bases;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dramemex.storage.FileUtils;
import com.dramemex.utils.FatName;
import com.dramemex.utils.TempUtils;
import com.dramemex.utils.URLUtils;

import java.io.File;

public abstract class BaseReader extends ContextWrapper {
    /**
     * Initialised before the constructor body and subclass fields run, so uri is still null here
     * and an override of getDownloadFile cannot rely on either.
     */
    private File file = getDownloadFile();
    private String filename;
    private Listener listener;
    private Uri uri;

    public BaseReader(@NonNull Context context, @NonNull Uri uri) {
        // Keeps the application context rather than the caller's context.
        super(context.getApplicationContext());
        this.uri = uri;
    }

    /**
     * Cancel the download operation.
     */
    public void cancel() {
        onCancel();
    }

    /**
     * Start the download operation.
     */
    public void execute() {
        onExecute(file);
    }

    @NonNull
    protected File getDownloadFile() {
        // The name comes from the current millisecond time; for example, a time of 123 gives
        // file-123.tmp, and TempUtils places the file.
        String name = String.format("file-%s.tmp", System.currentTimeMillis());
        return TempUtils.getFile(this, name);
    }

    @NonNull
    protected File getFile() {
        return file;
    }

    @Nullable
    protected String getFilename() {
        return filename;
    }

    @NonNull
    protected String getFilenameFromUrl() {
        String filename = URLUtils.getFilename(getUrl());
        return FatName.replace(filename, "");
    }

    @NonNull
    protected Uri getUri() {
        return uri;
    }

    @NonNull
    protected String getUrl() {
        return uri.toString();
    }

    protected void onCancel() {
    }

    protected abstract void onExecute(@NonNull File downloadFile);

    protected void onFinished(boolean result) {
        String filename = this.filename;
        // On failure the partial file is deleted, yet the same File object is still passed to the
        // listener.
        if (!result) {
            FileUtils.delete(file);
        }
        // A null or empty name falls back to the url-derived one.
        if (TextUtils.isEmpty(filename)) {
            filename = getFilenameFromUrl();
        }
        if (listener != null) {
            listener.onReadFinished(result, uri, file, filename);
        }
    }

    protected void setFilename(@Nullable String filename) {
        this.filename = filename;
    }

    public final void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    protected void setUri(@NonNull Uri uri) {
        this.uri = uri;
    }

    protected void setUrl(@NonNull String url) {
        setUri(Uri.parse(url));
    }

    public interface Listener {
        void onReadFinished(boolean result, @NonNull Uri uri, @NonNull File file, @NonNull String filename);
    }
}
