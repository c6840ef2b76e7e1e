package com.belbelix.sdk.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.nativeassets.mediation.NativeAdResourceLoader;
import com.belbelix.sdk.nativeassets.model.NativeAdData;
import com.belbelix.sdk.network.GetAdCall;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.testing.AdServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdViewTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        AdServer.shutdown(server);
    }

    @Test
    public void serverNativeAdRendersTitleTextAndImage() throws Exception {
        AdServer.serve(server, "NATIVE", "show-native.json");
        GetAdCall.setServerUrl(server.url("/").toString());
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        final ShowAdCommand command = (ShowAdCommand) new GetAdCall("native-unit", Collections.<String>emptySet(),
                AdType.NATIVE, BannerSize.BANNER_SIZE_300x250, null, null,
                AdUnitStorage.getInstance("native-unit", AdType.NATIVE), new HttpClient()).execute().getCommands().get(0);
        final NativeAdData.AdData[] loaded = new NativeAdData.AdData[1];
        new NativeAdResourceLoader(activity).load(command.getNativeData().adData, new NativeAdResourceLoader.Listener() {
            @Override
            public void onAllResourceLoaded(NativeAdData.AdData adData) {
                loaded[0] = adData;
            }

            @Override
            public void onFailedToLoad(IOException exception) {
                throw new AssertionError(exception);
            }
        });
        AdServer.await(() -> loaded[0] != null);

        final AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.avoTitleTextColor, "#ff0000")
                .addAttribute(R.attr.avoTitleMaxLengthEms, "12")
                .build();
        final NativeAdView view = new NativeAdView(activity, attributes);
        final TextView title = new TextView(activity);
        final TextView text = new TextView(activity);
        final TextView callToAction = new TextView(activity);
        final ImageView cover = new ImageView(activity);
        // the host's layout of the ad
        view.addView(title);
        view.addView(text);
        view.addView(callToAction);
        view.addView(cover);
        view.setTitleView(title);
        view.setTextView(text);
        view.setCallToActionView(callToAction);
        view.setCoverImageView(cover);
        view.renderAdData(loaded[0]);

        assertEquals("Great app", title.getText().toString());
        assertEquals(Color.RED, title.getCurrentTextColor());
        // the title's maximum width comes from its own attribute, not from its colour
        assertEquals(12, title.getMaxEms());
        assertEquals("Try it today", text.getText().toString());
        assertEquals("Install", callToAction.getText().toString());
        assertTrue(cover.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) cover.getDrawable()).getBitmap());
    }

    @Test
    public void coverImageAlignmentInRelativeLayoutBecomesParentRule() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 0x02: bottom
        final NativeAdView view = new NativeAdView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.avoCoverImageAlignment, "2")
                .build());
        final RelativeLayout layout = new RelativeLayout(activity);
        final ImageView cover = new ImageView(activity);
        layout.addView(cover, new RelativeLayout.LayoutParams(100, 100));
        view.addView(layout);
        view.setCoverImageView(cover);
        view.renderAdData(new NativeAdData.AdData(null, null, null, "Title", null, null, null, null));

        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) cover.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
    }
}
