package com.dramemex.fragments.web;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.dramemex.R;
import com.dramemex.dialogs.browser.BookmarksDialog;
import com.dramemex.entities.Bookmark;
import com.dramemex.fragments.interfaces.OnBackPressedListener;
import com.dramemex.fragments.web.bases.BaseMobileWebPlayerFragment;
import com.dramemex.managers.BookmarkManager;

/**
 * The main screen's browser tab: an address field in the toolbar, bookmarks, desktop mode and the
 * media detection of the player bases. Back walks the page history before leaving the tab.
 */
public class WebBrowserFragment extends BaseMobileWebPlayerFragment implements OnBackPressedListener,
        MenuItem.OnActionExpandListener, SearchView.OnQueryTextListener {

    /**
     * Neither the code nor the settings name a start page.
     */
    private static final String HOME_URL = "about:blank";

    private MenuItem urlItem;

    public void openBookmark(@NonNull Bookmark bookmark) {
        if (!TextUtils.isEmpty(bookmark.url)) loadUrl(bookmark.url);
    }

    @Override
    public boolean onBackPressed() {
        WebView webView = getWebView();
        if (isFullscreen()) {
            hideCustomView();
            return true;
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(HOME_URL);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.fragment_web_browser, menu);

        urlItem = menu.findItem(R.id.itemUrl);
        urlItem.setOnActionExpandListener(this);
        SearchView searchView = (SearchView) urlItem.getActionView();
        if (searchView != null) {
            searchView.setQueryHint(getString(R.string.url));
            searchView.setOnQueryTextListener(this);
        }
    }

    /**
     * The field starts with the address of the page shown.
     */
    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        SearchView searchView = (SearchView) item.getActionView();
        String url = getUrl();
        if (searchView != null && url != null && !HOME_URL.equals(url)) searchView.setQuery(url, false);
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        WebView webView = getWebView();
        switch (menuItem.getItemId()) {
            case R.id.itemBookmarks:
                BookmarksDialog.showDialog(getActivity(), new BookmarkSelectListener(this));
                return true;
            case R.id.itemBookmark:
                toggleBookmark();
                return true;
            case R.id.itemDesktop:
                // The new user agent only reaches the site on the next load.
                setDesktopMode(!isDesktopModeEnabled());
                if (webView != null) webView.reload();
                invalidateOptionsMenu();
                return true;
            case R.id.itemReload:
                if (webView != null) webView.reload();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem bookmarkItem = menu.findItem(R.id.itemBookmark);
        MenuItem desktopItem = menu.findItem(R.id.itemDesktop);

        if (bookmarkItem != null) bookmarkItem.setChecked(BookmarkManager.exists(getUrl()));
        if (desktopItem != null) desktopItem.setChecked(isDesktopModeEnabled());
    }

    @Override
    public boolean onQueryTextChange(String text) {
        return false;
    }

    /**
     * An address without a scheme is taken as an http address; other text is searched for.
     */
    @Override
    public boolean onQueryTextSubmit(String text) {
        String url = (text != null) ? text.trim() : "";
        if (url.isEmpty()) return false;
        loadUrl(Patterns.WEB_URL.matcher(url).matches() ? URLUtil.guessUrl(url)
                : URLUtil.composeSearchUrl(url, getString(R.string.search_url), "%s"));
        if (urlItem != null) urlItem.collapseActionView();
        return true;
    }

    /**
     * Adds the page shown to the bookmarks, or removes it when it is already there.
     */
    private void toggleBookmark() {
        WebView webView = getWebView();
        String url = getUrl();
        if (webView == null || TextUtils.isEmpty(url) || HOME_URL.equals(url)) return;

        if (BookmarkManager.exists(url)) {
            BookmarkManager.remove(url);
        } else {
            String title = webView.getTitle();
            BookmarkManager.add(TextUtils.isEmpty(title) ? url : title, url);
        }
        invalidateOptionsMenu();
    }
}
