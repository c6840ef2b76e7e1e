package com.dramemex.fragments.bases;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dramemex.R;
import com.dramemex.pager.PagerAdapter;

/**
 * Fragment with tabs over a pager; subclasses add the pages in {@link #onSetupAdapter}.
 */
public abstract class BaseTabsFragment extends BaseFragment {

    private ViewPager mViewPager;

    /**
     * The page shown now, rather than the activity's stack top, so Back reaches the current tab.
     */
    @Nullable
    @Override
    public Fragment getFragment() {
        if (mViewPager == null) {
            return null;
        }
        String tag = "android:switcher:" + mViewPager.getId() + ":" + mViewPager.getCurrentItem();
        return getChildFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PagerAdapter adapter = new PagerAdapter(this);
        onSetupAdapter(adapter);

        mViewPager = view.findViewById(R.id.viewPager);
        mViewPager.setAdapter(adapter);

        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(mViewPager);
    }

    protected abstract void onSetupAdapter(@NonNull PagerAdapter adapter);
}
