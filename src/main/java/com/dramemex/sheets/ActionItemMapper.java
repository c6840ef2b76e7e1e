/*
 * Stream mapping function that wraps each media action in an ActionItem; one shared instance is
 * used because it holds no state.
 */
package com.dramemex.sheets;

import com.annimon.stream.function.Function;
import com.dramemex.actions.bases.BaseMediaAction;
import com.dramemex.items.ActionItem;

final class ActionItemMapper implements Function {
    static final Function INSTANCE = new ActionItemMapper();

    private ActionItemMapper() {}

    @Override
    public Object apply(Object object) {
        // Any element that is not a BaseMediaAction throws ClassCastException here.
        return new ActionItem((BaseMediaAction) object);
    }
}
