/*
 * Stream consumer that appends each action to the given list; ActionFactory.registerAll uses it to
 * fill the registered actions list.
 */
package com.dramemex.actions.utils;

import com.annimon.stream.function.Consumer;
import com.dramemex.actions.bases.BaseMediaAction;

import java.util.List;

/**
 * Action collector.
 */
final class ActionCollector implements Consumer {
    private final List list;

    private ActionCollector(List list) {
        this.list = list;
    }

    static Consumer create(List list) {
        return new ActionCollector(list);
    }

    @Override
    public void accept(Object value) {
        this.list.add(((BaseMediaAction) value));
    }
}
