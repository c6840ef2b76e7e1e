/*
 * Stateless singleton that maps a StorageInfo to the path returned by StorageList.getPathKey, for
 * path lookups.
 */
package com.dramemex.storage;

import com.annimon.stream.function.Function;

final class PathMapper implements Function
{

    static final Function instance = new PathMapper();

    private PathMapper()
    {
    }

    @Override
    public Object apply(Object info)
    {
        return StorageList.getPathKey((StorageInfo) info);
    }

}
