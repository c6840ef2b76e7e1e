package com.telratro.simpleupdater.tasks;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;

import com.telratro.simpleupdater.utils.Storage;

import java.io.File;

public class CleanTask extends ContextWrapper {
    public CleanTask(@NonNull Context context) {
        super(context);
    }

    public static boolean run(@NonNull Context context) {
        CleanTask task = new CleanTask(context);
        return task.run();
    }

    public boolean run() {
        File file = Storage.getFile(this, "update.apk");
        return file.exists() && file.delete();
    }
}
