/*
 * Singleton stream mapper that turns an action class name into an instance via
 * ActionFactory.createAction, which yields null on failure; registerAll then drops the nulls.
 */
package com.dramemex.actions.utils;

import com.annimon.stream.function.Function;

/**
 * Action instantiator.
 */
final class ActionInstantiator implements Function {
    static final Function instance = new ActionInstantiator();

    private ActionInstantiator() {
        // Constructor
    }

    @Override
    public Object apply(Object value) {
        return ActionFactory.createAction(((String) value));
    }
}
