package com.dramemex.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.dramemex.R;
import com.dramemex.activities.bases.BaseDriveActivity;
import com.dramemex.fragments.preferences.PreferencesFragment;

/**
 * Settings screen, opened from the drawer. It is a BaseDriveActivity because PreferencesFragment
 * starts the Drive backup, restore and clean modules through it.
 */
public class PreferencesActivity extends BaseDriveActivity {

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.preferences);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActionBar();

        // On recreation (a theme change recreates this screen) the restored fragment is kept.
        if (savedInstanceState == null) {
            setFragment(new PreferencesFragment());
        }
    }

    @Override
    protected void onCreateView(Bundle bundle) {
        setContentView(R.layout.activity_toolbar_fragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }
}
