package com.belbelix.sdk.adapters;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belbelix.sdk.logger.Logger;

/**
 * Shows an HTML (MRAID) creative; a link the creative opens goes to the browser and counts as
 * the ad's click.
 */
@SuppressLint({"ViewConstructor", "SetJavaScriptEnabled"})
public class HtmlAdView extends WebView {

    public interface ClickListener {
        void onAdClicked(@NonNull String url);
    }

    public HtmlAdView(@NonNull final Context context, @NonNull String html, @NonNull final ClickListener listener) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException e) {
                    Logger.error("Cannot open " + url);
                }
                listener.onAdClicked(url);
                return true;
            }
        });
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
