package com.belbelix.sdk.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;

import com.belbelix.sdk.network.GetAdCall;
import com.belbelix.sdk.testing.AdServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamAdPlacementTest {

    private final MockWebServer server = new MockWebServer();
    private StreamAdPlacement placement;

    @After
    public void tearDown() throws Exception {
        if (placement != null) {
            placement.destroy();
        }
        AdServer.shutdown(server);
    }

    @Test
    public void serverNativeAdsArePlacedAtTheFeedsAdPositions() throws Exception {
        AdServer.serve(server, "NATIVE", "show-native.json");
        GetAdCall.setServerUrl(server.url("/").toString());
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] changes = new int[1];

        placement = new StreamAdPlacement(new StreamAdSource(activity, "feed-unit"), null, false, null);
        placement.setListener(() -> changes[0]++);
        // a feed of 10 items with an ad at every fourth row
        placement.setPositionTranslator(position -> position % 4 == 2);
        placement.setCount(10);
        placement.setVisibleRange(0, 8);
        placement.loadAd();
        AdServer.await(() -> placement.isPlacedPosition(2) && placement.isPlacedPosition(6));

        final NativeAdImpl ad = placement.getPlacedAd(2);
        assertNotNull(ad);
        assertEquals("Great app", ad.adData.title);
        assertNotNull(ad.adData.image.drawable);
        assertFalse(placement.isPlacedPosition(3));
        assertEquals(12, placement.getAdjustedCount());
        // the rows after the ads are the feed's own items, moved down
        assertEquals(2, placement.getOriginalPosition(3));
        assertEquals(5, placement.getOriginalPosition(7));
        assertEquals(true, changes[0] > 0);
    }
}
