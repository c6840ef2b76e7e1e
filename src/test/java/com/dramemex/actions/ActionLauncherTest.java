package com.dramemex.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.dramemex.actions.utils.ActionFactory;
import com.dramemex.actions.utils.ActionLauncher;
import com.dramemex.common.R;
import com.dramemex.models.Station;
import com.dramemex.preferences.bases.BasePreferences;
import com.dramemex.testing.NoStoreApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The external players a station's media starts through ActionLauncher: each builds its intent
 * and starts it, or tells what is missing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NoStoreApplication.class)
public class ActionLauncherTest {

    private Application application;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        ActionFactory.registerAll(application);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private Intent started(String url) {
        Station station = new Station();
        station.name = "Channel";
        station.url = url;
        ActionLauncher.launch(activity, station);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(application.getPackageManager()).installPackage(info);
    }

    private void handle(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Player";
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void youtubeOpensTheAppOrElseTheWeb() {
        String watch = "https://www.youtube.com/watch?v=abc123";
        Intent web = started(watch);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse(watch), web.getData());
        assertNull(web.getPackage());

        install("com.google.android.youtube");
        Intent player = started(watch);
        assertEquals(Uri.parse("vnd.youtube:abc123"), player.getData());
        assertEquals("com.google.android.youtube", player.getPackage());

        String playlist = "https://www.youtube.com/playlist?list=PL123";
        Intent app = started(playlist);
        assertEquals(Uri.parse(playlist), app.getData());
        assertEquals("com.google.android.youtube", app.getPackage());
    }

    @Test
    public void sopcastOffersAChooserOrTellsTheAppIsRequired() {
        String link = "sop://broker.example:3912/123";
        assertNull(started(link));
        assertEquals(activity.getString(R.string.app_is_required, activity.getString(R.string.sopcast)),
                ShadowToast.getTextOfLatestToast());

        handle(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), "org.sopcast.android");
        Intent chooser = started(link);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse(link), view.getData());
    }

    @Test
    public void acestreamExternalGoesToTheEngineApp() {
        BasePreferences.get().edit()
                .putBoolean(application.getString(R.string.prefAcestreamExternal), true).commit();
        String link = "acestream://0123456789abcdef";
        install("org.acestream.media");
        handle(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage("org.acestream.media"), "org.acestream.media");

        Intent intent = started(link);
        assertEquals(Uri.parse(link), intent.getData());
        assertEquals("org.acestream.media", intent.getPackage());
    }

    @Test
    public void playerThatCannotBeLaunchedShowsTheFailureToast() {
        shadowOf(application).checkActivities(true);
        assertNull(started("https://www.youtube.com/watch?v=abc123"));
        assertEquals(activity.getString(R.string.unable_launch_player), ShadowToast.getTextOfLatestToast());
    }
}
