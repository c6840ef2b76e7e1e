/*
 * Stateless function, shared as one instance, that maps a map entry to its untyped value for
 * stream pipelines over entry sets.
 */
package com.dramemex.activities.player;

import com.annimon.stream.function.Function;

import java.util.Map;

final class EntryValueFunction implements Function<Map.Entry<?, ?>, Object> {

    static final Function<Map.Entry<?, ?>, Object> instance = new EntryValueFunction();

    private EntryValueFunction() {
        super();
    }

    @Override
    public Object apply(final Map.Entry<?, ?> entry) {
        return entry.getValue();
    }

}
