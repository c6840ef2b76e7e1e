package com.belbelix.sdk.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.belbelix.sdk.adapters.HtmlAdView;
import com.belbelix.sdk.interstitial.listeners.InterstitialAdCallback;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.network.GetAdCall;
import com.belbelix.sdk.testing.AdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterstitialAdPoolTest {

    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();

    private final InterstitialAdCallback callback = new InterstitialAdCallback() {
        @Override
        public void onAdLoaded(InterstitialAd ad) {
            events.add("loaded");
        }

        @Override
        public void onAdFailed(InterstitialAd ad, ResponseStatus status) {
            events.add("failed");
        }

        @Override
        public void onAdOpened(InterstitialAd ad) {
            events.add("opened");
        }

        @Override
        public void onAdClicked(InterstitialAd ad) {
            events.add("clicked");
        }

        @Override
        public void onAdClosed(InterstitialAd ad) {
            events.add("closed");
        }
    };

    @After
    public void tearDown() throws Exception {
        AdServer.shutdown(server);
    }

    @Test
    public void htmlInterstitialLoadsShowsAndReportsClosed() throws Exception {
        server.enqueue(new MockResponse().setBody(AdServer.document(server, "show-html.json")));
        server.enqueue(new MockResponse());
        GetAdCall.setServerUrl(server.url("/").toString());
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        final InterstitialAd ad = InterstitialAdPool.load(activity, "unit-1", callback);
        AdServer.await(() -> !events.isEmpty());

        final RecordedRequest request = server.takeRequest();
        assertEquals("/ad", request.getPath());
        final JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("unit-1", body.getString("adUnitId"));
        assertEquals("INTERSTITIAL", body.getString("adType"));
        // the client network named first is not in the app, so the HTML show command is used
        assertEquals(Arrays.asList("loaded"), events);
        assertTrue(ad.isReady());

        ad.showAd();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        final HtmlAdView creative = (HtmlAdView) ((ViewGroup) dialog.findViewById(R.id.close).getParent()).getChildAt(0);
        assertTrue(shadowOf(creative).getLastLoadDataWithBaseURL().data.contains("Buy now"));
        assertEquals("/cb/impression", server.takeRequest(5, TimeUnit.SECONDS).getPath());

        dialog.findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("loaded", "opened", "closed"), events);
        assertFalse(ad.isReady());
    }

    @Test
    public void aLoadStillRunningWhenTheActivityIsDestroyedReportsNothing() throws Exception {
        server.enqueue(new MockResponse().setBody(AdServer.document(server, "show-html.json"))
                .setBodyDelay(300, TimeUnit.MILLISECONDS));
        GetAdCall.setServerUrl(server.url("/").toString());
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        final InterstitialAd ad = InterstitialAdPool.load(activity, "unit-1", callback);
        ad.onActivityDestroyed();
        final long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(events.isEmpty());
        assertFalse(ad.isReady());
    }
}
