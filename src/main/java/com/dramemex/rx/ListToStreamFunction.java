/*
 * Shared stream function that turns each ArrayList, here a wiselist's groups or stations, into a
 * Stream so both can be flattened together.
 */
package com.dramemex.rx;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;

import java.util.ArrayList;

final class ListToStreamFunction implements Function {
    static final Function INSTANCE = new ListToStreamFunction();

    private ListToStreamFunction() {
    }

    @Override
    public Object apply(Object o) {
        return Stream.of((ArrayList) o);
    }
}
