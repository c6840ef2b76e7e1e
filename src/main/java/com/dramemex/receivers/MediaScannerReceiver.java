/*
 * Handles file-scan broadcasts by passing the intent's data URI to MediaScannerService, but only
 * when the base class allows a background service to start and the URI is present.
 */
package com.dramemex.receivers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.dramemex.receivers.bases.BaseBroadcastReceiver;
import com.dramemex.services.MediaScannerService;

public class MediaScannerReceiver extends BaseBroadcastReceiver {
    private void scanFileIfAllowed(@NonNull Context context, @NonNull Intent intent) {
        // On Android 8.0 or later the broadcast is simply dropped unless an activity is in the
        // foreground.
        if (!canStartBackgroundService()) {
            return;
        }

        Uri uri = intent.getData();
        if (uri != null) {
            MediaScannerService.scanFile(context, uri);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(action)) {
            scanFileIfAllowed(context, intent);
        }
    }
}
