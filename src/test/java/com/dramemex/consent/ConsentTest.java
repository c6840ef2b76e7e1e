package com.dramemex.consent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramemex.R;
import com.dramemex.activities.HelpActivity;
import com.dramemex.fragments.preferences.HelpFragment;
import com.dramemex.identifier.AdvertisingIdManager;
import com.dramemex.testing.NoStoreApplication;
import com.dramemex.testing.ObjectBoxSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import st.lowlevel.consent.ConsentManager;
import st.lowlevel.consent.dialogs.ConsentItemDialog;
import st.lowlevel.consent.dialogs.ConsentListDialog;
import st.lowlevel.consent.dialogs.ConsentSwitchDialog;

/**
 * Consent: the Help screen's switch and list dialogs change the records, which are posted to the
 * GDPR server for the advertising id and restored from it on a fresh start. The consent store is
 * ObjectBox: this runs in the x86-64 JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NoStoreApplication.class)
public class ConsentTest {

    private static final String AD_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

    /**
     * The GDPR server: keeps the records posted for each user id and returns them on GET.
     */
    private final Map<String, JsonArray> saved = new ConcurrentHashMap<>();
    private final MockWebServer server = new MockWebServer();

    @BeforeClass
    public static void objectBox() {
        ObjectBoxSupport.assumeLoads();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void dialogsChangeTheRecordsWhichSyncWithTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getMethod().equals("POST") && request.getPath().equals("/gdpr/consent")) {
                    for (JsonElement record : new JsonParser().parse(request.getBody().readUtf8()).getAsJsonArray()) {
                        String user = record.getAsJsonObject().get("userId").getAsString();
                        JsonArray records = new JsonArray();
                        for (JsonElement kept : saved.getOrDefault(user, new JsonArray())) {
                            if (!kept.getAsJsonObject().get("key").equals(record.getAsJsonObject().get("key"))) {
                                records.add(kept);
                            }
                        }
                        records.add(record);
                        saved.put(user, records);
                    }
                    return new MockResponse().setBody("{\"success\":true}");
                }
                if (request.getMethod().equals("GET") && request.getPath().startsWith("/gdpr/consent/")) {
                    String user = request.getPath().substring("/gdpr/consent/".length());
                    return new MockResponse().setBody(saved.getOrDefault(user, new JsonArray()).toString());
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // the server plays the api_url setting's address
        HttpUrl api = HttpUrl.parse(app.getString(R.string.api_url));
        server.start(InetAddress.getByName(api.host()), api.port());
        ContentResolver resolver = app.getContentResolver();
        Settings.Secure.putString(resolver, "advertising_id", AD_ID);
        Settings.Secure.putInt(resolver, "limit_ad_tracking", 0);

        // the consent part of the app's start
        ConsentManager.initialize(app);
        AdvertisingIdManager.initialize(app);
        ConsentSync.initialize(app);
        await(() -> ConsentSync.get().isReady());
        ConsentManager.grant(ConsentHelper.KEY_PERSONALIZED_ADS);
        ConsentManager.grant(ConsentHelper.KEY_ANALYTICS);

        // Help's consent switch revokes analytics
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((HelpFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frameFragment))
                .findPreference("consent").performClick();
        row(find(activity, ConsentSwitchDialog.class), 1).findViewById(android.R.id.checkbox).performClick();
        assertFalse(ConsentHelper.isAnalyticsGranted());
        assertTrue(ConsentHelper.isPersonalizedAdsGranted());
        await(() -> posted(ConsentHelper.KEY_ANALYTICS, false));

        // a fresh start with no local records restores them from the server
        ConsentSync.get().stop();
        ConsentManager.reset();
        ConsentSync.get().start();
        // the server's answer reaches the main looper later: wait for both records
        await(() -> ConsentManager.exists(ConsentHelper.KEY_ANALYTICS)
                && ConsentManager.exists(ConsentHelper.KEY_PERSONALIZED_ADS));
        assertTrue(ConsentManager.isReply(ConsentHelper.KEY_ANALYTICS, false));
        assertTrue(ConsentHelper.isPersonalizedAdsGranted());

        // the list dialog's item dialog allows it again, and that is posted too
        ConsentHelper.showListDialog(activity);
        row(find(activity, ConsentListDialog.class), 1).performClick();
        ((MaterialDialog) find(activity, ConsentItemDialog.class).getDialog())
                .getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(ConsentHelper.isAnalyticsGranted());
        await(() -> posted(ConsentHelper.KEY_ANALYTICS, true));
    }

    private boolean posted(String key, boolean granted) {
        for (JsonElement record : saved.getOrDefault(AD_ID, new JsonArray())) {
            if (record.getAsJsonObject().get("key").getAsString().equals(key)) {
                return record.getAsJsonObject().get("granted").getAsBoolean() == granted;
            }
        }
        return false;
    }

    private static View row(DialogFragment dialog, int position) {
        RecyclerView list = ((MaterialDialog) dialog.getDialog()).getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static <T extends DialogFragment> T find(FragmentActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
