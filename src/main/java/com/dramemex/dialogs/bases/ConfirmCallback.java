/*
 * Forwards the positive button of a BaseListsDialog to its confirmSelection, holding the owning
 * fragment so the builder can take a plain callback object.
 */
package com.dramemex.dialogs.bases;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class ConfirmCallback implements MaterialDialog.SingleButtonCallback
{
    private final BaseListsDialog owner;

    ConfirmCallback(BaseListsDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which)
    {
        owner.confirmSelection(dialog, which);
    }
}
