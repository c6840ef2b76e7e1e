/*
 * Screen that hosts an Acestream fragment for a media and station received as intent extras, with
 * an up button that closes it. onCreate injects the extras first, then configures the action bar,
 * and builds the fragment only on a fresh start.
 */
package com.dramemex.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.f2prateek.dart.Dart;
import com.f2prateek.dart.InjectExtra;
import com.telratro.vihosts.models.Vimedia;
import com.dramemex.R;
import com.dramemex.activities.bases.BaseDlnaActivity;
import com.dramemex.fragments.AcestreamFragmentBuilder;
import com.dramemex.models.interfaces.IMedia;

public class AcestreamActivity extends BaseDlnaActivity
{
    @InjectExtra("media")
    Vimedia mMedia;

    @InjectExtra("station")
    IMedia  mStation;

    private void setupFragment()
    {
        // Reads mMedia and mStation, so it must run after Dart.inject in onCreate.
        setFragment(new AcestreamFragmentBuilder(mMedia, mStation).build());
    }

    private void setupActionBar()
    {
        ActionBar actionBar = getSupportActionBar();
        // Without an action bar in the current window there is nothing to configure.
        if (actionBar == null) {
            return;
        }

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.acestream);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Dart.inject(this);

        setupActionBar();

        // A non-null saved state means the activity is being recreated, so the fragment is built
        // only once, on the first creation.
        if (savedInstanceState == null) {
            setupFragment();
        }
    }

    @Override
    protected void onCreateView(Bundle bundle)
    {
        setContentView(R.layout.activity_toolbar_fragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(menuItem);
    }
}
