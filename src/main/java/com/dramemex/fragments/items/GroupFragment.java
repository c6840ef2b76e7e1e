package com.dramemex.fragments.items;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dramemex.fragments.items.bases.BaseListItemsFragment;
import com.dramemex.models.Group;

/**
 * The groups and stations of one group of a list.
 */
public class GroupFragment extends BaseListItemsFragment<Group> {

    @NonNull
    public static GroupFragment newInstance(@NonNull Group group) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("group", group);

        GroupFragment fragment = new GroupFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Group group = getArguments().getParcelable("group");
        if (group != null) {
            setList(group);
        }
        super.onCreate(savedInstanceState);
    }
}
