/*
 * Array constructor for Stream.toArray that yields a String[] of the requested size for the browse
 * dialog's names.
 */
package com.dramemex.dialogs.bases;

import com.annimon.stream.function.IntFunction;

final class StringArrayFactory implements IntFunction
{
    static final IntFunction instance = new StringArrayFactory();

    private StringArrayFactory()
    {
    }

    @Override
    public Object apply(int value)
    {
        return BaseBrowseDialog.createStringArray(value);
    }
}
