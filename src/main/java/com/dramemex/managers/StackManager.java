/*
 * Swaps fragments in the R.id.frameFragment container, either replacing the current one or
 * recording the change on the back stack, with optional slide animations. Static methods take a
 * FragmentManager directly. Instance methods use the one saved by attach, and before attach or
 * after detach they do nothing or return 0 or null. Back presses go to the current fragment if it
 * implements OnBackPressedListener.
 */
package com.dramemex.managers;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dramemex.common.R;
import com.dramemex.fragments.interfaces.OnBackPressedListener;

public class StackManager {
    /**
     * Applies only to instance methods; the two-argument static addFragment always passes false.
     */
    private boolean animate = true;

    private FragmentManager fragmentManager;

    /**
     * attach must be called before the instance methods have any effect.
     */
    public StackManager() {

    }

    public StackManager(@NonNull FragmentActivity activity) {
        attach(activity);
    }

    public static void addFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment) {
        addFragment(fragmentManager, fragment, false);
    }

    public static void addFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, boolean animate) {
        setFragment(fragmentManager, fragment, true, animate);
    }

    public static void setFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, boolean addToBackStack, boolean animate) {
        // Read before the replace so it is the fragment about to be swapped out.
        Fragment current = fragmentManager.findFragmentById(R.id.frameFragment);

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (animate) {
            // Order is enter and exit for this transaction, then enter and exit for when the back
            // stack pops it.
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        }

        transaction.replace(R.id.frameFragment, fragment);

        // The first fragment is never put on the back stack, so a pop cannot leave the container
        // empty.
        if (current != null && addToBackStack) {
            transaction.addToBackStack(null);
        }

        // Does not throw when called after the activity saved its state, but the change may be
        // lost if the activity is then restored.
        transaction.commitAllowingStateLoss();
    }

    public void addFragment(@NonNull Fragment fragment) {
        if (fragmentManager != null) {
            setFragment(fragmentManager, fragment, true, animate);
        }
    }

    public void addOnBackStackChangedListener(@NonNull FragmentManager.OnBackStackChangedListener listener) {
        if (fragmentManager != null) {
            fragmentManager.addOnBackStackChangedListener(listener);
        }
    }

    public void attach(@NonNull FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
    }

    public void detach() {
        fragmentManager = null;
    }

    public int getBackStackEntryCount() {
        return fragmentManager != null ? fragmentManager.getBackStackEntryCount() : 0;
    }

    public Fragment getFragment() {
        return fragmentManager != null ? fragmentManager.findFragmentById(R.id.frameFragment) : null;
    }

    /**
     * False when no fragment is showing or it does not consume the press, so the caller can run
     * default back handling.
     */
    public boolean onBackPressed() {
        Fragment fragment = getFragment();

        if (fragment == null) {
            return false;
        } else {
            return onBackPressed(fragment);
        }
    }

    protected boolean onBackPressed(@NonNull Fragment fragment) {
        if (fragment instanceof OnBackPressedListener) {
            return ((OnBackPressedListener) fragment).onBackPressed();
        } else {
            return false;
        }
    }

    public void popBackStack() {
        if (fragmentManager != null) {
            fragmentManager.popBackStack();
        }
    }

    public void removeOnBackStackChangedListener(@NonNull FragmentManager.OnBackStackChangedListener listener) {
        if (fragmentManager != null) {
            fragmentManager.removeOnBackStackChangedListener(listener);
        }
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    /**
     * Replaces without a back stack entry, unlike addFragment.
     */
    public void setFragment(@NonNull Fragment fragment) {
        if (fragmentManager != null) {
            setFragment(fragmentManager, fragment, false, animate);
        }
    }
}
