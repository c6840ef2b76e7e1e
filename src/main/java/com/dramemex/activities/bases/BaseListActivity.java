/*
 * Shows one list. The 'list' extra is injected in onCreate, and a root fragment for it is set on
 * first creation. The floating button opens share options, and the home button acts as back.
 */
package com.dramemex.activities.bases;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.dart.Dart;
import com.f2prateek.dart.InjectExtra;
import com.dramemex.R;
import com.dramemex.fragments.items.RootFragmentBuilder;
import com.dramemex.models.Wiselist;
import com.dramemex.sheets.ShareBottomSheet;
import com.dramemex.widgets.LwFloatingActionButton;

public abstract class BaseListActivity extends BaseAudioActivity {

    @InjectExtra( "list" ) protected Wiselist mList;
    @BindView( R.id.floatButton ) LwFloatingActionButton mFloatButton;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        Dart.inject( this );
        ButterKnife.bind( this );

        setupActionBar();

        // Skipped when restoring from saved state, so a recreated activity does not add a second
        // root fragment on top of the restored one.
        if( savedInstanceState == null )
            setFragment( RootFragmentBuilder.newRootFragment( mList ) );
    }

    @OnClick( R.id.floatButton )
    public void showShareOptions() {
        ShareBottomSheet.show( this, mList );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        int id = item.getItemId();

        if( id == android.R.id.home ) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected( item );
    }

    /**
     * Light mode uses this class's own style, while dark mode defers to BaseThemeActivity. For
     * example, isDarkTheme false leads through getThemeId() to getThemeId(false), which returns
     * Theme_Wiseplay_Pink.
     */
    @Override
    protected int getThemeId( boolean dark ) {
        if( dark ) return super.getThemeId( true );
        else return R.style.Theme_Wiseplay_Pink;
    }

    /**
     * Supplies the layout that holds the audioController and floatButton views bound later.
     */
    @Override
    protected void onCreateView( Bundle savedInstanceState ) {
        setContentView( R.layout.activity_list );
    }

    private void setupActionBar() {
        ActionBar bar = getSupportActionBar();
        if( bar == null ) return;

        bar.setDisplayHomeAsUpEnabled( true );
        bar.setTitle( null );
    }

}
