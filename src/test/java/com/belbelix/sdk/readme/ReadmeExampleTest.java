package com.belbelix.sdk.readme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.belbelix.sdk.interstitial.InterstitialAd;
import com.belbelix.sdk.interstitial.InterstitialAdPool;
import com.belbelix.sdk.network.GetAdCall;
import com.belbelix.sdk.testing.AdServer;
import com.belbelix.sdk.video.VideoAd;
import com.belbelix.sdk.video.VideoAdPool;
import com.belbelix.sdk.video.vast.VastActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The README's example of the belbelix SDK, as written there, against a played ad server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadmeExampleTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        AdServer.shutdown(server);
    }

    @Test
    public void loadsAndShowsVideoAndInterstitial() throws Exception {
        AdServer.serve(server, "VIDEO", "show-vast.json", "INTERSTITIAL", "show-html.json");
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String serverUrl = server.url("/").toString();

        // README example (start)
        GetAdCall.setServerUrl(serverUrl);
        VideoAd video = VideoAdPool.load(activity, "video-unit", true, null);
        InterstitialAd interstitial = InterstitialAdPool.load(activity, "interstitial-unit");
        // README example (end)

        AdServer.await(() -> video.isReady() && interstitial.isReady());

        // README example, once loaded (start)
        video.showAd();
        interstitial.showAd();
        // README example, once loaded (end)

        assertEquals(VastActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
