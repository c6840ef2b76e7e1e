package com.dramemex.pager;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

/**
 * This is a concrete pager item. A collection of arguments and a class name.<br />
 * <br />
 * Building a pager item:<br /><br />
 * <code>
 *     new PagerItem(MyFragmentClass.class).withArgument(Constants.IS_GREAT, true).withTitle(R.string.frg_my_fragment)
 * </code>
 */
public class PagerItem {
    /**
     * Package-private so the adapter can read the fields directly when building fragments and
     * titles.
     */
    @NonNull
    String className;
    @NonNull
    Bundle arguments = new Bundle();
    int titleRes;

    /**
     * Default constructor.
     *
     * @param className The class name of the fragment.
     */
    public PagerItem(@NonNull Class<? extends Fragment> className) {
        this(className.getName());
    }

    /**
     * Default constructor.
     *
     * @param className The class name of the fragment.
     */
    public PagerItem(@NonNull String className) {
        // The name must be a fragment class with a public no-argument constructor, because the
        // adapter instantiates it by name.
        this.className = className;
    }

    /**
     * Adds an argument to the pager item.
     *
     * @param key  The key of the argument.
     * @param arg  The argument value.
     * @return The changed pager item.
     */
    public PagerItem withArgument(@NonNull String key, int arg) {
        // Each call returns this item, so calls chain; a repeated key overwrites the earlier
        // value.
        arguments.putInt(key, arg);
        return this;
    }

    /**
     * Adds an argument to the pager item.
     *
     * @param key  The key of the argument.
     * @param arg  The argument value.
     * @return The changed pager item.
     */
    public PagerItem withArgument(@NonNull String key, long arg) {
        arguments.putLong(key, arg);
        return this;
    }

    /**
     * Adds an argument to the pager item.
     *
     * @param key  The key of the argument.
     * @param arg  The argument value.
     * @return The changed pager item.
     */
    public PagerItem withArgument(@NonNull String key, Parcelable arg) {
        arguments.putParcelable(key, arg);
        return this;
    }

    /**
     * Adds an argument to the pager item.
     *
     * @param key  The key of the argument.
     * @param arg  The argument value.
     * @return The changed pager item.
     */
    public PagerItem withArgument(@NonNull String key, String arg) {
        arguments.putString(key, arg);
        return this;
    }

    /**
     * Adds an argument to the pager item.
     *
     * @param key  The key of the argument.
     * @param arg  The argument value.
     * @return The changed pager item.
     */
    public PagerItem withArgument(@NonNull String key, boolean arg) {
        arguments.putBoolean(key, arg);
        return this;
    }

    /**
     * Applies a bundle as arguments to the pager item.
     *
     * @param arguments The bundle of arguments.
     * @return The changed pager item.
     */
    public PagerItem withArguments(@NonNull Bundle arguments) {
        // Replaces the whole bundle, so arguments added earlier are lost; later withArgument calls
        // write into the given bundle itself.
        this.arguments = arguments;
        return this;
    }

    /**
     * Sets the title of the pager item.
     *
     * @param titleRes The title resource ID.
     * @return The changed pager item.
     */
    public PagerItem withTitle(@StringRes int titleRes) {
        this.titleRes = titleRes;
        return this;
    }
}
