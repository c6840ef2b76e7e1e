/*
 * Array constructor for Stream.toArray, giving an Integer[] of the requested size for selectAll's
 * indices.
 */
package com.dramemex.dialogs.bases;

import com.annimon.stream.function.IntFunction;

final class IntegerArrayFactory implements IntFunction
{
    static final IntFunction instance = new IntegerArrayFactory();

    private IntegerArrayFactory()
    {
    }

    @Override
    public Object apply(int value)
    {
        return BaseListsDialog.createIntegerArray(value);
    }
}
