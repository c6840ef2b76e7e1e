/*
 * Forwards the negative button of a BaseListsDialog to dismissDialog, which closes it allowing
 * state loss even though auto-dismiss is off.
 */
package com.dramemex.dialogs.bases;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class DismissCallback implements MaterialDialog.SingleButtonCallback
{
    private final BaseListsDialog owner;

    DismissCallback(BaseListsDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which)
    {
        owner.dismissDialog(dialog, which);
    }
}
