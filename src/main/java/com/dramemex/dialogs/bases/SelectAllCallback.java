/*
 * Forwards the neutral button of a BaseListsDialog to selectAll, which checks every row in the
 * dialog passed to the click.
 */
package com.dramemex.dialogs.bases;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class SelectAllCallback implements MaterialDialog.SingleButtonCallback
{
    private final BaseListsDialog owner;

    SelectAllCallback(BaseListsDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which)
    {
        owner.selectAll(dialog, which);
    }
}
