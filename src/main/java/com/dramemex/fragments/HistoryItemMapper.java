/*
 * Stateless Annimon Stream mapper that wraps each PlayEntry in a HistoryItem; PlayFragment uses
 * its shared instance to turn stored entries into list rows.
 */
package com.dramemex.fragments;

import com.annimon.stream.function.Function;
import com.dramemex.entities.PlayEntry;
import com.dramemex.items.HistoryItem;

final class HistoryItemMapper implements Function {
    static final Function instance = new HistoryItemMapper();

    private HistoryItemMapper() {
    }

    @Override
    public Object apply(final Object elem) {
        return new HistoryItem((PlayEntry) elem);
    }
}
