/*
 * Gives activities a fragment stack held by a StackManager. The manager is created and registered
 * for back stack changes before the superclass onCreate. Back presses go to the manager first,
 * then finish the activity when the stack is empty.
 */
package com.dramemex.activities.bases;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dramemex.managers.StackManager;

public abstract class BaseStackActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {

    private StackManager stackManager;

    public void addFragment( @NonNull Fragment fragment ) {
        stackManager.addFragment( fragment );
    }

    public int getBackStackCount() {
        return stackManager.getBackStackEntryCount();
    }

    public Fragment getFragment() {
        return stackManager.getFragment();
    }

    /**
     * Returns null both when there is no fragment and when the current fragment is not of the
     * requested type.
     */
    public <T> T getFragment( @NonNull Class<T> type ) {
        Fragment fragment = getFragment();
        if( fragment == null || !type.isInstance( fragment ) ) return null;
        return type.cast( fragment );
    }

    @NonNull
    public StackManager getStackManager() {
        return this.stackManager;
    }

    public boolean hasFragment() {
        return getFragment() != null;
    }

    public boolean isStackEmpty() {
        return getBackStackCount() == 0;
    }

    @Override
    public void onBackPressed() {
        // The manager may consume the press. Otherwise an empty stack exits through onExit, and
        // only a non-empty stack falls through to the default back handling.
        if( stackManager.onBackPressed() ) return;
        if( isStackEmpty() ) {
            onExit();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onBackStackChanged() {

    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // Created before super.onCreate so it exists throughout that call. Every delegating method
        // here throws NullPointerException if used before onCreate.
        this.stackManager = new StackManager( this );
        this.stackManager.addOnBackStackChangedListener( this );
        super.onCreate( savedInstanceState );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.stackManager.removeOnBackStackChangedListener( this );
    }

    protected void onExit() {
        finish();
    }

    public void popBackStack() {
        stackManager.popBackStack();
    }

    public void setFragment( @NonNull Fragment fragment ) {
        stackManager.setFragment( fragment );
    }

}
