package com.dramemex.utils;

import com.annimon.stream.function.Function;

import java.io.File;

final class TempFileFunction implements Function<File, File> {
    static final TempFileFunction INSTANCE = new TempFileFunction();

    @Override
    public File apply(File directory) {
        return TempUtils.getTempDirectory(directory);
    }
}
