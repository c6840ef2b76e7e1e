/*
 * Maps a Wiselist to its name field through BaseListsDialog, labelling each row of the lists
 * dialog.
 */
package com.dramemex.dialogs.bases;

import com.annimon.stream.function.Function;
import com.dramemex.models.Wiselist;

final class ListNameFunction implements Function
{
    static final Function instance = new ListNameFunction();

    private ListNameFunction()
    {
    }

    @Override
    public Object apply(Object list)
    {
        return BaseListsDialog.getListName((Wiselist)list);
    }
}
