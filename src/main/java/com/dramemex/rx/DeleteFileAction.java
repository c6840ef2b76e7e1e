/*
 * Action that deletes one fixed file when run; RxFile attaches it so a loaded file is removed once
 * its subscription ends.
 */
package com.dramemex.rx;

import io.reactivex.functions.Action;

import java.io.File;

final class DeleteFileAction implements Action {
    private final File file;

    private DeleteFileAction(File file) {
        this.file = file;
    }

    static Action create(File file) {
        return new DeleteFileAction(file);
    }

    @Override
    public void run() {
        this.file.delete();
    }
}
