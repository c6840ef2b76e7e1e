package com.dramemex.utils;

import com.annimon.stream.function.Function;

import java.io.File;

/**
 * The temp folder under a cache directory, or null when it can't be created.
 */
final class TempDirectoryFunction implements Function<File, File> {
    static final TempDirectoryFunction INSTANCE = new TempDirectoryFunction();

    @Override
    public File apply(File directory) {
        return TempUtils.getDirectory(directory);
    }
}
