/*
 * Routes a dialog cancel event to the owning StationHostLoader, whose onDialogCancel cancels the
 * loader and, through onCancel, the running host.
 */
package com.dramemex.loaders.stations;

import android.content.DialogInterface;

final class HostLoaderCancelListener implements DialogInterface.OnCancelListener {

    private final StationHostLoader loader;

    HostLoaderCancelListener(StationHostLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        loader.onDialogCancel(dialog);
    }

}
