package com.dramemex.fragments.bases;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.dramemex.managers.StackManager;

/**
 * Base of the preference screens. Subclasses build their screen in onAddPreferences and
 * handle row clicks by key. Child fragments go through a StackManager tied to the host activity,
 * as in BaseFragment. The host theme must set preferenceTheme.
 */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {

    private StackManager stackManager = new StackManager();

    public void addFragment(@NonNull Fragment fragment) {
        stackManager.addFragment(fragment);
    }

    public Preference findPreference(@StringRes int keyId) {
        return findPreference(getString(keyId));
    }

    /**
     * Returns null when the fragment is not attached or the activity is not of the given type.
     */
    @Nullable
    public <T extends Activity> T getActivity(@NonNull Class<T> tClass) {
        FragmentActivity activity = getActivity();
        if (activity == null || !tClass.isInstance(activity)) {
            return null;
        }

        return tClass.cast(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        stackManager.attach(getActivity());
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        onAddPreferences(savedInstanceState, rootKey);
    }

    public abstract void onAddPreferences(Bundle savedInstanceState, String rootKey);

    @Override
    public void onDetach() {
        super.onDetach();
        stackManager.detach();
    }

    /**
     * Rows with a key go to the keyed handler first; rows it does not consume, and rows without a
     * key, get the default handling.
     */
    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        String key = preference.getKey();
        if (key != null && onPreferenceTreeClick(preference, key)) {
            return true;
        }

        return super.onPreferenceTreeClick(preference);
    }

    protected boolean onPreferenceTreeClick(@NonNull Preference preference, @NonNull String key) {
        return false;
    }
}
