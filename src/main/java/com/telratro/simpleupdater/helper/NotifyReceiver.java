/*
 * Turns a broadcast carrying an update extra into an update prompt, showing NotifyDialog when the
 * receiving context is a FragmentActivity.
 */
package com.telratro.simpleupdater.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.telratro.simpleupdater.UpdaterService;
import com.telratro.simpleupdater.models.Update;

public class NotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Update update = intent.getParcelableExtra(UpdaterService.EXTRA_UPDATE);

        // Broadcasts without the extra are ignored.
        if (update != null) {
            onUpdateReceive(context, update);
        }
    }

    protected void onUpdateReceive(@NonNull Context context, @NonNull Update update) {
        // Only a FragmentActivity can host the dialog fragment, so any other context drops the
        // update without notice.
        if (!(context instanceof FragmentActivity)) {
            return;
        }

        NotifyDialog.show((FragmentActivity) context, update);
    }
}
