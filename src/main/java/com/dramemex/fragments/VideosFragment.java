/*
 * Tab container with three pages: library, folder browsing and URL playback, added in that order
 * by onSetupAdapter and titled from string resources. Back presses go to the page returned by the
 * base class's getFragment when that page implements OnBackPressedListener; otherwise the press is
 * reported as not handled. The view comes from the fragment_videos layout.
 */
package com.dramemex.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramemex.R;
import com.dramemex.fragments.bases.BaseTabsFragment;
import com.dramemex.fragments.interfaces.OnBackPressedListener;
import com.dramemex.pager.PagerAdapter;
import com.dramemex.pager.PagerItem;

public class VideosFragment extends BaseTabsFragment implements OnBackPressedListener {

    @Override
    public boolean onBackPressed() {
        final Fragment fragment = getFragment();
        // The instanceof check also rejects null, so only a page that implements the listener can
        // consume the press.
        if (fragment != null && fragment instanceof OnBackPressedListener)
            return ((OnBackPressedListener) fragment).onBackPressed();

        // Returning false tells the caller that nothing consumed the press.
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_videos, container, false);
    }

    @Override
    protected void onSetupAdapter(@NonNull final PagerAdapter adapter) {
        // Adding order sets the tab order, so this page comes first and PlayFragment last.
        adapter.add(new PagerItem(LibraryFragment.class).withTitle(R.string.gallery));
        adapter.add(new PagerItem(BrowseFragment.class).withTitle(R.string.folders));
        adapter.add(new PagerItem(PlayFragment.class).withTitle(R.string.url));
    }
}
