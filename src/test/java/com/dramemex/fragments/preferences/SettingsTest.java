package com.dramemex.fragments.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramemex.R;
import com.dramemex.activities.MainActivity;
import com.dramemex.activities.PreferencesActivity;
import com.dramemex.dialogs.PinDialog;
import com.dramemex.drawer.ParentalDrawerItem;
import com.dramemex.drive.DriveBackup;
import com.dramemex.drive.DriveClean;
import com.dramemex.drive.DriveRestore;
import com.dramemex.fragments.lists.ListsFragment;
import com.dramemex.managers.ParentalManager;
import com.dramemex.preferences.MobilePreferences;
import com.dramemex.preferences.Preferences;
import com.dramemex.preferences.bases.BasePreferences;
import com.dramemex.services.AudioService;
import com.dramemex.storage.Storage;
import com.dramemex.testing.NoStoreApplication;
import com.francescocervone.rxdrive.RxDrive;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Settings: preferences read back by their readers, wipe, the parental lock and Drive backup,
 * restore and clean.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NoStoreApplication.class)
public class SettingsTest {

    private static final String PARENTAL_LIST = "{\"name\":\"Adults\",\"parental\":true,"
            + "\"stations\":[{\"name\":\"A\",\"url\":\"http://stream.example/a.m3u8\"}]}";
    private static final String M3U = "#EXTM3U\n#EXTINF:-1,Channel A\nhttp://stream.example/a.m3u8\n";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Storage, its permission and the audio service that the main screen binds.
     */
    @Before
    public void setUp() {
        prepareMainScreen();
    }

    public static void prepareMainScreen() {
        Storage.initialize();
        Application application = RuntimeEnvironment.getApplication();
        AppPreferences.use(application);
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, AudioService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        System.clearProperty(RxDrive.APP_FOLDER_PROPERTY);
    }

    @Test
    public void preferencesAreReadBackAndWipeEmptiesTheStorageFolder() throws Exception {
        store("tv.m3u", M3U);
        store("news.w3u", PARENTAL_LIST);

        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        PreferencesFragment fragment = preferences(activity);
        fragment.findPreference(R.string.prefDisableAutoSync).performClick();
        assertTrue(Preferences.isAutoSyncDisabled());

        fragment.findPreference("deleteLists").performClick();
        button(dialog(activity), DialogAction.POSITIVE);
        assertEquals(0, Storage.getDirectory().listFiles().length);
        assertEquals(activity.getString(R.string.all_lists_deleted), ShadowToast.getTextOfLatestToast());

        // the dark theme switch stores the choice its reader gives
        fragment.findPreference(R.string.prefDarkTheme).performClick();
        assertTrue(MobilePreferences.isDarkTheme());
    }

    @Test
    public void parentalLockFromTheDrawerLocksParentalListsUntilTheRightPin() throws Exception {
        store("adults.w3u", PARENTAL_LIST);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListsFragment lists = (ListsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frameFragment);
        await(() -> lists.getItemAdapter().getAdapterItemCount() == 1);

        ParentalDrawerItem item = (ParentalDrawerItem) activity.getDrawerItem(R.id.drawer_menu_parental);
        item.getOnCheckedChangeListener().onCheckedChanged(item, null, true);
        enterPin(activity, "12a");
        assertEquals(activity.getString(R.string.pin_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(ParentalManager.isEnabled(activity));
        enterPin(activity, "1234");
        assertTrue(ParentalManager.isEnabled(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(item.isChecked());

        // a parental list is refused while the lock is on
        assertFalse(lists.onClick(null, lists.getItemAdapter(), lists.getItem(0), 0));
        assertEquals(activity.getString(R.string.parental_open_list), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // disabling asks for the PIN: a wrong one is refused
        PinDialog.showDialog(activity);
        enterPin(activity, "9999");
        assertEquals(activity.getString(R.string.pin_not_match), ShadowToast.getTextOfLatestToast());
        assertTrue(ParentalManager.isEnabled(activity));
        PinDialog.showDialog(activity);
        enterPin(activity, "1234");
        assertFalse(ParentalManager.isEnabled(activity));
        assertFalse(item.isChecked());
        assertTrue(lists.onClick(null, lists.getItemAdapter(), lists.getItem(0), 0));
    }

    @Test
    public void driveBackupRestoreAndCleanThroughTheAppFolder() throws Exception {
        File folder = temp.newFolder("appfolder");
        System.setProperty(RxDrive.APP_FOLDER_PROPERTY, folder.getPath());
        File tv = store("tv.m3u", M3U);
        store("news.m3u", M3U);
        // an older backup of tv.m3u is updated in place
        try (OutputStream out = new FileOutputStream(new File(folder, "tv.m3u"))) {
            out.write("#EXTM3U\n".getBytes(StandardCharsets.UTF_8));
        }
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        String success = activity.getString(R.string.drive_success);

        activity.startDrive(DriveBackup.class);
        await(() -> success.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, folder.listFiles().length);
        assertEquals(M3U, new String(java.nio.file.Files.readAllBytes(new File(folder, "tv.m3u").toPath()),
                StandardCharsets.UTF_8));

        assertTrue(tv.delete());
        ShadowToast.reset();
        activity.startDrive(DriveRestore.class);
        await(() -> success.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(tv.exists());

        ShadowToast.reset();
        activity.startDrive(DriveClean.class);
        await(() -> success.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, folder.listFiles().length);

        // where the app folder can't be had the connection fails and the error is told
        System.setProperty(RxDrive.APP_FOLDER_PROPERTY, new File(tv, "appfolder").getPath());
        activity.startDrive(DriveClean.class);
        await(() -> activity.getString(R.string.drive_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The preferences' readers keep the Application they first saw; each test has its own, as a
     * fresh process would.
     */
    private static final class AppPreferences extends BasePreferences {
        static void use(Context context) {
            mContext = context;
        }
    }

    private static void enterPin(FragmentActivity activity, String pin) {
        MaterialDialog dialog = (MaterialDialog) dialog(activity).getDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(pin);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PreferencesFragment preferences(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferencesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frameFragment);
    }

    private static File store(String name, String content) throws Exception {
        File file = Storage.getFile(name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private static void button(DialogFragment fragment, DialogAction action) {
        ((MaterialDialog) fragment.getDialog()).getActionButton(action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static DialogFragment dialog(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isAdded() && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                found = (DialogFragment) fragment;
            }
        }
        return found;
    }
}
