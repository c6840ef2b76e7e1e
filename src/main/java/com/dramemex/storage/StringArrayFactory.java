/*
 * Stateless singleton that creates String arrays of the requested size, so the result of
 * StorageList.toPathArray can be cast to String[].
 */
package com.dramemex.storage;

import com.annimon.stream.function.IntFunction;

final class StringArrayFactory implements IntFunction
{

    static final IntFunction instance = new StringArrayFactory();

    private StringArrayFactory()
    {
    }

    @Override
    public Object apply(int size)
    {
        return StorageList.newArray(size);
    }

}
