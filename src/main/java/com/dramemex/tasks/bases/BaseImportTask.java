/*
 * Runs a two-stage import from a Uri or a ready reader to a Wiselists result, showing a progress
 * dialog while it runs. A reader first copies the source into a local file and reports back
 * through onReadFinished. An importer chosen for that file then parses it and reports through
 * onImportFinished. Every ending goes through onImportFailed or onImportSuccess, which dismiss the
 * dialog and notify the optional Listener. The reader and the dialog are kept as fields so cancel
 * can dismiss the dialog and stop the reader.
 */
package com.dramemex.tasks.bases;

import android.content.ContextWrapper;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwDialogFragment;

import com.dramemex.importers.ImporterFactory;
import com.dramemex.importers.bases.BaseListImporter;
import com.dramemex.models.Wiselists;
import com.dramemex.models.enums.ImportError;
import com.dramemex.readers.ReaderFactory;
import com.dramemex.readers.bases.BaseReader;
import com.dramemex.utils.ToastUtils;

import java.io.File;

public abstract class BaseImportTask extends ContextWrapper implements BaseListImporter.Listener, BaseReader.Listener {
    protected FragmentActivity mActivity;
    private LwDialogFragment progressDialog;
    private BaseReader reader;
    private Listener listener;

    public BaseImportTask(@NonNull FragmentActivity activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * progressDialog is still null when a failure is reported before showDialog ran, for example
     * when ReaderFactory returns no reader, so the null check lets failure callbacks run at any
     * point.
     */
    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * A new dialog is created for each execute call and replaces the previous reference, so only
     * the latest dialog is dismissed later.
     */
    private void showDialog() {
        progressDialog = onCreateDialog();
        progressDialog.showAllowingStateLoss(mActivity);
    }

    public void cancel() {
        dismissDialog();
        onCancel();
    }

    public void execute(@NonNull Uri uri) {
        BaseReader reader = ReaderFactory.create(this, uri);
        // When no reader matches the Uri, the import fails as IO_ERROR without ever showing the
        // progress dialog.
        if (reader == null) {
            onImportFailed(ImportError.IO_ERROR);
        } else {
            execute(reader);
        }
    }

    public void execute(@NonNull BaseReader reader) {
        // The dialog is shown before the reader starts, so it is already up when any reader
        // callback dismisses it.
        showDialog();

        this.reader = reader;
        // The listener has to be attached before execute, or the reader's completion would not
        // reach onReadFinished.
        this.reader.setListener(this);
        this.reader.execute();
    }

    protected void onCancel() {
        // Only the reader is cancelled here; clearing the field turns a second cancel into a
        // no-op.
        if (reader != null) {
            reader.cancel();
            reader = null;
        }
    }

    @NonNull
    protected abstract LwDialogFragment onCreateDialog();

    /**
     * Runs in a fixed order: dismiss the dialog, notify the listener, then toast error.message.
     * Subclasses that override this should call super to keep that behaviour.
     */
    protected void onImportFailed(@NonNull ImportError error) {
        dismissDialog();
        if (listener != null) {
            listener.onImportFailed(error);
        }
        ToastUtils.show(this, error.message);
    }

    /**
     * Final, so subclasses cannot skip the empty check: a null or empty result is reported as
     * INVALID_FORMAT rather than as success.
     */
    @Override
    public final void onImportFinished(Wiselists lists) {
        if (lists == null || lists.isEmpty()) {
            onImportFailed(ImportError.INVALID_FORMAT);
        } else {
            onImportSuccess(lists);
        }
    }

    protected void onImportSuccess(@NonNull Wiselists lists) {
        dismissDialog();
        if (listener != null) {
            listener.onImportSuccess(lists);
        }
    }

    @Override
    public void onReadFinished(boolean readed, @NonNull Uri uri, @NonNull File file, @NonNull String displayName) {
        // An unsuccessful read, or a file no importer accepts, both end as IO_ERROR.
        if (!readed) {
            onImportFailed(ImportError.IO_ERROR);
            return;
        }
        BaseListImporter importer = ImporterFactory.create(this, file);
        if (importer == null) {
            onImportFailed(ImportError.IO_ERROR);
        } else {
            // Setup happens before execute, so the filename and the listener are in place before
            // the importer can report back.
            onSetupImporter(importer, displayName);
            importer.execute();
        }
    }

    /**
     * An override must still register this task as listener, or onImportFinished is never called
     * and the dialog stays open.
     */
    protected void onSetupImporter(@NonNull BaseListImporter importer, @NonNull String displayName) {
        importer.setFilename(displayName);
        importer.setListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Each import that runs to an end calls exactly one of these methods; a cancelled import calls
     * neither.
     */
    public interface Listener {
        void onImportFailed(@NonNull ImportError error);

        void onImportSuccess(@NonNull Wiselists lists);
    }
}
