/*
 * Loads a file's contents into a Maybe, as text by default, as bytes, or through any given mapping
 * function. Every overload ends in the generic load, which turns any loading failure into an empty
 * Maybe and can delete the file afterwards.
 */
package com.dramemex.rx;

import android.support.annotation.NonNull;

import io.reactivex.Maybe;
import io.reactivex.functions.Function;

import java.io.File;

public class RxFile {
    @NonNull
    public static Maybe<String> load(@NonNull File file) {
        return load(file, false);
    }

    @NonNull
    public static Maybe<String> load(@NonNull File file, boolean deleteFileAfterUse) {
        return load(file, deleteFileAfterUse, LoadFileFunction.INSTANCE);
    }

    @NonNull
    public static <T> Maybe<T> load(@NonNull File file, boolean deleteFileAfterUse, @NonNull Function<File, T> function) {
        // Loading runs at subscription, on the subscribing thread. A function that throws or
        // returns null yields an empty Maybe rather than an error.
        Maybe<T> maybe = Maybe.just(file).map(function).onErrorResumeNext(Maybe.empty());
        if (deleteFileAfterUse) {
            // Deletion happens once the subscription ends, whether by completion, error or disposal.
            maybe = maybe.doFinally(DeleteFileAction.create(file));
        }
        return maybe;
    }

    @NonNull
    public static Maybe<byte[]> loadBytes(@NonNull File file) {
        return loadBytes(file, false);
    }

    @NonNull
    public static Maybe<byte[]> loadBytes(@NonNull File file, boolean deleteFileAfterUse) {
        return load(file, deleteFileAfterUse, LoadBytesFunction.INSTANCE);
    }
}
