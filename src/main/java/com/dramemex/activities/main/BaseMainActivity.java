/*
 * Main-screen base that loads the navigation layout and handles launch intents. It also keeps
 * media scanning and list-file watching running once storage write permission is available. A
 * fresh start with no saved state runs onFirstLoad, which dispatches the intent action, scans
 * media and checks for updates; later intents arrive through onNewIntent. Bottom navigation items
 * map to the lists, videos and web browser fragments. If the permission is granted later, a
 * PermissionEvent starts the scan and the watching.
 */
package com.dramemex.activities.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.view.MenuItem;

import butterknife.BindView;

import com.dramemex.R;
import com.dramemex.Watp;
import com.dramemex.events.PermissionEvent;
import com.dramemex.fragments.VideosFragment;
import com.dramemex.fragments.lists.ListsFragment;
import com.dramemex.fragments.web.WebBrowserFragment;
import com.dramemex.loaders.ListFileObserver;
import com.dramemex.managers.UpdateManager;
import com.dramemex.receivers.UpdateReceiver;
import com.dramemex.services.MediaScannerService;
import com.dramemex.tasks.ImportTask;
import com.dramemex.utils.PermissionUtils;
import com.telratro.simpleupdater.UpdaterService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseMainActivity extends BaseNavigationActivity
{
    protected @BindView(R.id.coordinator) CoordinatorLayout mCoordinator;

    /**
     * Created with the activity; watching starts in onCreate or on a later permission grant and
     * stops in onDestroy.
     */
    private ListFileObserver fileObserver = new ListFileObserver();
    /**
     * Non-null only between onResume and onPause.
     */
    private BroadcastReceiver receiver;

    private void checkForUpdates()
    {
        UpdateManager.check(this, R.string.updater_url, true);
    }

    private void handleIntent(@NonNull Intent intent)
    {
        String action = intent.getAction();

        // Intents without an action are ignored.
        if (action != null)
            onHandleAction(intent, action);
    }

    private void scanMedia()
    {
        // Without storage write permission nothing is scanned; the PermissionEvent handler retries
        // once the permission is granted.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            return;

        MediaScannerService.scan(this);
    }

    private void startFileWatching()
    {
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            return;

        fileObserver.startWatching();
    }

    private void stopFileWatching()
    {
        fileObserver.stopWatching();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Skipped on recreation, so the intent is not handled again and the scan and update check
        // are not repeated.
        if (savedInstanceState == null)
            onFirstLoad();

        startFileWatching();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState)
    {
        Watp.setContentView(this, R.layout.activity_main_navigation);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        stopFileWatching();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PermissionEvent event)
    {
        // Other permissions and denials are ignored.
        if (event.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && event.granted)
        {
            scanMedia();
            startFileWatching();
        }
    }

    protected void onFirstLoad()
    {
        handleIntent(getIntent());
        scanMedia();
        checkForUpdates();
    }

    /**
     * Unknown actions are ignored; the two navigation actions only record or apply a
     * bottom-navigation selection, and VIEW imports the intent's data Uri.
     */
    protected void onHandleAction(@NonNull Intent intent, @NonNull String action)
    {
        switch (action)
        {
            case "com.dramemex.action.VIDEOS":
                setSelectedItem(R.id.itemVideos);
                break;
            case "android.intent.action.VIEW":
                ImportTask.execute(this, intent.getData());
                break;
            case "com.dramemex.action.WEB_BROWSER":
                setSelectedItem(R.id.itemWebBrowser);
                break;
        }
    }

    @Override
    protected boolean onNavigationNewItemSelected(@NonNull MenuItem item, int itemId)
    {
        switch (itemId)
        {
            case R.id.itemLists:
                setFragment(new ListsFragment());
                return true;
            case R.id.itemVideos:
                setFragment(new VideosFragment());
                return true;
            case R.id.itemWebBrowser:
                setFragment(new WebBrowserFragment());
                return true;
        }

        // Unhandled ids return false, so the item is not shown as selected.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // Handles actions from intents delivered to the running instance, whereas onFirstLoad
        // handles only the launch intent.
        handleIntent(intent);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Paired with the registration in onResume; clearing the field drops the reference to the
        // receiver.
        unregisterReceiver(receiver);
        receiver = null;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The update receiver holds this activity, so it is registered only while it is shown.
        receiver = new UpdateReceiver(this);
        registerReceiver(receiver, new IntentFilter(UpdaterService.ACTION_NOTIFY));
    }
}
