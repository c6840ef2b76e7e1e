/*
 * Downloads an update package on a background thread, reports start, percentage progress and
 * completion to an optional listener, and on success launches the system package installer for the
 * saved file. run creates and executes the task; doInBackground streams the response body into a
 * file through ProgressTask.copy; onProgressUpdate turns byte totals into percentages using the
 * length taken from the response; onPostExecute installs, then notifies.
 */
package com.telratro.simpleupdater.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.telratro.simpleupdater.Constants;
import com.telratro.simpleupdater.UpdaterService;
import com.telratro.simpleupdater.http.OkHttp;
import com.telratro.simpleupdater.models.Update;
import com.telratro.simpleupdater.os.ProgressTask;
import com.telratro.simpleupdater.os.SuCallable;
import com.telratro.simpleupdater.utils.Storage;
import com.telratro.simpleupdater.utils.StorageProvider;

import java.io.FileOutputStream;

import okhttp3.ResponseBody;

public class UpdateTask extends ProgressTask<Void, Boolean> {
    /**
     * Taken from the response in download; OkHttp reports -1 for an unknown length, and any value
     * of zero or less turns progress reports off.
     */
    private long contentLength;
    private Listener listener;
    /**
     * Starts at -1 so the first computed percentage, even 0, is reported.
     */
    private int lastProgress = -1;
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private Update update;

    private UpdateTask(@NonNull Context context, @NonNull Update update) {
        this.context = context;
        this.update = update;
    }

    final void download() throws Exception {
        ResponseBody responseBody = OkHttp.getResponseBody(update.url);
        contentLength = responseBody.contentLength();

        try {
            FileOutputStream outputStream = Storage.openFileOutput(context, Constants.FILENAME);
            // Any failure here propagates to SuCallable, which turns it into a false result; copy
            // closes the output stream when it closes its sink.
            copy(responseBody.source(), outputStream);
        } finally {
            // Released whether the copy succeeds or throws.
            responseBody.close();
        }
    }

    private void installUpdate() {
        Uri uri = StorageProvider.getUri(context, Constants.FILENAME);
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        intent.setData(uri);
        // The read grant lets the installer open the URI, and NEW_TASK is required when starting
        // an activity from a non-activity context.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Nullable
    public static UpdateTask run(@NonNull Context context, @NonNull Bundle bundle,
                                 Listener listener) {
        Update update = bundle.getParcelable(UpdaterService.EXTRA_UPDATE);
        // Without an update extra no task is started, hence the null return.
        if (update == null)
            return null;

        return run(context, update, listener);
    }

    @NonNull
    public static UpdateTask run(@NonNull Context context, @NonNull Update update,
                                 Listener listener) {
        UpdateTask task = new UpdateTask(context, update);
        task.setListener(listener);
        // AsyncTask requires this call on the main thread, and a task executes only once, so each
        // run builds a new instance.
        task.execute();

        return task;
    }

    @NonNull
    @Override
    protected Boolean doInBackground(Void... voids) {
        return SuCallable.call(DownloadCallable.create(this));
    }

    @Override
    protected void onPostExecute(@NonNull Boolean result) {
        Log.i("SimpleUpdater:Installer", "Download finished: " + (result ? "success" : "failed"));

        // The installer is launched before the listener hears the result.
        if (result)
            installUpdate();

        if (listener != null)
            listener.onUpdateFinished(update, result);
    }

    @Override
    protected void onPreExecute() {
        Log.i("SimpleUpdater:Installer", "Starting update...");
        if (listener != null)
            listener.onUpdateStarted(update);
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        long progress = values[0];
        if (progress < 0 || contentLength <= 0)
            return;

        // For example, 5,000,000 of 20,000,000 bytes gives 25; a repeat of the same percentage is
        // dropped, so the listener sees each value once.
        int newProgress = (int) (progress * 100 / contentLength);
        if (newProgress == lastProgress)
            return;

        lastProgress = newProgress;

        if (listener != null)
            listener.onUpdateProgress(update, newProgress);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onUpdateFinished(@NonNull Update update, boolean result);

        void onUpdateProgress(@NonNull Update update, int progress);

        void onUpdateStarted(@NonNull Update update);
    }
}
