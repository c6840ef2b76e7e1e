/*
 * Deletes the downloaded update file from wherever Storage resolves it, returning true only when
 * the file existed and was deleted; a missing file yields false.
 */
package com.telratro.simpleupdater.tasks;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;

import com.telratro.simpleupdater.Constants;
import com.telratro.simpleupdater.utils.Storage;

import java.io.File;

public class CleanTask extends ContextWrapper {
    public CleanTask(@NonNull Context context) {
        super(context);
    }

    public static boolean run(@NonNull Context context) {
        return new CleanTask(context).run();
    }

    public boolean run() {
        File file = Storage.getFile(this, Constants.FILENAME);
        return file.exists() && file.delete();
    }
}
