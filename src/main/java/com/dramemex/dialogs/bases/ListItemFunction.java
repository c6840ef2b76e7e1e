/*
 * Maps a boxed row index to the element at that index of the captured list; an out-of-range index
 * throws from ArrayList.get.
 */
package com.dramemex.dialogs.bases;

import com.annimon.stream.function.Function;

import java.util.ArrayList;

final class ListItemFunction implements Function
{
    private final ArrayList lists;

    private ListItemFunction(ArrayList lists)
    {
        this.lists = lists;
    }

    static Function create(ArrayList lists)
    {
        return new ListItemFunction(lists);
    }

    @Override
    public Object apply(Object index)
    {
        return lists.get((Integer)index);
    }
}
