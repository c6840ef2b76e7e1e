package com.dramemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;

import com.dramemex.R;
import com.dramemex.events.Bus;
import com.dramemex.events.MobileEvent;
import com.dramemex.fragments.VideosFragment;
import com.dramemex.fragments.lists.ListsFragment;
import com.dramemex.fragments.web.WebBrowserFragment;
import com.dramemex.managers.TutorialManager;
import com.dramemex.preferences.MobilePreferences;
import com.dramemex.preferences.bases.BasePreferences;
import com.dramemex.services.AudioService;
import com.dramemex.testing.ObjectBoxSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import st.lowlevel.consent.dialogs.ConsentDialog;

/**
 * The start: launcher, consent, tutorial, main screen with its tabs and themes. The start command
 * (README) runs {@link #launcherOpensMainScreenWithListsTab()}, which saves a picture of the main
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @BeforeClass
    public static void objectBox() {
        ObjectBoxSupport.assumeLoads();
    }

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // The host delivers the audio service's own binder to the activities that bind it
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, AudioService.class), service.onBind(null));
    }

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /**
     * Started activities stay registered on the app's event bus until destroyed, so each test
     * destroys its own.
     */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller;
    }

    private static Fragment shownFragment(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameFragment);
    }

    /**
     * One test: the app's Application starts once per process, as on a device.
     */
    @Test
    public void launcherOpensMainScreenWithListsTab() throws Exception {
        SplashActivity splash = start(SplashActivity.class, null).get();
        shadowOf(Looper.getMainLooper()).idle();

        // First run: the consent dialog asks each item; the user accepts them
        ConsentDialog consent = null;
        for (Fragment fragment : splash.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConsentDialog) {
                consent = (ConsentDialog) fragment;
            }
        }
        assertNotNull(consent);
        while (consent.getDialog() != null && consent.isAdded()) {
            consent.getDialog().findViewById(android.R.id.button1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        // then the tutorial, and after it the main screen
        Intent tutorial = shadowOf(splash).getNextStartedActivityForResult().intent;
        shadowOf(splash).receiveResult(tutorial, Activity.RESULT_OK, null);
        assertTrue(MobilePreferences.isTutorialDone());
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        controllers.remove(0);

        ActivityController<MainActivity> controller = start(MainActivity.class, main);
        MainActivity activity = controller.get();
        BottomNavigationView navigation = activity.findViewById(R.id.bottomNavigation);
        assertEquals(R.id.itemLists, navigation.getSelectedItemId());
        // with the list the app ships, copied into storage at first start
        ListsFragment lists = (ListsFragment) shownFragment(activity);
        for (int i = 0; i < 500 && lists.getItemAdapter().getAdapterItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Examples", lists.getItem(0).getWiselist().name);

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("user.dir"), "target/screenshots/main_activity.png");
        out.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("Main screen: " + out.getPath());

        // the theme switch: the preference screen's switch stores the choice and posts the change
        assertTrue(isLightTheme(controller.get()));
        BasePreferences.getEditor().putBoolean(activity.getString(R.string.prefDarkTheme), true).commit();
        Bus.post(MobileEvent.THEME_CHANGED);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(isLightTheme(controller.get()));

        // each bottom navigation item shows its tab
        activity = controller.get();
        navigation = activity.findViewById(R.id.bottomNavigation);
        navigation.setSelectedItemId(R.id.itemWebBrowser);
        assertTrue(shownFragment(activity) instanceof WebBrowserFragment);
        navigation.setSelectedItemId(R.id.itemVideos);
        assertTrue(shownFragment(activity) instanceof VideosFragment);

        // the videos action opens the main screen on the Videos tab
        MainActivity videos = start(MainActivity.class, new Intent("com.dramemex.action.VIDEOS")).get();
        assertTrue(shownFragment(videos) instanceof VideosFragment);
    }

    private static boolean isLightTheme(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.isLightTheme, value, true);
        return value.data != 0;
    }
}
