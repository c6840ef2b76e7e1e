/*
 * The same two-step launch as the FrameLayout variant, applied to the floating button. An empty or
 * null profile ignores the click. Otherwise the primary intent is started, and if no activity
 * resolves it, the fallback is tried with its own ActivityNotFoundException discarded.
 */
package com.telratro.socialbuttons.interfaces;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public abstract class IntentProfileFabButton extends BaseProfileFabButton {

    public IntentProfileFabButton(Context context) {
        this(context, null);
    }

    public IntentProfileFabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntentProfileFabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void startIntent(Intent intent) throws ActivityNotFoundException {
        Context context = getContext();
        // A null intent means there is nothing to launch, so it is silently ignored.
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
        // Null and empty profiles both end the click here, before mSocial is touched.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        try {
            startIntent(mSocial.getIntent(id));
        } catch (ActivityNotFoundException e) {
            // Any exception other than ActivityNotFoundException from the primary launch is not
            // caught and reaches the click dispatcher.
            startFallbackIntent(mSocial.getFallbackIntent(id));
        }
    }
}
