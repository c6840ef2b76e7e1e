/*
 * RxJava map step that runs the reader's onAsyncExecute on the download file and emits its boolean
 * success result.
 */
package com.dramemex.readers.bases;

import io.reactivex.functions.Function;

import java.io.File;

final class AsyncExecuteFunction implements Function {
    private final BaseAsyncReader reader;

    AsyncExecuteFunction(BaseAsyncReader reader) {
        this.reader = reader;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return reader.onAsyncExecute((File) o);
    }
}
