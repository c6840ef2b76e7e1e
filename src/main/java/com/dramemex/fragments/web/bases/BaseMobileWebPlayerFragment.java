/*
 * Adds the visible layer of the media web player: a progress bar tied to page loading, action bar
 * items for launching and listing media, snackbars offering to play, download, load or open
 * detected URLs and popups, and window fullscreen while a custom view is shown. Menu item
 * visibility follows the current page's media list; it is recomputed after each addMedia and
 * whenever the menu is recreated, which page starts trigger through invalidateOptionsMenu. Click
 * listeners in the package call back through the package-private methods that take a View.
 */
package com.dramemex.fragments.web.bases;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.models.VimediaList;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.dramemex.R;
import com.dramemex.dialogs.MediaListDialog;
import com.dramemex.tooltips.WebLaunchTooltip;
import com.dramemex.ui.Fullscreen;
import com.dramemex.utils.IntentUtils;
import com.dramemex.widgets.LwActionMenuItemView;
import com.dramemex.widgets.LwSnackbar;

import it.sephiroth.android.library.tooltip.Tooltip;

public class BaseMobileWebPlayerFragment extends BaseMediaWebPlayerFragment {
    /**
     * Last loading state, kept so it can be reapplied once the progress bar view exists.
     */
    protected boolean mIsLoading;
    /**
     * Menu item references stay null until onCreateOptionsMenu runs.
     */
    private MenuItem launchItem;
    /**
     * Stored once shown, which keeps this class from showing the tooltip again.
     */
    private Tooltip.TooltipView launchTooltip;
    private MenuItem mediaListItem;
    @BindView(R.id.progressBar)
    View mProgressBar;

    public BaseMobileWebPlayerFragment() {
    }

    /**
     * The launch item uses a custom action view whose clicks go through MenuItemClickListener to
     * onOptionsItemSelected, as a normal menu selection would; without an action view nothing is
     * set up.
     */
    private void setupLaunchItem(@NonNull MenuItem menuItem) {
        LwActionMenuItemView menuItemView = (LwActionMenuItemView) menuItem.getActionView();
        if(menuItemView == null)
            return;

        menuItemView.setMenuItem(menuItem);
        menuItemView.setIcon(MaterialDesignIconic.Icon.gmi_play_circle_outline, -1);
        menuItemView.setOnMenuItemClickListener(new MenuItemClickListener(this));
    }

    /**
     * Shows the launch tooltip at most once, only when the launch item has an action view and the
     * list holds media.
     */
    private void showLaunchTooltip(@Nullable VimediaList mediaList) {
        if(launchItem != null && this.launchTooltip == null && mediaList != null && !mediaList.isEmpty()) {
            View view = launchItem.getActionView();
            if(view != null)
                this.launchTooltip = WebLaunchTooltip.show(view, true);
        }
    }

    /**
     * Does nothing without a window; otherwise sets FLAG_FULLSCREEN and hides the UI around the
     * root layout, which exitFullscreen reverses.
     */
    private void enterFullscreen() {
        Window window = getWindow();
        if(window == null)
            return;

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Fullscreen.hideUi(mRootLayout, true);
    }

    private void exitFullscreen() {
        Window window = getWindow();
        if(window == null)
            return;

        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Fullscreen.showUi(mRootLayout);
    }

    /**
     * Launch shows with at least one media, the list item with two or more: one entry shows only
     * launch, three show both. Runs under the monitor so the count matches the list addMedia
     * changes.
     */
    private void updateMenuItems() {
        synchronized (this) {
            int mediaCount = 0;
            VimediaList mediaList = getMediaList();
            if(mediaList != null)
                mediaCount = mediaList.size();

            if(launchItem != null)
                launchItem.setVisible(mediaCount > 0);

            if(mediaListItem != null)
                mediaListItem.setVisible(mediaCount > 1);

            showLaunchTooltip(getMediaList());
        }
    }

    final void openPopupFromView(@NonNull WebView webView, @NonNull String url, String referer, boolean userGesture, View view) {
        onOpenPopup(webView, url, referer, userGesture);
    }

    final void launchMediaFromView(@NonNull String url, String referer, View view) {
        onLaunchMedia(url, referer);
    }

    protected void addCustomView(@NonNull View view) {
        super.addCustomView(view);
        enterFullscreen();
    }

    /**
     * Holds the monitor across the superclass update and the menu refresh; the nested synchronized
     * blocks are reentrant on the same object.
     */
    protected void addMedia(@NonNull Vimedia media) {
        synchronized (this) {
            super.addMedia(media);
            updateMenuItems();
        }
    }

    final void onLaunchClicked(@NonNull String url, String referer, View view) {
        onLaunchMedia(url, referer);
    }

    final void loadHostFromView(@NonNull String url, String referer, View view) {
        loadHost(url, referer);
    }

    /**
     * Indefinite snackbar whose Load action goes to LoadHostClickListener with the detected URL
     * and referer.
     */
    protected void handleHostUrl(@NonNull String url, String referer) {
        Snackbar.make(mContainer, R.string.video_page_detected, Snackbar.LENGTH_INDEFINITE).setAction(R.string.load, new LoadHostClickListener(this, url, referer)).show();
    }

    /**
     * The current page URL is captured at detection time and passed with the download URL to the
     * Play action.
     */
    protected void handleMediaDownload(@NonNull String url, @NonNull String mimeType) {
        String currentUrl = getCurrentUrl();
        Snackbar.make(mContainer, R.string.download_detected, Snackbar.LENGTH_INDEFINITE).setAction(R.string.play, new PlayDownloadClickListener(this, url, currentUrl)).show();
    }

    /**
     * Overrides the base no-op: media URLs met while parsing are offered through a Play snackbar,
     * with the current page URL captured for the listener.
     */
    protected void handleMediaUrl(@NonNull String url) {
        String currentUrl = getCurrentUrl();
        Snackbar.make(mContainer, R.string.media_file_detected, Snackbar.LENGTH_INDEFINITE).setAction(R.string.play, new PlayMediaClickListener(this, url, currentUrl)).show();
    }

    /**
     * Popups are offered in a timed snackbar showing the URL as subtitle; Open passes the current
     * page URL and the gesture flag on.
     */
    protected void handlePopup(@NonNull WebView webView, @NonNull String url, boolean userGesture) {
        String currentUrl = getCurrentUrl();
        LwSnackbar.make(mContainer, R.string.popup_detected, 10000)
                .setAction(R.string.open, new OpenPopupClickListener(this, webView, url, currentUrl, userGesture)).setSubtitle(url).show();
    }

    /**
     * Does nothing while detached from an activity.
     */
    public void invalidateOptionsMenu() {
        FragmentActivity activity = getActivity();
        if(activity != null)
            activity.invalidateOptionsMenu();
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the options menu callbacks below are not called for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Runs again on each invalidation, so the item references are refreshed and their visibility
     * recomputed against the current page's list.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.fragment_web_player, menu);
        launchItem = menu.findItem(R.id.itemLaunch);
        mediaListItem = menu.findItem(R.id.itemMediaList);
        setupLaunchItem(launchItem);
        updateMenuItems();
    }

    /**
     * Default popup handling opens the URL outside the WebView through IntentUtils.
     */
    protected void onOpenPopup(@NonNull WebView webView, @NonNull String url, String referer, boolean userGesture) {
        IntentUtils.openUrl(getContext(), url);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.itemLaunch:
                onLaunchMedia();
                return true;
            case R.id.itemMediaList:
                onShowMediaList();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Does nothing without media; MediaListDialog decides between showing the list and launching
     * directly.
     */
    protected void onShowMediaList() {
        synchronized (this) {
            VimediaList mediaList = getMediaList();
            if(mediaList == null || mediaList.isEmpty())
                return;

            MediaListDialog.showDialogOrLaunch(getActivity(), getStation(), mediaList);
        }
    }

    protected void onViewCreated(@NonNull View view, @NonNull WebView webView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, webView, savedInstanceState);
        // Reapplies the loading state, which a page load may have set before the progress bar was
        // bound.
        setLoading(mIsLoading);
    }

    protected void removeCustomView() {
        super.removeCustomView();
        exitFullscreen();
    }

    @NonNull
    @Override
    protected WebViewClient onCreateWebViewClient() {
        return new MobileWebPlayerViewClient();
    }

    /**
     * Records the state even before the progress bar is bound; the view is shown or removed only
     * when present.
     */
    public void setLoading(boolean isLoading) {
        this.mIsLoading = isLoading;
        if(mProgressBar != null)
            mProgressBar.setVisibility(isLoading? View.VISIBLE : View.GONE);
    }

    public class MobileWebPlayerViewClient extends MediaWebPlayerViewClient {
        protected MobileWebPlayerViewClient() {
            super();
        }

        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            setLoading(false);
        }

        /**
         * Page start shows progress and invalidates the menu so items are rebuilt for the new page
         * URL; onPageFinished hides the progress again.
         */
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            setLoading(true);
            invalidateOptionsMenu();
        }
    }
}
