/*
 * Consumer that passes each path string it receives to MediaScanner.scanDirectoryOf, using the
 * recursive flag fixed at construction for every call.
 */
package com.dramemex.media;

import com.annimon.stream.function.Consumer;

final class ScanPathConsumer implements Consumer<String> {
    private final boolean recursive;
    private final MediaScanner scanner;

    ScanPathConsumer(MediaScanner scanner, boolean recursive) {
        this.scanner = scanner;
        this.recursive = recursive;
    }

    @Override
    public void accept(String value) {
        scanner.scanDirectoryOf(recursive, value);
    }
}
