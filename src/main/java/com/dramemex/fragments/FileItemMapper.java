/*
 * Stateless Annimon Stream mapper that wraps each File element in a new FileItem; the private
 * constructor leaves the static instance as its only object.
 */
package com.dramemex.fragments;

import com.annimon.stream.function.Function;
import com.dramemex.items.FileItem;

import java.io.File;

final class FileItemMapper implements Function {

    static final Function instance = new FileItemMapper();

    private FileItemMapper() {
    }

    @Override
    public Object apply(final Object elem) {
        return new FileItem((File) elem);
    }
}
