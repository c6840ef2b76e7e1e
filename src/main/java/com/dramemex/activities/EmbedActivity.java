/*
 * Embed screen whose back press and exit both finish it, showing an interstitial only when the
 * inherited mMediaLaunched flag is false.
 */
package com.dramemex.activities;

import com.f2prateek.dart.HensonNavigable;
import com.dramemex.activities.bases.BaseEmbedActivity;
import com.dramemex.ads.InterstitialManager;

@HensonNavigable
public class EmbedActivity extends BaseEmbedActivity
{
    @Override
    public void onBackPressed()
    {
        onExit();
    }

    @Override
    protected void onExit()
    {
        finish();

        if (!mMediaLaunched) {
            InterstitialManager.show(false);
        }
    }
}
