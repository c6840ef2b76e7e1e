/*
 * Shows the bookmarks from BookmarkManager as a titled list and passes the tapped one to an
 * optional listener. The list is loaded once in onCreate, and the instance is retained, so the
 * same list backs both the dialog rows and the index lookup in onSelection.
 */
package com.dramemex.dialogs.browser;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dramemex.common.R;
import com.dramemex.dialogs.bases.BaseFocusableDialogFragment;
import com.dramemex.entities.Bookmark;
import com.dramemex.managers.BookmarkManager;

import java.util.List;

/**
 * {@link Dialog} implementation to show {@link Bookmark}s to user
 */
public class BookmarksDialog extends BaseFocusableDialogFragment implements MaterialDialog.ListCallback {
    private List<Bookmark> bookmarks;
    private Listener listener;

    public static void showDialog(@NonNull FragmentActivity context, Listener listener) {
        new BookmarksDialog().setListener(listener).showAllowingStateLoss(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bookmarks = BookmarkManager.get();
        // The listener lives only in a field and is not saved in arguments, so retaining the
        // instance keeps it and the loaded list across configuration changes.
        setRetainInstance(true);
    }

    @NonNull
    @Override
    protected Dialog onCreateLwDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getContext())
                .items(bookmarks)
                .itemsCallback(this)
                .title(R.string.bookmarks)
                .build();
    }

    @Override
    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
        // which is the row position in the list built from bookmarks, so it indexes that same list
        // directly.
        Bookmark bookmark = bookmarks.get(which);

        if (listener != null) {
            listener.onBookmarkSelected(bookmark);
        }
    }

    public BookmarksDialog setListener(Listener listener) {
        this.listener = listener;

        return this;
    }

    public interface Listener {
        void onBookmarkSelected(@NonNull Bookmark bookmark);
    }
}
