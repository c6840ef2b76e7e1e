package com.dramemex.fragments.items;

import com.dramemex.fragments.items.root.BaseSwipeRootFragment;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

/**
 * The top of a list: its groups and stations, with pull-to-refresh.
 */
@FragmentWithArgs
public class RootFragment extends BaseSwipeRootFragment {
}
