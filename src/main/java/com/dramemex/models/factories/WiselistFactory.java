/*
 * Builds a Wiselist by picking a parser from the file's extension and parsing the file's contents.
 * The File form opens and closes its own stream, while the stream form leaves closing to the
 * caller. createSingle wraps parsing in an RxJava Single, so nothing is read until it is
 * subscribed and a failure surfaces as an error.
 */
package com.dramemex.models.factories;

import android.support.annotation.NonNull;

import com.dramemex.models.Wiselist;
import com.dramemex.parsers.ParserFactory;
import com.dramemex.parsers.interfaces.IParser;
import com.dramemex.storage.FileUtils;

import io.reactivex.Single;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.io.input.BOMInputStream;

public class WiselistFactory {

    @NonNull
    public static Wiselist create(@NonNull File file, boolean readEntries) throws Exception {
        try (InputStream inputStream = new FileInputStream(file)) {
            return create(file, inputStream, readEntries);
        }
    }

    @NonNull
    public static Wiselist create(@NonNull File file,
                                  @NonNull InputStream inputStream,
                                  boolean readEntries) throws Exception {
        String extension = FileUtils.getExtension(file);
        // A null extension or an extension without a parser both end in the exception below.
        IParser parser = (extension != null) ? ParserFactory.get(extension) : null;
        if (parser == null) {
            throw new Exception(file.getName() + " is not a valid playlist.");
        }

        // BOMInputStream drops a leading UTF-8 byte order mark so the parser sees the first real
        // character; readEntries is passed straight to the parser.
        return parser.create(file, new BOMInputStream(inputStream), readEntries);
    }

    static final Wiselist createFromFile(@NonNull File file, boolean readEntries) throws Exception {
        return create(file, readEntries);
    }

    @NonNull
    public static Single<Wiselist> createSingle(@NonNull Wiselist wiselist, boolean readEntries) {
        return createSingle(wiselist.getFile(), readEntries);
    }

    @NonNull
    public static Single<Wiselist> createSingle(@NonNull File file, boolean readEntries) {
        // fromCallable defers the read to subscription, so the file is read on whichever scheduler
        // subscribes it and thrown exceptions go to onError.
        return Single.fromCallable(() -> createFromFile(file, readEntries));
    }

}
