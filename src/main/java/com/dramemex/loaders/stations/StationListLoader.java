/*
 * Imports a station whose URL names a list, after the user confirms. onExecute shows a yes/no
 * dialog titled with the station name; only the positive button starts an ImportTask on the parsed
 * URL, with this loader as its listener. Success and failure both end by notifying the station
 * listener through deliverFinished, and cancelling the loader cancels the task if it was started.
 */
package com.dramemex.loaders.stations;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramemex.common.R;
import com.dramemex.loaders.stations.bases.BaseStationLoader;
import com.dramemex.models.Station;
import com.dramemex.models.Wiselists;
import com.dramemex.models.enums.ImportError;
import com.dramemex.tasks.ImportTask;
import com.dramemex.tasks.bases.BaseImportTask;

public class StationListLoader extends BaseStationLoader
        implements BaseImportTask.Listener {

    /**
     * Stays null until the user confirms, so onCancel checks it before cancelling.
     */
    private ImportTask importTask;

    public StationListLoader(@NonNull Fragment fragment, @NonNull Station station) {
        super(fragment, station);
    }

    private void startImport() {
        // The station URL is treated as the URI of the list to import.
        Uri uri = Uri.parse(mStation.url);

        importTask = new ImportTask(getActivity());
        importTask.setListener(this);
        importTask.execute(uri);
    }

    /*package*/ final void onPositiveClick(MaterialDialog dialog, DialogAction which) {
        startImport();
    }

    @Override
    protected void onCancel() {
        super.onCancel();

        if (importTask != null) {
            importTask.cancel();
        }
    }

    @Override
    protected void onExecute() {
        // Only the positive button gets a callback here; choosing no just closes the dialog.
        new MaterialDialog.Builder(getContext())
                .content(R.string.prompt_import_list)
                .title(mStation.name)
                .negativeText(R.string.no)
                .positiveText(R.string.yes)
                .onPositive(new ListLoaderClickListener(this))
                .show();
    }

    @Override
    public void onImportFailed(@NonNull ImportError importError) {
        // The error value is not inspected, so failure and success end the same way for the
        // listener.
        deliverFinished();
    }

    @Override
    public void onImportSuccess(@NonNull Wiselists wiselists) {
        deliverFinished();
    }

}
