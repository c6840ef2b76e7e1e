package com.dramemex.utils;

import com.annimon.stream.function.Consumer;

import java.io.File;

final class TempFileConsumer implements Consumer<File> {
    static final TempFileConsumer INSTANCE = new TempFileConsumer();

    @Override
    public void accept(File directory) {
        TempUtils.deleteTemp(directory);
    }
}
