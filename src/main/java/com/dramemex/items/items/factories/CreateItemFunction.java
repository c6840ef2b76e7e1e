/*
 * A stream mapping function that turns each model Item into a list item through ListItemFactory.
 * The full-or-row choice is fixed when the function is constructed, and it yields null for items
 * the factory does not support.
 */
package com.dramemex.items.items.factories;

import com.annimon.stream.function.Function;
import com.dramemex.items.items.bases.BaseListItem;
import com.dramemex.models.interfaces.Item;

final class CreateItemFunction implements Function<Item, BaseListItem> {
    private final boolean fullItem;

    CreateItemFunction(boolean fullItem) {
        this.fullItem = fullItem;
    }

    @Override public BaseListItem apply(Item item) {
        return ListItemFactory.createItem(fullItem, item);
    }
}
