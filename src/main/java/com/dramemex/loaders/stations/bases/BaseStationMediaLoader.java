/*
 * Shared delivery step for station loaders that produce a VimediaList: deliverResult notifies the
 * listener, then, if the fragment is attached and the loader not cancelled, drops blacklisted
 * items and either shows a toast or passes the rest to MediaListDialog.
 */
package com.dramemex.loaders.stations.bases;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.models.VimediaList;
import com.dramemex.common.R;
import com.dramemex.dialogs.MediaListDialog;
import com.dramemex.media.MediaBlacklist;
import com.dramemex.models.Station;
import com.dramemex.utils.ToastUtils;

public abstract class BaseStationMediaLoader extends BaseStationLoader {

    public BaseStationMediaLoader(@NonNull Fragment fragment, @NonNull Station station) {
        super(fragment, station);
    }

    private void filterBlacklisted(@NonNull Station station, @NonNull VimediaList mediaList) {
        // The list is used afterwards without reassignment, so the filter works on the list
        // itself, keeping items StationMediaPredicate accepts.
        mediaList.filter(new StationMediaPredicate(station));
    }

    /*package*/ static final boolean isAllowed(@NonNull Station station, Vimedia vimedia) {
        return !MediaBlacklist.is(station, vimedia);
    }

    protected void deliverResult(@Nullable VimediaList mediaList) {
        FragmentActivity activity = getActivity();

        // The listener is notified first, so it hears the load ended even when the result is then
        // dropped.
        deliverFinished();

        // Nothing is shown once the fragment is detached or the loader cancelled.
        if (activity == null || isCanceled()) {
            return;
        }

        if (mediaList != null) {
            filterBlacklisted(mStation, mediaList);
        }

        // A list emptied by filtering counts like a null result: two items both blacklisted give
        // the not-loaded toast.
        if (mediaList == null || mediaList.isEmpty()) {
            ToastUtils.show(activity, R.string.station_not_loaded);
        } else {
            MediaListDialog.showDialogOrLaunch(activity, mStation, mediaList);
        }
    }

}
