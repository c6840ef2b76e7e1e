package com.dramemex.tasks;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.dramemex.importers.bases.BaseListImporter;
import com.dramemex.models.Wiselist;

/**
 * Downloads a list again from its url and replaces its file in storage.
 */
public class SyncTask extends ImportTask {

    private final Wiselist mWiselist;

    public SyncTask(@NonNull FragmentActivity activity, @NonNull Wiselist wiselist) {
        super(activity);
        mWiselist = wiselist;
    }

    @NonNull
    public static SyncTask execute(@NonNull FragmentActivity activity, @NonNull Wiselist wiselist, Listener listener) {
        SyncTask task = new SyncTask(activity, wiselist);
        task.setListener(listener);
        task.execute(Uri.parse(wiselist.url));
        return task;
    }

    @Override
    protected void onSetupImporter(@NonNull BaseListImporter importer, @NonNull String displayName) {
        super.onSetupImporter(importer, displayName);
        importer.setFilename(mWiselist.getFilename());
    }
}
