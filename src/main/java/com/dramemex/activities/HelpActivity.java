package com.dramemex.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.dramemex.R;
import com.dramemex.activities.bases.BaseThemeActivity;
import com.dramemex.fragments.preferences.HelpFragment;

/**
 * Help screen, opened from the drawer. HelpFragment pushes About and Licenses onto this
 * activity's stack (R.id.frameFragment), and Back pops them before leaving.
 */
public class HelpActivity extends BaseThemeActivity {

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.help);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActionBar();

        if (savedInstanceState == null) {
            setFragment(new HelpFragment());
        }
    }

    @Override
    protected void onCreateView(Bundle bundle) {
        setContentView(R.layout.activity_toolbar_fragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up behaves as Back, so it leaves a pushed page before the screen.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }
}
