/*
 * Lets the user pick one of several Vimedia items of a Station and hands the choice to
 * ActionLauncher. The station and list come from the arguments through
 * MediaListDialogBuilder.injectArguments in onCreate. onCreateLwDialog turns the list into titles,
 * and onSelection maps the chosen row index back to the same list. showDialogOrLaunch skips the
 * dialog when there is exactly one item.
 */
package com.dramemex.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.annimon.stream.Stream;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.telratro.vihosts.models.Vimedia;
import com.dramemex.actions.utils.ActionLauncher;
import com.dramemex.common.R;
import com.dramemex.dialogs.bases.BaseFocusableDialogFragment;
import com.dramemex.models.Station;

import java.util.ArrayList;
import java.util.List;

@FragmentWithArgs
public class MediaListDialog extends BaseFocusableDialogFragment implements MaterialDialog.ListCallback {

    @Arg(key = "station")
    Station station;

    @Arg(key = "list")
    ArrayList<Vimedia> vimedias;

    @NonNull
    private List<String> getTitles() {
        return Stream.of(vimedias).map(new MediaListDialogMapper(this)).toList();
    }

    @NonNull
    private String getTitle(@NonNull Vimedia media) {
        String title = media.name;
        // A missing or empty name becomes a 1-based label, so the third item with no name shows
        // "Video 3". indexOf compares with equals, so an item equal to an earlier one gets the
        // earlier number.
        return TextUtils.isEmpty(title) ? "Video " + (vimedias.indexOf(media) + 1) : title;
    }

    public static void showDialog(final @NonNull FragmentActivity activity,
                                  final @NonNull Station station,
                                  final @NonNull ArrayList<Vimedia> list) {
        MediaListDialogBuilder.newMediaListDialog(list, station).showAllowingStateLoss(activity);
    }

    public static void showDialogOrLaunch(final @NonNull FragmentActivity activity,
                                          final @NonNull Station station,
                                          final @NonNull ArrayList<Vimedia> list) {
        // Only a single item skips the picker; an empty list still goes to the dialog.
        if (list.size() == 1) {
            ActionLauncher.launch(activity, station, list.get(0));
        } else {
            showDialog(activity, station, list);
        }
    }

    final String describe(Vimedia media) {
        return getTitle(media);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Throws IllegalStateException if station or list is missing. Must run before
        // onCreateLwDialog reads vimedias.
        MediaListDialogBuilder.injectArguments(this);
        setRetainInstance(true);
    }

    @Override @NonNull
    protected Dialog onCreateLwDialog(Bundle savedState) {
        return new MaterialDialog.Builder(getContext())
                .items(getTitles())
                .itemsCallback(this)
                .title(R.string.select_video)
                .build();
    }

    @Override
    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
        // which is a valid index into vimedias because the titles were mapped from it one to one
        // and in order.
        Vimedia media = vimedias.get(which);
        ActionLauncher.launch(getActivity(), station, media);
        dismissAllowingStateLoss();
    }
}
