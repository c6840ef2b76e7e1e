/*
 * Wraps File.createNewFile in a Callable, obtained through the static create factory.
 */
package com.dramemex.media;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

final class CreateFileCallable implements Callable<Boolean> {
    private final File file;

    private CreateFileCallable(File file) {
        this.file = file;
    }

    static Callable<Boolean> create(File file) {
        return new CreateFileCallable(file);
    }

    @Override
    public Boolean call() throws IOException {
        // Returns true only if the file was newly created and false if it already existed; I/O
        // errors propagate to the caller.
        return file.createNewFile();
    }
}
