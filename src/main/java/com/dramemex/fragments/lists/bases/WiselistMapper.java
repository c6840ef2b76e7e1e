/*
 * Stateless function from a WiselistItem to its Wiselist, shared through the single instance. The
 * private constructor keeps other code from making more, and getLists uses it to map the adapter's
 * items.
 */
package com.dramemex.fragments.lists.bases;

import com.annimon.stream.function.Function;
import com.dramemex.items.WiselistItem;
import com.dramemex.models.Wiselist;

final class WiselistMapper implements Function<WiselistItem, Wiselist> {
    static final Function<WiselistItem, Wiselist> instance = new WiselistMapper();

    private WiselistMapper()
    {

    }

    @Override
    public Wiselist apply(WiselistItem item) {
        return item.getWiselist();
    }
}
