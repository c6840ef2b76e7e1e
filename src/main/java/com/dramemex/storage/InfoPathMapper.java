/*
 * Stateless singleton that maps a StorageInfo to its path through StorageList.getPath, for
 * building path arrays.
 */
package com.dramemex.storage;

import com.annimon.stream.function.Function;

final class InfoPathMapper implements Function
{

    static final Function instance = new InfoPathMapper();

    private InfoPathMapper()
    {
    }

    @Override
    public Object apply(Object info)
    {
        return StorageList.getPath((StorageInfo) info);
    }

}
