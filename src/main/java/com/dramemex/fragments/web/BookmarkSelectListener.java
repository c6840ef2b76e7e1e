/*
 * Adapts the bookmarks dialog's selection callback to a web browser fragment, forwarding each
 * picked bookmark to that fragment's openBookmark method.
 */
package com.dramemex.fragments.web;

import com.dramemex.dialogs.browser.BookmarksDialog;
import com.dramemex.entities.Bookmark;

final class BookmarkSelectListener implements BookmarksDialog.Listener {
    private final WebBrowserFragment fragment;

    BookmarkSelectListener(WebBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBookmarkSelected(Bookmark bookmark) {
        fragment.openBookmark(bookmark);
    }
}
