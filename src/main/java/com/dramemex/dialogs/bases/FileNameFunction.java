/*
 * Stream mapping from a File to the last part of its path, shared as one stateless instance for
 * the browse dialog's rows.
 */
package com.dramemex.dialogs.bases;

import com.annimon.stream.function.Function;

import java.io.File;

final class FileNameFunction implements Function
{
    static final Function instance = new FileNameFunction();

    private FileNameFunction()
    {
    }

    @Override
    public Object apply(Object file)
    {
        return ((File)file).getName();
    }
}
