/*
 * One mount point: its device, filesystem type, mount option flags and removable state.
 */
package com.dramemex.storage;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class StorageInfo
{
    public String path;
    public String device;
    public String filesystem;
    /**
     * Holds mount options such as "ro" or "rw", starting out as an empty list.
     */
    public List<String> flags = new ArrayList<>();
    public boolean removable;

    public boolean containsFlag(@Nullable String flag)
    {
        return flags.contains(flag);
    }

    @Override
    public boolean equals(Object value)
    {
        // Equality uses the path alone, so two entries with the same path but different devices
        // are equal.
        if (!(value instanceof StorageInfo))
            return false;

        StorageInfo info = (StorageInfo) value;
        return TextUtils.equals(path, info.path);
    }

    /**
     * Read-only and writable each test for their own flag, so an entry with neither flag gives
     * false for both.
     */
    public boolean isReadOnly()
    {
        return containsFlag("ro");
    }

    public boolean isWritable()
    {
        return containsFlag("rw");
    }

}
