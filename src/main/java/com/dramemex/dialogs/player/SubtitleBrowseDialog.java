package com.dramemex.dialogs.player;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.dramemex.dialogs.bases.BaseBrowseDialog;
import com.dramemex.subtitles.SubtitleUtils;

import java.io.File;
import java.io.FileFilter;

/**
 * Dialog to browse subtitle files
 */
@FragmentWithArgs
public class SubtitleBrowseDialog extends BaseBrowseDialog {
    private OnFileSelectedListener listener;

    /**
     * Check if we can navigate to the {@link File} or select this {@link File} in case of {@link File}
     *
     * @param item {@link File} item to check against
     * @return {@code true} if we can navigate to this {@link File} or select it, {@code false} otherwise
     */
    static final boolean navigateTo(File item) {
        // Directories always pass so that the user can keep navigating; files pass only if
        // SubtitleUtils accepts them.
        return item.isDirectory() || SubtitleUtils.isValidFile(item);
    }

    /**
     * Show the dialog
     *
     * @param context  {@link FragmentActivity} to show the dialog in
     * @param listener Listener, which will indicate of successful file selection
     */
    public static void show(@NonNull FragmentActivity context, OnFileSelectedListener listener) {
        // A null folder opens the default directory.
        show(context, null, listener);
    }

    /**
     * Show the dialog
     *
     * @param context  {@link FragmentActivity} to show the dialog in
     * @param folder   Folder to show it at first. Set it to {@code null} to show there default directory
     * @param listener Listener, which will indicate of successful file selection
     */
    public static void show(@NonNull FragmentActivity context, String folder, OnFileSelectedListener listener) {
        new SubtitleBrowseDialogBuilder()
                .folder(folder)
                .build()
                .setOnFileSelectedListener(listener)
                .showAllowingStateLoss(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are injected before super.onCreate so that folder is already set when the base
        // class sets up.
        SubtitleBrowseDialogBuilder.injectArguments(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Checks whether certain {@link File} should be added or selected
     *
     * @return {@link FileFilter} instance
     */
    @NonNull
    @Override
    protected FileFilter onCreateFileFilter() {
        return SubtitleFileFilter.instance;
    }

    @Override
    protected void onFileSelected(@NonNull File file) {
        if (null != listener) {
            listener.onFileSelected(file);
        }

        // The dialog closes after every selection, whether or not a listener is set.
        dismissAllowingStateLoss();
    }

    public SubtitleBrowseDialog setOnFileSelectedListener(OnFileSelectedListener listener) {
        this.listener = listener;

        return this;
    }

    public interface OnFileSelectedListener {
        /**
         * Fired when user selects a certain subtitle
         *
         * @param file {@link File} that was selected
         */
        void onFileSelected(@NonNull File file);
    }
}
