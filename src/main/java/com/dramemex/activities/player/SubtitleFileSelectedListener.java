/*
 * Adapter from the subtitle browse dialog's file-selection callback to the subtitle activity: the
 * chosen file goes straight to loadSubtitleFile.
 */
package com.dramemex.activities.player;

import com.dramemex.dialogs.player.SubtitleBrowseDialog;

import java.io.File;

final class SubtitleFileSelectedListener implements SubtitleBrowseDialog.OnFileSelectedListener {

    private final BasePlayerSubtitleActivity activity;

    SubtitleFileSelectedListener(final BasePlayerSubtitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileSelected(final File file) {
        activity.loadSubtitleFile(file);
    }

}
