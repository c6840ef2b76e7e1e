package com.dramemex.subtitles;

import com.annimon.stream.function.Predicate;

import java.io.File;

final class FileExistenceFilter implements Predicate<File> {
    static final FileExistenceFilter FILTER = new FileExistenceFilter();

    @Override
    public boolean test(File file) {
        return file.exists();
    }
}
