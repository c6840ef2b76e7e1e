package com.belbelix.sdk.nativeassets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.nativeassets.listeners.NativeAssetsAdCallback;
import com.belbelix.sdk.nativeassets.model.NativeAdData;
import com.belbelix.sdk.nativeassets.model.NativeAssets;
import com.belbelix.sdk.network.GetAdCall;
import com.belbelix.sdk.testing.AdServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAssetsAdTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        AdServer.shutdown(server);
    }

    @Test
    public void loadsTheServersNativeAssetsAndOpensTheDestinationOnClick() throws Exception {
        AdServer.serve(server, "NATIVE", "show-native.json");
        GetAdCall.setServerUrl(server.url("/").toString());
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final NativeAssets[] loaded = new NativeAssets[1];
        final int[] clicks = new int[1];

        final NativeAssetsAdImpl ad = new NativeAssetsAdImpl(activity, "assets-unit", new NativeAssetsConfig(true));
        ad.setCallback(new NativeAssetsAdCallback() {
            @Override
            public void onAdLoaded(NativeAssetsAd ad, NativeAssets assets) {
                loaded[0] = assets;
            }

            @Override
            public void onAdFailed(NativeAssetsAd ad, ResponseStatus status) {
                throw new AssertionError(status);
            }

            @Override
            public void onAdOpened(NativeAssetsAd ad) {
            }

            @Override
            public void onAdClicked(NativeAssetsAd ad) {
                clicks[0]++;
            }
        });
        ad.loadAd();
        AdServer.await(() -> loaded[0] != null);

        final NativeAdData data = (NativeAdData) loaded[0];
        assertEquals("Great app", data.adData.title);
        assertNotNull(data.adData.image.drawable);
        assertNotNull(data.adData.icon.drawable);

        final Button callToAction = new Button(activity);
        ad.registerViewsForClick(Collections.singletonList(callToAction));
        callToAction.performClick();
        AdServer.await(() -> clicks[0] == 1);
        final Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://advertiser.example/app", opened.getDataString());
    }
}
