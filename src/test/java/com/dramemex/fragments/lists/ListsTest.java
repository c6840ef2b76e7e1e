package com.dramemex.fragments.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramemex.R;
import com.dramemex.activities.Henson;
import com.dramemex.activities.ListActivity;
import com.dramemex.activities.MainActivity;
import com.dramemex.dialogs.DeleteDialog;
import com.dramemex.dialogs.RenameDialog;
import com.dramemex.fragments.items.GroupFragment;
import com.dramemex.fragments.items.RootFragment;
import com.dramemex.fragments.items.SearchFragment;
import com.dramemex.fragments.items.bases.BaseItemsFragment;
import com.dramemex.http.OkHttp;
import com.dramemex.models.Wiselist;
import com.dramemex.models.factories.WiselistFactory;
import com.dramemex.services.AudioService;
import com.dramemex.storage.Storage;
import com.dramemex.utils.ShareUtils;
import com.dramemex.testing.NoStoreApplication;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The lists: the Lists tab, a VIEW intent's import, a list's contents and its rename and delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NoStoreApplication.class)
public class ListsTest {

    private static final String M3U = "#EXTM3U\n"
            + "#EXTINF:-1 group-title=\"News\",Channel A\nhttp://stream.example/a.m3u8\n"
            + "#EXTINF:-1 group-title=\"Sports\",Channel B\nhttp://stream.example/b.m3u8\n"
            + "#EXTINF:-1,Channel C\nhttp://stream.example/c.m3u8\n";

    @Before
    public void setUp() throws Exception {
        Storage.initialize();
        OkHttp.initialize();
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, AudioService.class), service.onBind(null));
    }

    private static File store(String name, String content) throws Exception {
        File file = Storage.getFile(name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Fragment shown(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameFragment);
    }

    @Test
    public void listsTabShowsStoredListsAndViewIntentImportsOne() throws Exception {
        store("tv.m3u", M3U);
        File download = File.createTempFile("movies", ".m3u");
        try (OutputStream out = new FileOutputStream(download)) {
            out.write(M3U.getBytes(StandardCharsets.UTF_8));
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(download));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        ListsFragment lists = (ListsFragment) shown(activity);
        await(() -> lists.getItemAdapter().getAdapterItemCount() > 0);
        assertEquals("tv", lists.getItem(0).getWiselist().name);
        await(() -> Storage.getFile(download.getName()).exists());
    }

    @Test
    public void openedListShowsGroupsAGroupItsStationsAndSearchItsMatches() throws Exception {
        Wiselist list = WiselistFactory.create(store("tv.m3u", M3U), false);
        Intent intent = Henson.with(RuntimeEnvironment.getApplication()).gotoListActivity().list(list).build();
        ListActivity activity = Robolectric.buildActivity(ListActivity.class, intent).setup().get();

        RootFragment root = (RootFragment) shown(activity);
        await(() -> root.hasList() && root.getList().getGroupCount() == 2);
        assertEquals(2, root.getItemAdapter().getAdapterItemCount());

        root.getRecyclerAdapter().getOnClickListener().onClick(null, root.getItemAdapter(),
                root.getItemAdapter().getAdapterItem(1), 1);
        BaseItemsFragment<?> group = (BaseItemsFragment<?>) shown(activity);
        assertTrue(group instanceof GroupFragment);
        assertEquals("Sports", group.getList().name);
        assertEquals(2, group.getItemAdapter().getAdapterItemCount());

        root.onQueryTextSubmit("channel a");
        BaseItemsFragment<?> search = (BaseItemsFragment<?>) shown(activity);
        assertTrue(search instanceof SearchFragment);
        await(() -> search.hasList());
        assertEquals("Channel A", search.getList().getStation(0).name);
    }

    @Test
    public void renameAndDeleteChangeTheListFile() throws Exception {
        File file = store("tv.m3u", M3U);
        Wiselist list = WiselistFactory.create(file, false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        RenameDialog.showDialog(activity, list);
        MaterialDialog rename = (MaterialDialog) dialog(activity).getDialog();
        ((EditText) rename.findViewById(android.R.id.edit)).setText("news");
        rename.getActionButton(DialogAction.POSITIVE).performClick();
        File renamed = Storage.getFile("news.m3u");
        assertTrue(renamed.exists());
        assertFalse(file.exists());

        DeleteDialog.showDialog(activity, WiselistFactory.create(renamed, false));
        ((MaterialDialog) dialog(activity).getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(renamed.exists());
    }

    @Test
    public void sharingAListFileHandsOutAContentUri() throws Exception {
        Wiselist list = WiselistFactory.create(store("tv.m3u", M3U), false);

        Intent chooser = ShareUtils.getIntent(RuntimeEnvironment.getApplication(), list);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);

        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", uri.getScheme());
        assertEquals("com.dramemex.fileprovider", uri.getAuthority());
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            assertEquals(M3U, IOUtils.toString(in, StandardCharsets.UTF_8));
        }
    }

    private static DialogFragment dialog(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isAdded()) {
                found = (DialogFragment) fragment;
            }
        }
        return found;
    }
}
