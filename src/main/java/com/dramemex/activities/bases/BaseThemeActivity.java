/*
 * Applies the light or dark style chosen in MobilePreferences and recreates the activity when a
 * THEME_CHANGED event arrives. It stays registered with Bus from onCreate to onDestroy.
 */
package com.dramemex.activities.bases;

import android.os.Bundle;
import android.support.annotation.StyleRes;

import com.dramemex.R;
import com.dramemex.events.Bus;
import com.dramemex.events.MobileEvent;
import com.dramemex.preferences.MobilePreferences;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseThemeActivity extends BaseStackActivity {

    protected int getThemeId() {
        return getThemeId( MobilePreferences.isDarkTheme() );
    }

    @StyleRes
    protected int getThemeId( boolean dark ) {
        return dark ? R.style.Theme_Wiseplay_Dark : R.style.Theme_Wiseplay;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // setTheme has to come before super.onCreate, because views created during that call use
        // the theme current at that moment.
        setTheme( getThemeId() );
        super.onCreate( savedInstanceState );
        Bus.register( this );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bus.unregister( this );
    }

    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onEvent( MobileEvent event ) {
        // recreate() runs onCreate again, which reads the new preference through getThemeId.
        if( event == MobileEvent.THEME_CHANGED )
            recreate();
    }

}
