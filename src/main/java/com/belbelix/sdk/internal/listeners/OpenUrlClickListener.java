package com.belbelix.sdk.internal.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.belbelix.sdk.logger.Logger;

/**
 * Opens its URL in the browser when the view is clicked.
 */
public class OpenUrlClickListener implements View.OnClickListener {

    @Nullable
    private final String url;

    public OpenUrlClickListener(@Nullable String url) {
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Logger.error("Cannot open " + url);
        }
    }
}
