/*
 * Gives the profile button its click action. It reads the profile id and does nothing when the id
 * is null or empty. Otherwise it starts the primary intent from mSocial. If no activity can handle
 * that intent, it starts the fallback intent, and a failure there is swallowed, so a click never
 * surfaces ActivityNotFoundException.
 */
package com.telratro.socialbuttons.interfaces;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public abstract class IntentProfileButton extends BaseProfileButton {

    public IntentProfileButton(Context context) {
        super(context);
    }

    public IntentProfileButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntentProfileButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void startIntent(Intent intent) throws ActivityNotFoundException {
        Context context = getContext();
        // A null intent is skipped quietly instead of being handed to startActivity.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    private void startFallbackIntent(Intent intent) {
        try {
            startIntent(intent);
        } catch (ActivityNotFoundException e) {
            // Ignore
        }
    }

    @Override
    public void onClick(View v) {
        String id = getProfile();
        // TextUtils.isEmpty treats both null and "" as absent.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        try {
            startIntent(mSocial.getIntent(id));
        } catch (ActivityNotFoundException e) {
            startFallbackIntent(mSocial.getFallbackIntent(id));
        }
    }
}
