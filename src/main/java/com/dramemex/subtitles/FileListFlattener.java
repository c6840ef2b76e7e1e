package com.dramemex.subtitles;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;

import java.io.File;
import java.util.List;

final class FileListFlattener implements Function<List<File>, Stream<File>> {
    static final FileListFlattener FLATTENER = new FileListFlattener();

    @Override
    public Stream<File> apply(List<File> files) {
        return Stream.of(files);
    }
}
