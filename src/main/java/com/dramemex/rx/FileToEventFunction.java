/*
 * Shared RxJava function that turns each listed File into a Maybe of an ADDED list event via
 * RxWiselist.
 */
package com.dramemex.rx;

import io.reactivex.functions.Function;

import java.io.File;

final class FileToEventFunction implements Function {
    static final Function INSTANCE = new FileToEventFunction();

    private FileToEventFunction() {
    }

    @Override
    public Object apply(Object o) {
        return RxWiselist.eventFromFile((File) o);
    }
}
