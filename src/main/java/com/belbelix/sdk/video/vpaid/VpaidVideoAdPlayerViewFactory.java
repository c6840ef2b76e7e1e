/*
 * Builds the VPAID player view. It fills a raw HTML template with the creative URL and two bundled
 * script paths, then loads that HTML into a VpaidWebView guarded by a 10-second interface timeout
 * on the main looper. It chooses a click-through URL and finally assembles a VpaidPlayerView from
 * the player, a wrapped event tracker, a spinner and, when the context resolves to an Activity,
 * lifecycle callbacks. It returns null when the media model is missing or no event tracker can be
 * built.
 */
package com.belbelix.sdk.video.vpaid;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;

import com.belbelix.sdk.utils.ContextUtils;
import com.belbelix.sdk.utils.ResUtils;
import com.belbelix.sdk.vast.PlayerViewFactory;
import com.belbelix.sdk.vast.domain.VastMediaModel;
import com.belbelix.sdk.vast.domain.VastModel;
import com.belbelix.sdk.vast.player.VideoPlayerViewProxy;
import com.belbelix.sdk.vast.player.tracking.EventTracker;
import com.belbelix.sdk.vast.util.VASTLog;
import com.belbelix.sdk.video.R;
import com.belbelix.sdk.vpaid.VpaidEventTrackerWrapper;
import com.belbelix.sdk.vpaid.VpaidJavascriptInterface;
import com.belbelix.sdk.vpaid.player.TimeoutHandler;
import com.belbelix.sdk.vpaid.player.VpaidInterfaceTimeoutController;
import com.belbelix.sdk.vpaid.player.VpaidPlayer;
import com.belbelix.sdk.vpaid.player.VpaidPlayerStateValidator;
import com.belbelix.sdk.vpaid.ui.SimpleActivityCallbacks;
import com.belbelix.sdk.vpaid.ui.VpaidPlayerView;
import com.belbelix.sdk.vpaid.ui.VpaidWebView;
import com.belbelix.sdk.vpaid.ui.VpaidWebViewClient;

import java.io.IOException;
import java.util.Locale;

/**
 * Platform-specific view construction for ad playback.
 */
public class VpaidVideoAdPlayerViewFactory implements PlayerViewFactory {

    /**
     * Name of the raw resource read as the player HTML template.
     */
    @NonNull
    private static final String HTML_PLAYER_FILE = "avo_vast_vpaid_player";

    /**
     * Placeholders in the template; `String.replace` swaps every occurrence of each one.
     */
    @NonNull
    private static final String VPAID_CREATIVE_URL_STRING = "[VPAID_CREATIVE_URL]";

    @NonNull
    private static final String VPAID_UI_URL_STRING = "[VPAID_UI_PATH]";

    @NonNull
    private static final String VPAID_BRIDGE_URL_STRING = "[VPAID_BRIDGE_PATH]";

    /**
     * 10000 ms, so the interface timeout fires after 10 seconds.
     */
    private static final long VPAID_TIMEOUT_MILLIS = 10000L;

    /**
     * Returns null when the raw resource cannot be read or found. That null is passed straight to
     * the VpaidPlayer builder.
     */
    @Nullable
    private String buildVpaidPlayerHtml(@NonNull Context context, @NonNull VastMediaModel vastMediaModel) {
        try {
            return ResUtils.readRaw(context, HTML_PLAYER_FILE)
                    .replace(VPAID_CREATIVE_URL_STRING, percentEncodeDelimiters(vastMediaModel.mediaUrl))
                    .replace(VPAID_UI_URL_STRING, "file:///android_asset/avo_vast_vpaid_ui.js")
                    .replace(VPAID_BRIDGE_URL_STRING, "file:///android_asset/avo_vast_vpaid_bridge.js");
        } catch (IOException | Resources.NotFoundException e) {
            VASTLog.e("Unable to read VPAID player file", e);
            return null;
        }
    }

    @NonNull
    private static String percentEncodeDelimiters(@NonNull String url) {
        final String trimmed = url.trim();
        final StringBuilder builder = new StringBuilder(trimmed.length());
        for (int i = 0; i < trimmed.length(); i++) {
            final char c = trimmed.charAt(i);
            if (c <= 0x20 || c == 0x7f || c == '"' || c == '\'' || c == '<' || c == '>' || c == '\\' || c == '`') {
                // Locale.US with %02X always yields two uppercase hex digits, so a tab (0x09)
                // becomes "%09" and DEL becomes "%7F".
                builder.append('%').append(String.format(Locale.US, "%02X", (int) c));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    @Nullable
    private String getVpaidClickUrl(@NonNull VastModel vastModel) {
        if (vastModel.mediaModel != null && !TextUtils.isEmpty(vastModel.mediaModel.videoClickThroughUrl)) {
            return vastModel.mediaModel.videoClickThroughUrl;
        } else if (vastModel.companionAdModel != null && !TextUtils.isEmpty(vastModel.companionAdModel.clickThroughUrl)) {
            return vastModel.companionAdModel.clickThroughUrl;
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public VideoPlayerViewProxy createVideoPlayerView(@NonNull Context context, @NonNull VastModel vastModel, boolean closable) {
        // Stays null unless the context resolves to an Activity, and is then passed to the view
        // builder as-is.
        SimpleActivityCallbacks activityLifecycleCallbacks = null;
        final VastMediaModel vastMediaModel = vastModel.mediaModel;

        if (vastMediaModel == null) {
            VASTLog.e("Unable to create VpaidVastPlayerView. Missing VPAID MediaFile.");
            return null;
        }

        // Without an event tracker no view is built.
        final EventTracker eventTracker = EventTracker.buildDefault(vastModel);
        if (eventTracker == null) {
            return null;
        }

        // The timeout handler runs on the main looper, so a timeout is delivered on the UI thread.
        final VpaidInterfaceTimeoutController interfaceTimeoutController = new VpaidInterfaceTimeoutController(
                new TimeoutHandler(Looper.getMainLooper()), VPAID_TIMEOUT_MILLIS);

        final VpaidWebView vpaidWebView = new VpaidWebView.Builder()
                .setWebViewClient(new VpaidWebViewClient())
                .setWebChromeClient(new WebChromeClient())
                .setTimeoutController(interfaceTimeoutController)
                .build(context);

        final VpaidJavascriptInterface javascriptInterface = new VpaidJavascriptInterface();

        VpaidPlayer vpaidPlayer = new VpaidPlayer.Builder()
                .setVpaidPlayerHtml(buildVpaidPlayerHtml(context, vastMediaModel))
                .setVpaidWebView(vpaidWebView)
                .setStateValidator(new VpaidPlayerStateValidator())
                .setClickThroughUrl(getVpaidClickUrl(vastModel))
                .build();

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.avo_video_circular_progress_drawable));

        // The activity is looked up from the context, which may not be one; in that case no
        // lifecycle callbacks are created.
        Activity activity = ContextUtils.getActivity(context);
        if (activity != null) {
            activityLifecycleCallbacks = new SimpleActivityCallbacks(activity);
        }

        // The tracker is wrapped for VPAID before the view builder receives it.
        return new VpaidPlayerView.Builder()
                .setVpaidJavascriptInterface(javascriptInterface)
                .setVastModel(vastModel)
                .setEventTracker(new VpaidEventTrackerWrapper(eventTracker))
                .setVpaidPlayer(vpaidPlayer)
                .setProgressBar(progressBar)
                .setLifecycleCallbacks(activityLifecycleCallbacks)
                .build(context);
    }
}
