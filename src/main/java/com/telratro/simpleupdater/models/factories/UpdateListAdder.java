/*
 * Adapts an UpdateList to the stream library's Consumer, so each Update leaving a stream is
 * appended in stream order.
 */
package com.telratro.simpleupdater.models.factories;

import com.annimon.stream.function.Consumer;
import com.telratro.simpleupdater.models.Update;
import com.telratro.simpleupdater.models.UpdateList;

final class UpdateListAdder implements Consumer {

    private final UpdateList list;

    private UpdateListAdder(UpdateList list) {
        this.list = list;
    }

    public static Consumer wrap(UpdateList list) {
        return new UpdateListAdder(list);
    }

    @Override
    public void accept(Object value) {
        // The cast expects only Update values, which the shown stream supplies from UpdateFactory
        // results.
        list.add((Update) value);
    }
}
