/*
 * Resolves a station's media by running a vihosts media host on the station URL while a
 * cancellable progress dialog is shown. onExecute picks the host, shows the dialog, registers this
 * object as the host's listener and starts it; onMediaLoaded closes the dialog and either delivers
 * null on failure or lets the station parse each media item before delivering the list. Cancelling
 * the dialog cancels the loader, which in turn cancels the running host.
 */
package com.dramemex.loaders.stations;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.annimon.stream.Stream;
import com.telratro.vihosts.Vihosts;
import com.telratro.vihosts.bases.BaseMediaHost;
import com.telratro.vihosts.hosts.Generic;
import com.telratro.vihosts.interfaces.OnMediaLoadListener;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.VimediaList;
import com.dramemex.common.R;
import com.dramemex.dialogs.TaskDialog;
import com.dramemex.loaders.stations.bases.BaseStationMediaLoader;
import com.dramemex.models.Station;

public class StationHostLoader extends BaseStationMediaLoader
        implements OnMediaLoadListener {

    /**
     * Kept so onCancel can stop the host; null until onExecute runs, which onCancel allows for.
     */
    private BaseMediaHost host;
    private TaskDialog taskDialog;

    public StationHostLoader(@NonNull Fragment fragment, @NonNull Station station) {
        super(fragment, station);
    }

    /*package*/ final void onDialogCancel(DialogInterface dialog) {
        cancel();
    }

    protected void dismissDialog() {
        if (taskDialog != null) {
            taskDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Any exception from the lookup, not only an unknown URL, leads to a Generic host built with
     * the station's user agent.
     */
    protected @NonNull BaseMediaHost findHost(@NonNull String url) {
        try {
            return Vihosts.getHostByUrl(url);
        } catch (Exception e) {
            return new Generic(mStation.userAgent);
        }
    }

    @Override
    protected void onCancel() {
        super.onCancel();

        if (host != null) {
            host.cancel();
        }
    }

    @Override
    protected void onExecute() {
        String url = mStation.url;

        host = findHost(url);

        // The dialog is created before the listener is set and the host started, so dismissDialog
        // in onMediaLoaded finds it.
        showDialog(host);

        host.setOnMediaLoadListener(this);
        host.execute(url, mStation.referer);
    }

    protected void onMediaList(@NonNull VimediaList mediaList) {
        // Each item goes through Station.parse before delivery; blacklist filtering happens
        // afterwards in deliverResult.
        Stream.of(mediaList)
                .forEach(StationParsingConsumer.create(mStation));

        deliverResult(mediaList);
    }

    @Override
    public void onMediaLoaded(@NonNull HostResult response, String url, String referer) {
        dismissDialog();

        // A failed response delivers null, which deliverResult shows as a station-not-loaded toast
        // unless the loader was cancelled or the fragment detached.
        if (response.isFailure()) {
            deliverResult(null);
        } else {
            onMediaList(response.getMediaList());
        }
    }

    protected void showDialog(@NonNull BaseMediaHost host) {
        FragmentActivity activity = mFragment.getActivity();

        // Cancelling this dialog reaches onDialogCancel through HostLoaderCancelListener and so
        // cancels the loader and host.
        taskDialog = TaskDialog.newInstance(activity, 0, R.string.retrieving_station);
        taskDialog.setOnCancelListener(new HostLoaderCancelListener(this));
        taskDialog.showAllowingStateLoss(activity);
    }

}
