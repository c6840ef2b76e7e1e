/*
 * Connects the positive button of the import prompt to StationListLoader.onPositiveClick, which
 * starts the import task; the dialog and button arguments are passed on but not used there.
 */
package com.dramemex.loaders.stations;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class ListLoaderClickListener implements MaterialDialog.SingleButtonCallback {

    private final StationListLoader loader;

    ListLoaderClickListener(StationListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        loader.onPositiveClick(dialog, which);
    }

}
