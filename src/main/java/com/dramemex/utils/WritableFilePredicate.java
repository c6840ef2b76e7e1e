package com.dramemex.utils;

import com.annimon.stream.function.Predicate;

import java.io.File;

final class WritableFilePredicate implements Predicate<File> {
    static final WritableFilePredicate INSTANCE = new WritableFilePredicate();

    @Override
    public boolean test(File file) {
        return file.canWrite();
    }
}
