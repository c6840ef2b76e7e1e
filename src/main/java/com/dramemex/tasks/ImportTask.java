package com.dramemex.tasks;

import android.content.DialogInterface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwDialogFragment;

import com.dramemex.R;
import com.dramemex.dialogs.TaskDialog;
import com.dramemex.tasks.bases.BaseImportTask;

import java.io.File;

/**
 * Imports a list from a URI or a file path into the storage folder, behind a progress dialog
 * whose cancelling cancels the import.
 */
public class ImportTask extends BaseImportTask implements DialogInterface.OnCancelListener {

    public ImportTask(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @NonNull
    public static ImportTask execute(@NonNull FragmentActivity activity, @NonNull Uri uri) {
        ImportTask task = new ImportTask(activity);
        task.execute(uri);
        return task;
    }

    @NonNull
    public static ImportTask execute(@NonNull FragmentActivity activity, @NonNull String path) {
        return execute(activity, Uri.fromFile(new File(path)));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancel();
    }

    @NonNull
    @Override
    protected LwDialogFragment onCreateDialog() {
        TaskDialog dialog = TaskDialog.newInstance(this, 0, R.string.importing_list);
        dialog.setOnCancelListener(this);
        return dialog;
    }
}
