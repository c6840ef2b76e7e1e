package com.dramemex.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RatingBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramemex.R;
import com.dramemex.dialogs.RateDialog;
import com.dramemex.dialogs.UpdateDialog;
import com.dramemex.managers.UpdateManager;
import com.dramemex.preferences.Preferences;
import com.dramemex.testing.NoStoreApplication;
import com.telratro.simpleupdater.UpdaterService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.InputStream;
import java.util.function.Supplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The main screen's prompts: the update check with its dialog, download and installer, and the
 * rate prompt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NoStoreApplication.class)
public class MainPromptsTest {

    private static final byte[] APK = {'P', 'K', 3, 4, 42};

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        com.dramemex.fragments.preferences.SettingsTest.prepareMainScreen();
        // the legal notice has been seen
        Preferences.getEditor(RuntimeEnvironment.getApplication()).putBoolean("legalWasShown", true).commit();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/update.json")) {
                    return new MockResponse().setBody("{\"updates\":[{\"version\":60008,\"vername\":\"6.0.8\","
                            + "\"url\":\"" + server.url("/app.apk") + "\"}]}");
                }
                if (request.getPath().equals("/app.apk")) {
                    return new MockResponse().setBody(new Buffer().write(APK));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void newerVersionShowsUpdateDialogAndUpdateInstallsTheDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the shipped updater_url is empty: the first load checks nothing
        for (Intent started = shadowOf(app).getNextStartedService(); started != null;
             started = shadowOf(app).getNextStartedService()) {
            assertFalse(UpdaterService.class.getName().equals(started.getComponent().getClassName()));
        }

        UpdateManager.check(activity, server.url("/update.json").toString(), true);
        Intent check = shadowOf(app).getNextStartedService();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.getNextScheduledAlarm().interval);
        ServiceController<UpdaterService> service = Robolectric.buildService(UpdaterService.class, check).create();
        service.startCommand(0, 1);

        UpdateDialog dialog = await(() -> find(activity, UpdateDialog.class));
        ((MaterialDialog) dialog.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);

        Intent install = await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return shadowOf(app).getNextStartedActivity();
        });
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("com.dramemex.simpleupdater", install.getData().getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(APK, okio.Okio.buffer(okio.Okio.source(in)).readByteArray());
        }
        assertEquals("/update.json", server.takeRequest().getPath());
        assertEquals("/app.apk", server.takeRequest().getPath());
    }

    @Test
    public void ratePromptSendsFeedbackForLowRatingsAndTheStoreForHighOnes() throws Exception {
        Preferences.getEditor(RuntimeEnvironment.getApplication()).putInt("rateDialogCount", 5).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // the sixth start asks; "never" stops the prompt
        rate(find(activity, RateDialog.class), 0f, DialogAction.NEUTRAL);
        for (int i = 0; i < 7; i++) {
            assertFalse(RateDialog.showAfter(activity, 6));
        }

        // the drawer item still asks
        activity.onItemClick(null, 0, activity.getDrawerItem(R.id.item_rate));
        rate(find(activity, RateDialog.class), 2f, DialogAction.POSITIVE);
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());

        activity.onItemClick(null, 0, activity.getDrawerItem(R.id.item_rate));
        rate(find(activity, RateDialog.class), 4f, DialogAction.POSITIVE);
        assertEquals("market://details?id=com.dramemex", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static void rate(RateDialog dialog, float rating, DialogAction action) {
        MaterialDialog view = (MaterialDialog) dialog.getDialog();
        ((RatingBar) view.findViewById(R.id.ratingBar)).setRating(rating);
        view.getActionButton(action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends DialogFragment> T find(FragmentActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static <T> T await(Supplier<T> supplier) throws Exception {
        T value = supplier.get();
        for (int i = 0; i < 500 && value == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            value = supplier.get();
        }
        assertNotNull(value);
        return value;
    }
}
