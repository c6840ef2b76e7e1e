/*
 * List of mounted storages with lookup and conversion by path. contains maps each entry to its
 * path through PathMapper and tests it with PathEqualsPredicate. toPathArray maps through
 * InfoPathMapper and builds the result with StringArrayFactory.
 */
package com.dramemex.storage;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;

public class StorageList extends ArrayList<StorageInfo>
{

    static final String getPath(StorageInfo info)
    {
        return info.path;
    }

    static final String[] newArray(int size)
    {
        return new String[size];
    }

    static final String getPathKey(StorageInfo info)
    {
        return info.path;
    }

    /**
     * For StorageInfo arguments this overload is chosen over ArrayList.contains and matches by
     * path.
     */
    public boolean contains(@NonNull StorageInfo storageInfo)
    {
        return contains(storageInfo.path);
    }

    public boolean contains(@NonNull String path)
    {
        return Stream.of(this).map(PathMapper.instance).anyMatch(PathEqualsPredicate.of(path));
    }

    @NonNull
    public String[] toPathArray()
    {
        // The cast holds because StringArrayFactory creates a String array.
        return (String[]) Stream.of(this).map(InfoPathMapper.instance).toArray(StringArrayFactory.instance);
    }

    @Override
    public String toString()
    {
        List<String> paths = new ArrayList<>();

        for (StorageInfo info : this)
        {
            String flags = TextUtils.join(",", info.flags);
            // One line per storage: device, path, filesystem, comma-joined flags and removable
            // state.
            String entry = String.format("%s %s %s %s (removable = %s)", info.device, info.path, info.filesystem, flags, info.removable);

            paths.add(entry);
        }

        return TextUtils.join("\n", paths);
    }

}
