/*
 * Reader completion callback that relays the success flag, Uri, file and filename unchanged to the
 * subtitle activity's onSubtitleSelected, so the activity decides how to handle a failed read.
 */
package com.dramemex.activities.player;

import android.net.Uri;

import com.dramemex.readers.bases.BaseReader;

import java.io.File;

final class SubtitleReadListener implements BaseReader.Listener {

    private final BasePlayerSubtitleActivity activity;

    SubtitleReadListener(final BasePlayerSubtitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReadFinished(final boolean result, final Uri uri, final File file,
                               final String filename) {
        activity.onSubtitleSelected(result, uri, file, filename);
    }

}
