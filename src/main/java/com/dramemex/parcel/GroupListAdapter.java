/*
 * Tells PaperParcel how to write a GroupList as a typed list of Group items and how to read it
 * back into a new GroupList using Group.CREATOR.
 */
package com.dramemex.parcel;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.dramemex.models.Group;
import com.dramemex.models.GroupList;

import paperparcel.TypeAdapter;

public class GroupListAdapter implements TypeAdapter<GroupList> {
    @Override
    public GroupList readFromParcel(@NonNull Parcel source) {
        GroupList list = new GroupList();
        source.readTypedList(list, Group.CREATOR);
        return list;
    }

    @Override
    public void writeToParcel(GroupList value, @NonNull Parcel dest, int flags) {
        dest.writeTypedList(value);
    }
}
