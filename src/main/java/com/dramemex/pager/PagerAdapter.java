package com.dramemex.pager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link android.support.v4.app.FragmentPagerAdapter} which uses {@link PagerItem}s to create {@link Fragment}s.<br />
 * <br />
 * To add fragments use:<br /><br />
 * <code>
 * myPagerAdapter.add(new PagerItem(MyFragment.class).withTitle(R.string.frg_my_fragment));
 * myPagerAdapter.add(new PagerItem(SecondFragment.class).withTitle(R.string.MyRandomFragment));
 * </code>
 */
public class PagerAdapter extends FragmentPagerAdapter {
    /**
     * The pager items.
     */
    private List<PagerItem> items;
    /**
     * The activity context.
     */
    private Context context;

    /**
     * Default constructor.
     *
     * @param activity The activity which instantiates this pager adapter.
     */
    public PagerAdapter(@NonNull FragmentActivity activity) {
        this(activity, activity.getSupportFragmentManager());
    }

    /**
     * Default constructor.
     *
     * @param fragment The parent fragment.
     */
    public PagerAdapter(@NonNull Fragment fragment) {
        // Uses the child manager so pages are owned by the parent fragment and go away with it.
        this(fragment.getActivity(), fragment.getChildFragmentManager());
    }

    /**
     * Default constructor.
     *
     * @param context          The context of the pager.
     * @param fragmentManager  The fragment manager.
     */
    private PagerAdapter(@NonNull Context context, @NonNull FragmentManager fragmentManager) {
        super(fragmentManager);

        // Items are kept in insertion order; the page position is the index in this list.
        items = new ArrayList<>();
        this.context = context;
    }

    /**
     * Adds a pager item to the adapter.
     *
     * @param item The pager item to add.
     */
    public void add(@NonNull PagerItem item) {
        items.add(item);
    }

    /**
     * Resets the adapter.
     */
    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        PagerItem pagerItem = items.get(position);
        // Only reached if a null item was added; an index outside the list throws before this
        // check.
        if (pagerItem == null) {
            return null;
        }

        // A new fragment is built from the class name each time the pager asks; the same arguments
        // bundle is handed to every instance.
        return Fragment.instantiate(context, pagerItem.className, pagerItem.arguments);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        PagerItem pagerItem = items.get(position);
        if (pagerItem == null) {
            return null;
        }

        // A title left unset stays 0, which is not a valid string resource and makes the lookup
        // throw.
        return context.getText(pagerItem.titleRes);
    }
}
