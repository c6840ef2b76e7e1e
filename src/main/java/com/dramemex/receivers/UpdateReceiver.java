/*
 * Shows an UpdateDialog on the activity given at construction whenever a received intent carries
 * an Update parcelable under the "update" extra.
 */
package com.dramemex.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.telratro.simpleupdater.models.Update;
import com.dramemex.dialogs.UpdateDialog;

public class UpdateReceiver extends BroadcastReceiver {
    private FragmentActivity activity;

    public UpdateReceiver(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without that extra yield null here and are ignored, so no dialog appears.
        Update update = intent.getParcelableExtra("update");
        if (update != null) {
            UpdateDialog.show(this.activity, update);
        }
    }
}
