/*
 * Shared RxJava function that loads a File's contents through FileUtils, serving as the default
 * mapper for RxFile.load; failures surface as stream errors.
 */
package com.dramemex.rx;

import com.dramemex.storage.FileUtils;

import io.reactivex.functions.Function;

import java.io.File;

final class LoadFileFunction implements Function {
    static final Function INSTANCE = new LoadFileFunction();

    private LoadFileFunction() {
    }

    @Override
    public Object apply(Object o) throws Exception {
        return FileUtils.load((File) o);
    }
}
