package com.dramemex.fragments.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dramemex.R;
import com.dramemex.activities.MainActivity;
import com.dramemex.dialogs.browser.BookmarksDialog;
import com.dramemex.managers.BookmarkManager;
import com.dramemex.managers.BoxManager;
import com.dramemex.services.AudioService;
import com.dramemex.testing.NoStoreApplication;
import com.dramemex.testing.ObjectBoxSupport;
import com.dramemex.testing.RecordingAction;
import com.telratro.vihosts.models.Vimedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Web browser tab: media found in a page's requests, and the bookmarks. Robolectric's WebView
 * loads nothing, so the page's callbacks are driven as the WebView would call them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NoStoreApplication.class)
public class WebBrowserTest {

    private static final String PAGE = "http://videos.example/watch/1";
    private static final String STREAM = "http://cdn.example/live/index.m3u8";

    private Application application;
    private MainActivity activity;
    private WebBrowserFragment browser;

    @Before
    public void setUp() {
        ObjectBoxSupport.assumeLoads();
        application = RuntimeEnvironment.getApplication();
        // The boxes bind the first store opened in this process, so it stays open for later tests
        if (BoxManager.get() == null || BoxManager.get().isClosed()) {
            BoxManager.initialize(application);
        }
        BookmarkManager.clear();
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, AudioService.class), service.onBind(null));

        Intent intent = new Intent("com.dramemex.action.WEB_BROWSER");
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        browser = (WebBrowserFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frameFragment);
    }

    private WebViewClient client() {
        return shadowOf(browser.getWebView()).getWebViewClient();
    }

    private static WebResourceRequest request(String url, Map<String, String> headers) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return headers; }
        };
    }

    /**
     * The WebView hands over its own, changeable map of the request's headers.
     */
    private static Map<String, String> referer() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", PAGE);
        return headers;
    }

    private static Snackbar.SnackbarLayout snackbar(View view) {
        if (view instanceof Snackbar.SnackbarLayout) {
            return (Snackbar.SnackbarLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Snackbar.SnackbarLayout found = snackbar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sniffedStreamIsAddedToThePageAndItsSnackbarPlaysIt() throws Exception {
        List<RecordingAction> actions = RecordingAction.register(1);
        WebView webView = browser.getWebView();
        client().onPageStarted(webView, PAGE, null);

        // A script request is let through; the stream request is caught and listed for the page
        assertNull(client().shouldInterceptRequest(webView, request("http://videos.example/app.js",
                referer())));
        assertNull(client().shouldInterceptRequest(webView, request(STREAM,
                referer())));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, browser.getMediaList().size());
        Vimedia media = browser.getMediaList().get(0);
        assertEquals(STREAM, media.link);
        assertEquals(PAGE, media.headers.get("Referer"));

        // The launch menu plays the page's media
        browser.onOptionsItemSelected(new RoboMenuItem(R.id.itemLaunch));
        assertEquals(STREAM, actions.get(0).started.get(0).link);

        // The page's script reports a video through the bridge; with no script asset none is run
        Object bridge = shadowOf(webView).getJavascriptInterface("wpjsi");
        Method found = bridge.getClass().getMethod("a", String.class, String.class);
        found.setAccessible(true);
        found.invoke(bridge, "http://cdn.example/movie.mp4", PAGE);
        client().onPageFinished(webView, PAGE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, browser.getMediaList().size());
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals(View.GONE, browser.getView().findViewById(R.id.progressBar).getVisibility());

        // A link to the stream shows the media snackbar, whose action plays it
        assertFalse(client().shouldOverrideUrlLoading(webView, STREAM));
        shadowOf(Looper.getMainLooper()).idle();
        Snackbar.SnackbarLayout bar = snackbar(activity.getWindow().getDecorView());
        assertNotNull(bar);
        assertEquals(activity.getString(R.string.media_file_detected),
                ((TextView) bar.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        bar.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(2, actions.get(0).started.size());
        assertEquals(STREAM, actions.get(0).started.get(1).link);
    }

    @Test
    public void typedAddressOpensAndItsBookmarkIsListedInTheDialogAndOpens() {
        browser.onQueryTextSubmit("funny cats");
        assertTrue(browser.getUrl().endsWith("?q=funny+cats"));
        browser.onQueryTextSubmit("videos.example/watch/1");
        assertEquals(PAGE, browser.getUrl());

        browser.onOptionsItemSelected(new RoboMenuItem(R.id.itemBookmark));
        assertTrue(BookmarkManager.exists(PAGE));

        browser.loadUrl("http://other.example/");
        browser.onOptionsItemSelected(new RoboMenuItem(R.id.itemBookmarks));
        shadowOf(Looper.getMainLooper()).idle();
        BookmarksDialog dialog = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BookmarksDialog) {
                dialog = (BookmarksDialog) fragment;
            }
        }
        assertNotNull(dialog);
        MaterialDialog shown = (MaterialDialog) dialog.getDialog();
        assertEquals(1, shown.getItems().size());
        // The page has no title here, so its address names it
        assertEquals(PAGE, shown.getItems().get(0).toString());
        dialog.onSelection(shown, null, 0, PAGE);
        assertEquals(PAGE, browser.getUrl());

        // Bookmarking the page again takes it out
        browser.onOptionsItemSelected(new RoboMenuItem(R.id.itemBookmark));
        assertFalse(BookmarkManager.exists(PAGE));
    }
}
