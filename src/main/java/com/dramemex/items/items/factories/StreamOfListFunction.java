/*
 * A singleton flatMap function that opens a Stream over an ArrayList. ListItemFactory uses it to
 * flatten the groups and stations lists into one stream of their elements.
 */
package com.dramemex.items.items.factories;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;

import java.util.ArrayList;

final class StreamOfListFunction implements Function<ArrayList, Stream> {
    static final Function INSTANCE = new StreamOfListFunction();

    private StreamOfListFunction() {}

    @Override public Stream apply(ArrayList list) {
        return Stream.of((Iterable) list);
    }
}
