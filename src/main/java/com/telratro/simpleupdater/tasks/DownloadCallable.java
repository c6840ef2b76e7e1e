/*
 * Adapts UpdateTask.download to SuCallable.Void, so doInBackground gets true when the download
 * completes and false on any exception.
 */
package com.telratro.simpleupdater.tasks;

import com.telratro.simpleupdater.os.SuCallable;

final class DownloadCallable implements SuCallable.Void {
    private final UpdateTask task;

    private DownloadCallable(UpdateTask task) {
        this.task = task;
    }

    public static SuCallable.Void create(UpdateTask task) {
        return new DownloadCallable(task);
    }

    @Override
    public void call() throws Exception {
        task.download();
    }
}
