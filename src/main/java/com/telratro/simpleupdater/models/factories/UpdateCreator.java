/*
 * Adapts an UpdateFactory to the stream library's ThrowableFunction, so that a stream map step can
 * turn each JSON entry into an Update.
 */
package com.telratro.simpleupdater.models.factories;

import com.annimon.stream.function.ThrowableFunction;

import org.json.JSONObject;

final class UpdateCreator implements ThrowableFunction {

    private final UpdateFactory factory;

    private UpdateCreator(UpdateFactory factory) {
        this.factory = factory;
    }

    public static ThrowableFunction wrap(UpdateFactory factory) {
        return new UpdateCreator(factory);
    }

    @Override
    public Object apply(Object value) throws Throwable {
        // The cast expects a JSONObject. A wrong type or a failing factory call throws, and
        // UpdateListFactory's safe wrapper turns that into a null result.
        return factory.create((JSONObject) value);
    }
}
