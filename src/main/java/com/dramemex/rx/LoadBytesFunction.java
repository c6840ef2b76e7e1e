/*
 * Shared RxJava function that reads a whole File as bytes through FileUtils; any exception it
 * throws becomes an error in the stream.
 */
package com.dramemex.rx;

import com.dramemex.storage.FileUtils;

import io.reactivex.functions.Function;

import java.io.File;

final class LoadBytesFunction implements Function {
    static final Function INSTANCE = new LoadBytesFunction();

    private LoadBytesFunction() {
    }

    @Override
    public Object apply(Object o) throws Exception {
        return FileUtils.loadBytes((File) o);
    }
}
